/*
 * Converts between JSON objects and DouyinTaskBean using Moshi, with one delegate adapter per
 * value type built once in the constructor and shared across properties. fromJson matches each key
 * against a fixed name table by index, reads the value and records which keys appeared. It then
 * starts from a default-constructed bean and overwrites only the properties that were read. toJson
 * writes all nine properties in the same fixed order.
 */
package com.lanlador.sun.android.main.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DouyinTaskBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DouyinTaskBean>() {
    /**
     * The indexes returned by selectName follow this order, so the when branches in fromJson must
     * be renumbered if a name is added or moved.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coverPhoto", "finishNum",
            "isCompleted", "playUrl", "sellBi", "taskId", "taskNum", "taskOpt", "taskTarget")

    /**
     * Shared by coverPhoto, playUrl, taskOpt and taskTarget, all of which accept JSON null; the
     * last argument only names a property for Moshi's error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "coverPhoto")

    /**
     * Shared by finishNum, sellBi and taskNum.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "finishNum")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isCompleted")

    /**
     * The non-null string adapter is used only for taskId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "taskId")

    /**
     * Describes the adapter as GeneratedJsonAdapter(DouyinTaskBean); 36 is only the builder's
     * initial capacity.
     */
    override fun toString(): String = buildString (36) {
        append("GeneratedJsonAdapter(")
        append("DouyinTaskBean")
        append(')')
    }

    /**
     * Absent keys keep the constructor defaults, and a key given twice keeps its last value; a
     * missing key, even for a non-null property, raises no error here.
     */
    override fun fromJson(reader: JsonReader): DouyinTaskBean {
        var coverPhoto: String? = null
        var finishNum: Int? = null
        var isCompleted: Boolean? = null
        var playUrl: String? = null
        var sellBi: Int? = null
        var taskId: String? = null
        var taskNum: Int? = null
        var taskOpt: String? = null
        var taskTarget: String? = null

        // 标记各属性读取情况
        var coverPhoto_set = false
        // The flags tell an absent key apart from one present with null: a nullable string sent as
        // null replaces the default with null, while an absent one leaves the default.
        var finishNum_set = false
        var isCompleted_set = false
        var playUrl_set = false
        var sellBi_set = false
        var taskId_set = false
        var taskNum_set = false
        var taskOpt_set = false
        var taskTarget_set = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    coverPhoto = nullableStringAdapter.fromJson(reader)
                    coverPhoto_set = true
                }
                1 -> {
                    // A JSON null for a non-null property throws a JsonDataException naming the
                    // property and the reader path instead of falling back to a default;
                    // isCompleted, sellBi, taskId and taskNum behave the same way.
                    finishNum = intAdapter.fromJson(reader)
                    finishNum_set = finishNum != null
                    if (finishNum == null) {
                        throw Util.unexpectedNull("finishNum", "finishNum", reader)
                    }
                }
                2 -> {
                    isCompleted = booleanAdapter.fromJson(reader)
                    isCompleted_set = isCompleted != null
                    if (isCompleted == null) {
                        throw Util.unexpectedNull("isCompleted", "isCompleted", reader)
                    }
                }
                3 -> {
                    playUrl = nullableStringAdapter.fromJson(reader)
                    playUrl_set = true
                }
                4 -> {
                    sellBi = intAdapter.fromJson(reader)
                    sellBi_set = sellBi != null
                    if (sellBi == null) {
                        throw Util.unexpectedNull("sellBi", "sellBi", reader)
                    }
                }
                5 -> {
                    taskId = stringAdapter.fromJson(reader)
                    taskId_set = taskId != null
                    if (taskId == null) {
                        throw Util.unexpectedNull("taskId", "taskId", reader)
                    }
                }
                6 -> {
                    taskNum = intAdapter.fromJson(reader)
                    taskNum_set = taskNum != null
                    if (taskNum == null) {
                        throw Util.unexpectedNull("taskNum", "taskNum", reader)
                    }
                }
                7 -> {
                    taskOpt = nullableStringAdapter.fromJson(reader)
                    taskOpt_set = true
                }
                8 -> {
                    taskTarget = nullableStringAdapter.fromJson(reader)
                    taskTarget_set = true
                }
            }
        }
        reader.endObject()

        // Built with the no-argument constructor, so unset properties keep DouyinTaskBean's own
        // defaults; for example {"taskId":"a"} yields a bean with taskId "a" and every other
        // property at its default.
        val result = DouyinTaskBean()

        // 使用 set 属性赋值
        result.coverPhoto = if (coverPhoto_set) coverPhoto else result.coverPhoto
        result.finishNum = if (finishNum_set) finishNum?:-1 else result.finishNum
        result.isCompleted = if (isCompleted_set) isCompleted?:false else result.isCompleted
        result.playUrl = if (playUrl_set) playUrl else result.playUrl
        result.sellBi = if (sellBi_set) sellBi?:-1 else result.sellBi
        result.taskId = if (taskId_set) taskId?:result.taskId else result.taskId
        result.taskNum = if (taskNum_set) taskNum?:-1 else result.taskNum
        result.taskOpt = if (taskOpt_set) taskOpt else result.taskOpt
        result.taskTarget = if (taskTarget_set) taskTarget else result.taskTarget
        return result
    }

    /**
     * Null values in the nullable string properties are passed on to the writer, which emits or
     * drops them according to its serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: DouyinTaskBean?) {
        // Only non-null beans are handled; callers that may pass null need the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("coverPhoto")
        nullableStringAdapter.toJson(writer, value_.coverPhoto)
        writer.name("finishNum")
        intAdapter.toJson(writer, value_.finishNum)
        writer.name("isCompleted")
        booleanAdapter.toJson(writer, value_.isCompleted)
        writer.name("playUrl")
        nullableStringAdapter.toJson(writer, value_.playUrl)
        writer.name("sellBi")
        intAdapter.toJson(writer, value_.sellBi)
        writer.name("taskId")
        stringAdapter.toJson(writer, value_.taskId)
        writer.name("taskNum")
        intAdapter.toJson(writer, value_.taskNum)
        writer.name("taskOpt")
        nullableStringAdapter.toJson(writer, value_.taskOpt)
        writer.name("taskTarget")
        nullableStringAdapter.toJson(writer, value_.taskTarget)
        writer.endObject()
    }
}
