/*
 * Converts AlipayInfo to and from JSON for Moshi. Because the class has no properties, reading
 * consumes and discards every key of the object, and writing emits an empty object.
 */
package com.lanlador.sun.android.pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AlipayInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AlipayInfo>() {
    /**
     * No names are listed, so selectName returns -1 for every key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("AlipayInfo").append(')')
        }

    override fun fromJson(reader: JsonReader): AlipayInfo {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            -1 -> {
                // Both the name and the value must be skipped, which leaves the reader at the next
                // key or at the end of the object.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        return AlipayInfo()
    }

    override fun toJson(writer: JsonWriter, value: AlipayInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }
}
