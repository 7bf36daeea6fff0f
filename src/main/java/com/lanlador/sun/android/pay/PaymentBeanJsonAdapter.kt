/*
 * Reads and writes PaymentBean JSON with Moshi, handing each field to a per-type adapter built
 * once in the constructor. fromJson matches each key by its index in options and collects the
 * values in locals. It then copies them onto a newly constructed PaymentBean, so keys missing from
 * the JSON keep the class defaults. toJson always writes all four keys in a fixed order, nulls
 * included.
 */
package com.lanlador.sun.android.pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentBean>() {
  /**
   * The index order here is what the when branches in fromJson rely on: 0 alipayInfo, 1
   * otherPayInfo, 2 tradeNo, 3 wxpayInfo.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("alipayInfo", "otherPayInfo",
      "tradeNo", "wxpayInfo")

  private val nullableAlipayInfoAdapter: JsonAdapter<AlipayInfo?> =
      moshi.adapter<AlipayInfo?>(AlipayInfo::class.java, emptySet(), "alipayInfo")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "otherPayInfo")

  /**
   * This adapter is non-null because tradeNo cannot hold null, so fromJson rejects a JSON null
   * here instead of storing it.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "tradeNo")

  private val nullableWXPayInfoAdapter: JsonAdapter<WXPayInfo?> =
      moshi.adapter<WXPayInfo?>(WXPayInfo::class.java, emptySet(), "wxpayInfo")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PaymentBean").append(')') }

  override fun fromJson(reader: JsonReader): PaymentBean {
    var alipayInfo: AlipayInfo? = null
    var otherPayInfo: String? = null
    var tradeNo: String? = null
    var wxpayInfo: WXPayInfo? = null
    // These flags tell a missing key apart from a key present with null. tradeNo needs no flag
    // because a null there throws.
    var alipayInfoSet: Boolean = false
    var otherPayInfoSet: Boolean = false
    var wxpayInfoSet: Boolean = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          alipayInfo = nullableAlipayInfoAdapter.fromJson(reader)
          alipayInfoSet = true
        }
        1 -> {
          otherPayInfo = nullableStringAdapter.fromJson(reader)
          otherPayInfoSet = true
        }
        // A null result fails the whole parse with an error naming tradeNo, rather than
        // overwriting the empty-string default.
        2 -> tradeNo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tradeNo",
            "tradeNo", reader)
        3 -> {
          wxpayInfo = nullableWXPayInfoAdapter.fromJson(reader)
          wxpayInfoSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"tradeNo":"T1","alipayInfo":null} gives alipayInfo null (its flag is set), leaves
    // otherPayInfo and wxpayInfo at their defaults, and sets tradeNo to "T1". Without a tradeNo
    // key it stays "".
    return PaymentBean().apply {
      this.alipayInfo = if (alipayInfoSet) alipayInfo else this.alipayInfo
      this.otherPayInfo = if (otherPayInfoSet) otherPayInfo else this.otherPayInfo
      this.tradeNo = tradeNo ?: this.tradeNo
      this.wxpayInfo = if (wxpayInfoSet) wxpayInfo else this.wxpayInfo
    }
  }

  override fun toJson(writer: JsonWriter, value: PaymentBean?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("alipayInfo")
    nullableAlipayInfoAdapter.toJson(writer, value.alipayInfo)
    writer.name("otherPayInfo")
    nullableStringAdapter.toJson(writer, value.otherPayInfo)
    writer.name("tradeNo")
    stringAdapter.toJson(writer, value.tradeNo)
    writer.name("wxpayInfo")
    nullableWXPayInfoAdapter.toJson(writer, value.wxpayInfo)
    writer.endObject()
  }
}
