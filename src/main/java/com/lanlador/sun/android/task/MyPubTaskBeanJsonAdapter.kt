/*
 * Converts MyPubTaskBean to and from a JSON object with Moshi. fromJson maps each key to an index
 * through options, keeps the values in locals, and then copies only the keys it saw onto a new
 * bean, so absent keys keep the class defaults. Non-null fields reject an explicit JSON null with
 * an exception, while nullable fields track a Set flag so that an explicit null still overrides
 * the default. toJson writes every field in one fixed order.
 */
package com.lanlador.sun.android.task

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MyPubTaskBeanJsonAdapter(
        moshi: Moshi
) : JsonAdapter<MyPubTaskBean>() {
    /**
     * The position of each name here is the index that selectName returns, and the when branches
     * in fromJson depend on it, so reordering this list would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coverPhoto",
            "finishNum",
            "playUrl",
            "taskAmount",
            "taskId",
            "taskNum",
            "taskOpt",
            "taskPrice",
            "taskStatus",
            "taskTarget",
            "tradeBiNum",
            "tradeNo",
            "upTime")

    /**
     * One adapter per type serves every field of that type: this one handles all five nullable
     * String fields, not just coverPhoto.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
                    emptySet(), "coverPhoto")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
                    "finishNum")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
                    "taskAmount")
    
    /**
     * The capacity of 35 is the exact length of the result: "GeneratedJsonAdapter(" has 21
     * characters, "MyPubTaskBean" has 13 and ")" has 1.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("MyPubTaskBean").append(')')
    }

    override fun fromJson(reader: JsonReader): MyPubTaskBean {
        // Every local starts as null. The nullable fields also need a Set flag, because a null
        // local cannot tell an absent key from a key given as JSON null.
        var coverPhoto: String? = null
        var coverPhotoSet: Boolean = false
        var finishNum: Int? = null
        var playUrl: String? = null
        var playUrlSet: Boolean = false
        var taskAmount: String? = null
        var taskId: String? = null
        var taskNum: Int? = null
        var taskOpt: String? = null
        var taskOptSet: Boolean = false
        var taskPrice: String? = null
        var taskStatus: Int? = null
        var taskTarget: String? = null
        var taskTargetSet: Boolean = false
        var tradeBiNum: Int? = null
        var tradeNo: String? = null
        var upTime: String? = null
        var upTimeSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    coverPhoto = nullableStringAdapter.fromJson(reader)
                    coverPhotoSet = true
                }
                // An explicit JSON null for an Int field throws through Util.unexpectedNull, which
                // names the field. An absent key leaves the local null, so the default 0 survives.
                // If a key appears twice, the later value overwrites the earlier one.
                1 -> finishNum = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("finishNum", "finishNum", reader)
                2 -> {
                    playUrl = nullableStringAdapter.fromJson(reader)
                    playUrlSet = true
                }
                3 -> taskAmount = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("taskAmount", "taskAmount", reader)
                4 -> taskId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("taskId", "taskId", reader)
                5 -> taskNum = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("taskNum", "taskNum", reader)
                6 -> {
                    taskOpt = nullableStringAdapter.fromJson(reader)
                    taskOptSet = true
                }
                7 -> taskPrice = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("taskPrice", "taskPrice", reader)
                8 -> taskStatus = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("taskStatus", "taskStatus", reader)
                9 -> {
                    taskTarget = nullableStringAdapter.fromJson(reader)
                    taskTargetSet = true
                }
                10 -> tradeBiNum = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tradeBiNum", "tradeBiNum", reader)
                11 -> tradeNo = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tradeNo", "tradeNo", reader)
                12 -> {
                    upTime = nullableStringAdapter.fromJson(reader)
                    upTimeSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped as well as the name, so the reader is left at the next
                    // name when the loop runs again.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The bean is built only after the whole object has been read, so its constructor defaults
        // are the fallbacks for the assignments below.
        val result = MyPubTaskBean()
        // For {"coverPhoto":null} the flag is true and null is stored. When the key is absent, the
        // field keeps its default.
        result.coverPhoto = if (coverPhotoSet) coverPhoto else result.coverPhoto
        result.finishNum = finishNum ?: result.finishNum
        result.playUrl = if (playUrlSet) playUrl else result.playUrl
        // For {"taskId":"7"} alone, taskAmount stays "0" and taskId becomes "7".
        result.taskAmount = taskAmount ?: result.taskAmount
        result.taskId = taskId ?: result.taskId
        result.taskNum = taskNum ?: result.taskNum
        result.taskOpt = if (taskOptSet) taskOpt else result.taskOpt
        result.taskPrice = taskPrice ?: result.taskPrice
        result.taskStatus = taskStatus ?: result.taskStatus
        result.taskTarget = if (taskTargetSet) taskTarget else result.taskTarget
        result.tradeBiNum = tradeBiNum ?: result.tradeBiNum
        result.tradeNo = tradeNo ?: result.tradeNo
        result.upTime = if (upTimeSet) upTime else result.upTime
        return result
    }

    /**
     * A null value throws here. The message points to nullSafe(), which lets nullable values be
     * written.
     */
    override fun toJson(writer: JsonWriter, value: MyPubTaskBean?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as in options, including nullable fields, whose
        // values go through nullableStringAdapter.
        writer.beginObject()
        writer.name("coverPhoto")
        nullableStringAdapter.toJson(writer, value.coverPhoto)
        writer.name("finishNum")
        intAdapter.toJson(writer, value.finishNum)
        writer.name("playUrl")
        nullableStringAdapter.toJson(writer, value.playUrl)
        writer.name("taskAmount")
        stringAdapter.toJson(writer, value.taskAmount)
        writer.name("taskId")
        stringAdapter.toJson(writer, value.taskId)
        writer.name("taskNum")
        intAdapter.toJson(writer, value.taskNum)
        writer.name("taskOpt")
        nullableStringAdapter.toJson(writer, value.taskOpt)
        writer.name("taskPrice")
        stringAdapter.toJson(writer, value.taskPrice)
        writer.name("taskStatus")
        intAdapter.toJson(writer, value.taskStatus)
        writer.name("taskTarget")
        nullableStringAdapter.toJson(writer, value.taskTarget)
        writer.name("tradeBiNum")
        intAdapter.toJson(writer, value.tradeBiNum)
        writer.name("tradeNo")
        stringAdapter.toJson(writer, value.tradeNo)
        writer.name("upTime")
        nullableStringAdapter.toJson(writer, value.upTime)
        writer.endObject()
    }
}
