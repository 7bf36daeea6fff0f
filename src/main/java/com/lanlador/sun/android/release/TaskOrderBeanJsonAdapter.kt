/*
 * Reads and writes TaskOrderBean as a JSON object with five keys through Moshi. fromJson collects
 * each known key into a nullable local and skips unknown keys. It then copies the locals onto a
 * new bean, so absent keys keep the bean's defaults. toJson writes all five fields in the same
 * order.
 */
package com.lanlador.sun.android.release

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TaskOrderBeanJsonAdapter(moshi: Moshi) : JsonAdapter<TaskOrderBean>() {

    /**
     * selectName returns the position in this list, 0 for biNum through 4 for tradeNo, and the
     * when branches in fromJson rely on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("biNum", "taskAmount",
        "taskId", "tradeBiNum", "tradeNo")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "biNum")

    /**
     * Shared by the three String fields, none of which accepts a JSON null.
     */
    private val stringAdapter: JsonAdapter<String> =
	moshi.adapter(String::class.java, emptySet(), "taskAmount")

    /**
     * Capacity 35 is exactly 21 prefix characters, 13 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("TaskOrderBean").append(')') }

    override fun fromJson(reader: JsonReader): TaskOrderBean {
        // Null here means the key was not seen. A JSON null is rejected instead by unexpectedNull,
        // and a repeated key keeps its last value.
        var biNum: Int? = null
        var taskAmount: String? = null
        var taskId: String? = null
        var tradeBiNum: Int? = null
        var tradeNo: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> biNum = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("biNum", "biNum", reader)
                1 -> taskAmount = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("taskAmount", "taskAmount", reader)
                2 -> taskId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("taskId", "taskId", reader)
                3 -> tradeBiNum = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tradeBiNum", "tradeBiNum", reader)
                4 -> tradeNo = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tradeNo", "tradeNo", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = TaskOrderBean()
        // For example, {"taskId":"7"} yields biNum 0, taskAmount "0.000", taskId "7", tradeBiNum
        // 0, and tradeNo keeps its default.
        result.biNum = biNum ?: result.biNum
        result.taskAmount = taskAmount ?: result.taskAmount
        result.taskId = taskId ?: result.taskId
        result.tradeBiNum = tradeBiNum ?: result.tradeBiNum
        result.tradeNo = tradeNo ?: result.tradeNo
        return result
    }

    override fun toJson(writer: JsonWriter, value: TaskOrderBean?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("biNum")
        intAdapter.toJson(writer, value.biNum)
        writer.name("taskAmount")
        stringAdapter.toJson(writer, value.taskAmount)
        writer.name("taskId")
        stringAdapter.toJson(writer, value.taskId)
        writer.name("tradeBiNum")
        intAdapter.toJson(writer, value.tradeBiNum)
        writer.name("tradeNo")
        stringAdapter.toJson(writer, value.tradeNo)
        writer.endObject()
    }
}
