/*
 * Reads and writes OrderTradeBean as a JSON object with seven keys, using one shared String
 * adapter and one shared Int adapter across the fields. fromJson collects each recognised key into
 * a nullable local. It then builds a bean and copies over only the keys that appeared, so missing
 * keys keep the bean's defaults (0 or an empty string). toJson always writes all seven keys in the
 * same alphabetical order as options.
 */
package com.lanlador.sun.android.pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderTradeBeanJsonAdapter(moshi: Moshi) : JsonAdapter<OrderTradeBean>() {
    /**
     * The position of each name in this list is the index selectName returns, so the order here
     * must agree with branches 0 to 6 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("aliAccount", "payMethod",
            "tradeAmount", "tradeBiNum", "tradeNo", "tradeType", "uId")

    /**
     * Each adapter is looked up once per adapter instance and reused for every field of its type.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "aliAccount")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "payMethod")

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("OrderTradeBean").append(')')
        }

    override fun fromJson(reader: JsonReader): OrderTradeBean {
        // Null here means the key was not seen. An explicit JSON null is rejected by the throws
        // below instead of being stored.
        var aliAccount: String? = null
        var payMethod: Int? = null
        var tradeAmount: String? = null
        var tradeBiNum: Int? = null
        var tradeNo: String? = null
        var tradeType: Int? = null
        var uId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            // A duplicate key overwrites the earlier value, so the last occurrence wins.
            0 -> aliAccount = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("aliAccount", "aliAccount", reader)
            1 -> payMethod = intAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("payMethod", "payMethod", reader)
            2 -> tradeAmount = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("tradeAmount", "tradeAmount", reader)
            3 -> tradeBiNum = intAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("tradeBiNum", "tradeBiNum", reader)
            4 -> tradeNo = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("tradeNo", "tradeNo", reader)
            5 -> tradeType = intAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("tradeType", "tradeType", reader)
            6 -> uId = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("uId", "uId", reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        // Example: input {"tradeNo":"A1"} yields tradeNo A1, while payMethod stays 0, tradeAmount
        // stays "" and the other fields keep their defaults.
        return OrderTradeBean().apply {
            this.aliAccount = aliAccount ?: this.aliAccount
            this.payMethod = payMethod ?: this.payMethod
            this.tradeAmount = tradeAmount ?: this.tradeAmount
            this.tradeBiNum = tradeBiNum ?: this.tradeBiNum
            this.tradeNo = tradeNo ?: this.tradeNo
            this.tradeType = tradeType ?: this.tradeType
            this.uId = uId ?: this.uId
        }
    }

    override fun toJson(writer: JsonWriter, value: OrderTradeBean?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, even at its default, so reading the output back restores all
        // seven values.
        writer.beginObject()
        writer.name("aliAccount")
        stringAdapter.toJson(writer, value.aliAccount)
        writer.name("payMethod")
        intAdapter.toJson(writer, value.payMethod)
        writer.name("tradeAmount")
        stringAdapter.toJson(writer, value.tradeAmount)
        writer.name("tradeBiNum")
        intAdapter.toJson(writer, value.tradeBiNum)
        writer.name("tradeNo")
        stringAdapter.toJson(writer, value.tradeNo)
        writer.name("tradeType")
        intAdapter.toJson(writer, value.tradeType)
        writer.name("uId")
        stringAdapter.toJson(writer, value.uId)
        writer.endObject()
    }
}
