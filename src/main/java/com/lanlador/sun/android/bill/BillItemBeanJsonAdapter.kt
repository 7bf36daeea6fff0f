/*
 * Converts BillItemBean to and from a JSON object with four named fields, using Moshi. The value
 * adapters are fetched once from the Moshi instance when the adapter is built. fromJson matches
 * each incoming name against the options table and hands the value to the string or int adapter,
 * then fills a fresh BillItemBean, changing only the fields that were present. toJson writes all
 * four fields in a fixed order.
 */
package com.lanlador.sun.android.bill

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class BillItemBeanJsonAdapter(moshi: Moshi) : JsonAdapter<BillItemBean>() {
    /**
     * The order of these names sets the indices 0 to 3 that selectName returns in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("payMethod", "tradeAmount", "tradeStatus", "tradeTime")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "payMethod")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "tradeAmount")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "tradeStatus")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BillItemBean").append(')')
    }

    override fun fromJson(reader: JsonReader): BillItemBean {
        var payMethod: String? = null
        var tradeAmount: String? = null
        // tradeAmount and tradeStatus reject JSON null, so null in these locals can only mean the
        // key was absent.
        var tradeStatus: Int? = null
        var tradeTime: String? = null
        // payMethod and tradeTime accept JSON null, so these flags tell an explicit null, which
        // overwrites the default, apart from a missing key, which keeps it.
        var payMethodSet: Boolean = false
        var tradeTimeSet: Boolean = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    payMethod = nullableStringAdapter.fromJson(reader)
                    payMethodSet = true
                }
                // An explicit JSON null here throws instead of being stored.
                1 -> tradeAmount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tradeAmount", "tradeAmount", reader)
                2 -> tradeStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tradeStatus", "tradeStatus", reader)
                3 -> {
                    tradeTime = nullableStringAdapter.fromJson(reader)
                    tradeTimeSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"tradeStatus":2} gives a bean whose tradeStatus is 2 while the other three
        // fields keep BillItemBean's defaults.
        return BillItemBean().apply {
            this.payMethod = if (payMethodSet) payMethod else this.payMethod
            this.tradeAmount = tradeAmount ?: this.tradeAmount
            this.tradeStatus = tradeStatus ?: this.tradeStatus
            this.tradeTime = if (tradeTimeSet) tradeTime else this.tradeTime
        }
    }

    override fun toJson(writer: JsonWriter, value: BillItemBean?) {
        if (value == null) {
            // A null bean is refused; to allow one, callers wrap this adapter with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All four fields are written every time, and payMethod and tradeTime are written even
        // when they are null.
        writer.beginObject()
        writer.name("payMethod")
        nullableStringAdapter.toJson(writer, value.payMethod)
        writer.name("tradeAmount")
        stringAdapter.toJson(writer, value.tradeAmount)
        writer.name("tradeStatus")
        intAdapter.toJson(writer, value.tradeStatus)
        writer.name("tradeTime")
        nullableStringAdapter.toJson(writer, value.tradeTime)
        writer.endObject()
    }
}
