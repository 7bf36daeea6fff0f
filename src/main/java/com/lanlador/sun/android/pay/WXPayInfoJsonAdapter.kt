/*
 * Reads and writes WXPayInfo JSON with Moshi, and all six fields are nullable strings sharing one
 * adapter. fromJson matches each name by its index in options, stores the value and sets a flag.
 * It then applies only the flagged values to a new WXPayInfo, so missing keys keep its defaults.
 * toJson writes all six keys in a fixed order, including nulls.
 */
package com.lanlador.sun.android.pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WXPayInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WXPayInfo>() {
  /**
   * Positions 0 to 5 must match the when branches in fromJson. Reordering one without the other
   * assigns values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appId", "nonceStr", "partnerId",
      "prepayId", "sign", "timestamp")

  /**
   * One nullable String adapter is reused for all six fields because they share the same type.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "appId")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("WXPayInfo").append(')') }

  override fun fromJson(reader: JsonReader): WXPayInfo {
    var appId: String? = null
    var nonceStr: String? = null
    var partnerId: String? = null
    var prepayId: String? = null
    var sign: String? = null
    var timestamp: String? = null
    // A flag records that a key appeared, even with a null value. An explicit null then overrides
    // the default, while an absent key leaves it alone.
    var appIdSet: Boolean = false
    var nonceStrSet: Boolean = false
    var partnerIdSet: Boolean = false
    var prepayIdSet: Boolean = false
    var signSet: Boolean = false
    var timestampSet: Boolean = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          appId = nullableStringAdapter.fromJson(reader)
          appIdSet = true
        }
        1 -> {
          nonceStr = nullableStringAdapter.fromJson(reader)
          nonceStrSet = true
        }
        2 -> {
          partnerId = nullableStringAdapter.fromJson(reader)
          partnerIdSet = true
        }
        3 -> {
          prepayId = nullableStringAdapter.fromJson(reader)
          prepayIdSet = true
        }
        4 -> {
          sign = nullableStringAdapter.fromJson(reader)
          signSet = true
        }
        5 -> {
          timestamp = nullableStringAdapter.fromJson(reader)
          timestampSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"appId":"a","sign":null,"extra":1} yields appId "a" and sign null, ignores extra,
    // and leaves the other four fields at WXPayInfo's defaults.
    return WXPayInfo().apply {
      this.appId = if (appIdSet) appId else this.appId
      this.nonceStr = if (nonceStrSet) nonceStr else this.nonceStr
      this.partnerId = if (partnerIdSet) partnerId else this.partnerId
      this.prepayId = if (prepayIdSet) prepayId else this.prepayId
      this.sign = if (signSet) sign else this.sign
      this.timestamp = if (timestampSet) timestamp else this.timestamp
    }
  }

  override fun toJson(writer: JsonWriter, value: WXPayInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appId")
    nullableStringAdapter.toJson(writer, value.appId)
    writer.name("nonceStr")
    nullableStringAdapter.toJson(writer, value.nonceStr)
    writer.name("partnerId")
    nullableStringAdapter.toJson(writer, value.partnerId)
    writer.name("prepayId")
    nullableStringAdapter.toJson(writer, value.prepayId)
    writer.name("sign")
    nullableStringAdapter.toJson(writer, value.sign)
    writer.name("timestamp")
    nullableStringAdapter.toJson(writer, value.timestamp)
    writer.endObject()
  }
}
