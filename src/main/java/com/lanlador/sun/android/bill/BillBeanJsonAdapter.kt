/*
 * Moshi adapter that reads and writes BillBean by hand. fromJson collects the recognised fields
 * into locals and skips unknown keys. It then copies them onto a fresh BillBean, so absent fields
 * keep the class defaults. toJson always writes both fields.
 */
package com.lanlador.sun.android.bill

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BillBeanJsonAdapter(
        moshi: Moshi
) : JsonAdapter<BillBean>() {
    /**
     * selectName returns the key's index here: 0 for list, 1 for totalAmount, -1 for any other
     * name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("list", "totalAmount")

    private val nullableMutableListOfBillItemBeanAdapter: JsonAdapter<MutableList<BillItemBean>?> =
            moshi.adapter(Types.newParameterizedType(
                    MutableList::class.java, BillItemBean::class.java), emptySet(), "list")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "totalAmount")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("BillBean").append(')')
    }

    override fun fromJson(reader: JsonReader): BillBean {
        var list: MutableList<BillItemBean>? = null
        var totalAmount: String? = null
        // Separates an explicit null list from a missing key; both leave list null, but only a
        // present key overwrites the default.
        var list_set = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    list = nullableMutableListOfBillItemBeanAdapter.fromJson(reader)
                    list_set = true
                }
                // A null totalAmount raises a JsonDataException naming the field, while an absent
                // one falls back to "0".
                1 -> totalAmount = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("totalAmount", "totalAmount", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BillBean().apply {
            this.list = if (list_set) list else this.list
            // Example: {"totalAmount":"12.5"} gives totalAmount "12.5" and a null list, while {}
            // gives totalAmount "0".
            this.totalAmount = totalAmount ?: this.totalAmount
        }
    }

    override fun toJson(writer: JsonWriter, value: BillBean?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("list")
        nullableMutableListOfBillItemBeanAdapter.toJson(writer, value.list)
        writer.name("totalAmount")
        stringAdapter.toJson(writer, value.totalAmount)
        writer.endObject()
    }
}
