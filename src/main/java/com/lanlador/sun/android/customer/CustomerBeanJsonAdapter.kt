/*
 * Reads and writes CustomerBean as a JSON object with the string fields csValue, name and type,
 * all through one shared nullable String adapter. fromJson tracks which keys appeared, so missing
 * keys keep the defaults of a fresh CustomerBean. toJson always writes all three keys.
 */
package com.lanlador.sun.android.customer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CustomerBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CustomerBean>() {
    /**
     * The order here fixes the indexes selectName returns: 0 for csValue, 1 for name, 2 for type,
     * and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("csValue", "name",
        "type")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "csValue")

    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CustomerBean").append(')')
    }

    public override fun fromJson(reader: JsonReader): CustomerBean {
        var csValue: String? = null
        var name: String? = null
        var type: String? = null
        // The _set flags tell an absent key from an explicit null: for {"name":null} name becomes
        // null while csValue and type keep CustomerBean's own defaults.
        var csValue_set: Boolean = false

        var name_set: Boolean = false

        var type_set: Boolean = false

        reader.beginObject()
        // A repeated key is read again and its last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // csValue
                    csValue = nullableStringAdapter.fromJson(reader)
                    csValue_set = true

                }
                1 -> {
                    // name
                    name = nullableStringAdapter.fromJson(reader)
                    name_set = true

                }
                2 -> {
                    // type
                    type = nullableStringAdapter.fromJson(reader)
                    type_set = true

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Needs a no-argument CustomerBean constructor and settable csValue, name and type
        // properties.
        return CustomerBean().apply {
            this.csValue = if (csValue_set) csValue else this.csValue
            this.name = if (name_set) name else this.name
            this.type = if (type_set) type else this.type
        }
    }

    @Suppress("DEPRECATION_ERROR", "HIDDEN")
    public override fun toJson(writer: JsonWriter, value: CustomerBean?) {
        // A null bean throws instead of producing JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("csValue")
        nullableStringAdapter.toJson(writer, value.csValue)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)

        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)

        writer.endObject()
    }
}
