/*
 * Converts OperationBean to and from a JSON object with the keys sellBi, sellPrice, taskOpt and
 * taskPrice. The int key uses one Moshi adapter, and the three string keys share one string
 * adapter; both are resolved once at construction. fromJson gathers values into nullable locals
 * while it reads the object and ignores keys it does not know. It builds the bean only after
 * endObject, so missing keys keep the class defaults. toJson writes all four keys every time.
 */
package com.lanlador.sun.android.release

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * 自动生成类
 */
class OperationBeanJsonAdapter(moshi: Moshi) : JsonAdapter<OperationBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "sellBi", "sellPrice", "taskOpt", "taskPrice")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "sellBi")
    /**
     * Serves all three string keys, not only sellPrice.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "sellPrice")

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("OperationBean").append(')')
    }

    override fun fromJson(reader: JsonReader): OperationBean {
        var sellBi: Int? = null
        var sellPrice: String? = null
        var taskOpt: String? = null
        var taskPrice: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null, or a number outside the Int range, makes fromJson throw here
                // instead of using the default.
                0 -> sellBi = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("sellBi", "sellBi", reader)
                1 -> sellPrice = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("sellPrice", "sellPrice",
                            reader)
                2 -> taskOpt = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("taskOpt", "taskOpt",
                            reader)
                3 -> taskPrice = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("taskPrice", "taskPrice",
                            reader)
                -1 -> { reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OperationBean().apply {
            // Example: {"taskOpt":"x","extra":1} yields sellBi 0, sellPrice "0.00", taskOpt "x"
            // and taskPrice "0.00"; the extra key is skipped.
            this.sellBi = sellBi ?: this.sellBi
            this.sellPrice = sellPrice ?: this.sellPrice
            this.taskOpt = taskOpt ?: this.taskOpt
            this.taskPrice = taskPrice ?: this.taskPrice
        }
    }

    override fun toJson(writer: JsonWriter, value: OperationBean?) {
        // A null bean cannot be written directly; callers who want null output must wrap the
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("sellBi")
        intAdapter.toJson(writer, value.sellBi)
        writer.name("sellPrice")
        stringAdapter.toJson(writer, value.sellPrice)
        writer.name("taskOpt")
        stringAdapter.toJson(writer, value.taskOpt)
        writer.name("taskPrice")
        stringAdapter.toJson(writer, value.taskPrice)
        writer.endObject()
    }
}
