/*
 * Reads and writes ConfigureBean as a JSON object with the keys list, minPubNum and ratio, passing
 * each value to a Moshi adapter resolved once in the constructor. Reading stores each known key in
 * a nullable local, skips unknown keys, and builds the bean only after the object ends, so absent
 * keys keep the bean's defaults. Writing always emits all three keys in that fixed order.
 */
package com.lanlador.sun.android.release

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * 自动生成类
 */
class ConfigureBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigureBean>() {
    /**
     * The index order here matches the when branches in fromJson: 0 is list, 1 is minPubNum, 2 is
     * ratio.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("list", "minPubNum", "ratio")
    private val mutableListOfOperationBeanAdapter: JsonAdapter<MutableList<OperationBean>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, OperationBean::class.java),
            emptySet(), "list")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "minPubNum")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "ratio")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ConfigureBean").append(')') }

    override fun fromJson(reader: JsonReader): ConfigureBean {
        var list: MutableList<OperationBean>? = null
        var minPubNum: Int? = null
        var ratio: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for any known key throws instead of falling back to
                    // the default.
                    list = mutableListOfOperationBeanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("list", "list", reader)
                }
                1 -> minPubNum = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("minPubNum", "minPubNum", reader)
                2 -> ratio = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("ratio", "ratio", reader)
                -1 -> { reader.skipName()
                    reader.skipValue() }
            }
        }
        reader.endObject()
        return ConfigureBean().apply {
            // Example: input {"ratio":"0.05"} yields an empty list, minPubNum 0 and ratio "0.05".
            this.list = list ?: this.list
            this.minPubNum = minPubNum ?: this.minPubNum
            this.ratio = ratio ?: this.ratio
        }
    }

    override fun toJson(writer: JsonWriter, value: ConfigureBean?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        mutableListOfOperationBeanAdapter.toJson(writer, value.list)
        writer.name("minPubNum")
        intAdapter.toJson(writer, value.minPubNum)
        writer.name("ratio")
        stringAdapter.toJson(writer, value.ratio)
        writer.endObject()
    }
}
