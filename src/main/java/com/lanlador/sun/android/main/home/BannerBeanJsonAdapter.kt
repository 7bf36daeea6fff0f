/*
 * Converts BannerBean to and from JSON objects through Moshi's streaming reader and writer. Key
 * names are matched by their position in options, the three string fields share one nullable
 * string adapter and picType uses an int adapter, both taken from the given Moshi. Reading
 * collects values in locals and copies them onto a fresh BannerBean only for keys that appeared.
 */
package com.lanlador.sun.android.main.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BannerBeanJsonAdapter(moshi: Moshi) : JsonAdapter<BannerBean>() {
    /**
     * The order fixes what selectName returns: 0 jumpMethod, 1 jumpUrl, 2 picPath, 3 picType.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("jumpMethod", "jumpUrl", "picPath", "picType")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "jumpMethod")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "picType")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("BannerBean").append(')')
    }

    override fun fromJson(reader: JsonReader): BannerBean {
        var jumpMethod: String? = null
        var jumpUrl: String? = null
        var picPath: String? = null
        var picType: Int? = null
        // Flags separate an absent key from an explicit null, so only keys present in the JSON
        // overwrite the bean's defaults.
        var jumpMethodSet = false
        var jumpUrlSet = false
        var picPathSet = false
        reader.beginObject()
        // A repeated key overwrites its earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    jumpMethod = nullableStringAdapter.fromJson(reader)
                    jumpMethodSet = true
                }
                1 -> {
                    jumpUrl = nullableStringAdapter.fromJson(reader)
                    jumpUrlSet = true
                }
                2 -> {
                    picPath = nullableStringAdapter.fromJson(reader)
                    picPathSet = true
                }
                // A JSON null here throws JsonDataException via Util.unexpectedNull, while a
                // missing key leaves picType at 0.
                3 -> picType = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("picType", "picType", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"picType":2,"x":1,"jumpUrl":null} gives picType 2 and jumpUrl null, skips x,
        // and leaves the other strings null.
        return BannerBean().apply {
            if (jumpMethodSet) {
                this.jumpMethod = jumpMethod
            }
            if (jumpUrlSet) {
                this.jumpUrl = jumpUrl
            }
            if (picPathSet) {
                this.picPath = picPath
            }
            if (picType != null) {
                this.picType = picType
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: BannerBean?) {
        // Null input is rejected, and the message points callers to nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four names are written in fixed order, and null strings are handed to the string
        // adapter rather than skipped here.
        writer.beginObject()
        writer.name("jumpMethod")
        nullableStringAdapter.toJson(writer, value.jumpMethod)
        writer.name("jumpUrl")
        nullableStringAdapter.toJson(writer, value.jumpUrl)
        writer.name("picPath")
        nullableStringAdapter.toJson(writer, value.picPath)
        writer.name("picType")
        intAdapter.toJson(writer, value.picType)
        writer.endObject()
    }
}
