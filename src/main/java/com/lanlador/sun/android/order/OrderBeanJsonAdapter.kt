/*
 * Converts OrderBean to and from JSON with Moshi. fromJson matches each key by its index in
 * options, reads ints through intAdapter and strings through nullableStringAdapter, and keeps
 * values in local variables. It then builds a fresh OrderBean and overwrites only the fields that
 * appeared, so missing keys keep the class defaults. toJson writes all seven fields in a fixed
 * order.
 */
package com.lanlador.sun.android.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderBean>() {
    /**
     * selectName returns the position in this list, so the when branches 0 to 6 must stay in the
     * same order; for example "desc" is index 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("auditStatus", "auditTime", "coverPhoto",
            "desc", "sellBi", "taskOpt", "tradeBiNum")

    /**
     * This one Int adapter is shared by auditStatus, sellBi and tradeBiNum, and the String adapter
     * below is shared by all four string fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "auditStatus")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "auditTime")

    override fun toString(): String = StringBuilder(31)
            .append("GeneratedJsonAdapter(").append("OrderBean").append(')')
            .toString()

    override fun fromJson(reader: JsonReader): OrderBean {
        var auditStatus: Int? = null
        var auditTime: String? = null
        // The *Set flags tell an explicit JSON null apart from a missing key for the nullable
        // strings. The Int fields use null to mean "not seen", because a null int is rejected
        // while reading.
        var auditTimeSet = false
        var coverPhoto: String? = null
        var coverPhotoSet = false
        var desc: String? = null
        var descSet = false
        var sellBi: Int? = null
        var taskOpt: String? = null
        var taskOptSet = false
        var tradeBiNum: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for an int field throws through Util.unexpectedNull instead of
                // falling back to 0.
                0 -> auditStatus = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("auditStatus", "auditStatus", reader)
                1 -> {
                    auditTime = nullableStringAdapter.fromJson(reader)
                    auditTimeSet = true
                }
                2 -> {
                    coverPhoto = nullableStringAdapter.fromJson(reader)
                    coverPhotoSet = true
                }
                3 -> {
                    desc = nullableStringAdapter.fromJson(reader)
                    descSet = true
                }
                4 -> sellBi = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("sellBi", "sellBi", reader)
                5 -> {
                    taskOpt = nullableStringAdapter.fromJson(reader)
                    taskOptSet = true
                }
                6 -> tradeBiNum = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("tradeBiNum", "tradeBiNum", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrderBean().apply {
            // Example: the input {"sellBi":5} gives sellBi 5, leaves auditStatus at 0 and leaves
            // auditTime null.
            this.auditStatus = auditStatus ?: this.auditStatus
            // With {"auditTime":null} the flag is set and the field becomes null; with no
            // auditTime key the field keeps its default.
            this.auditTime = if (auditTimeSet) auditTime else this.auditTime
            this.coverPhoto = if (coverPhotoSet) coverPhoto else this.coverPhoto
            this.desc = if (descSet) desc else this.desc
            this.sellBi = sellBi ?: this.sellBi
            this.taskOpt = if (taskOptSet) taskOpt else this.taskOpt
            this.tradeBiNum = tradeBiNum ?: this.tradeBiNum
        }
    }

    override fun toJson(writer: JsonWriter, value: OrderBean?) {
        // This adapter accepts only non-null beans, so a nullable value must go through nullSafe()
        // first.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("auditStatus")
        intAdapter.toJson(writer, value.auditStatus)
        writer.name("auditTime")
        nullableStringAdapter.toJson(writer, value.auditTime)
        writer.name("coverPhoto")
        nullableStringAdapter.toJson(writer, value.coverPhoto)
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value.desc)
        writer.name("sellBi")
        intAdapter.toJson(writer, value.sellBi)
        writer.name("taskOpt")
        nullableStringAdapter.toJson(writer, value.taskOpt)
        writer.name("tradeBiNum")
        intAdapter.toJson(writer, value.tradeBiNum)
        writer.endObject()
    }
}
