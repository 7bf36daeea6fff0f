/*
 * Converts BaobiIncomeBean to and from a JSON object through Moshi, passing each field to an Int
 * adapter or a nullable String adapter taken from the Moshi instance. Reading collects each known
 * key into a local and skips unknown keys. It then builds a fresh bean and overwrites only the
 * properties whose keys appeared, so absent keys keep the bean's defaults. Writing always emits
 * all five keys in a fixed order.
 */
package com.lanlador.sun.android.income

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BaobiIncomeBeanJsonAdapter(moshi: Moshi) : JsonAdapter<BaobiIncomeBean>() {
  /**
   * The key order here fixes the indices that selectName returns in fromJson, so reordering it
   * means renumbering the when branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("changeNum", "mobile", "tradeDesc", "tradeTime", "tradeType")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "changeNum")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mobile")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("BaobiIncomeBean").append(')') }

  public override fun fromJson(reader: JsonReader): BaobiIncomeBean {
    var changeNum: Int? = null
    var mobile: String? = null
    var tradeDesc: String? = null
    var tradeTime: String? = null
    var tradeType: Int? = null
    // The String fields need separate flags because a JSON null is a legal value, so null alone
    // cannot tell a key present as null from a missing key.
    var mobile_set = false
    var tradeDesc_set = false
    var tradeTime_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for an Int field is rejected with an exception rather than becoming zero.
        0 -> changeNum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changeNum",
            "changeNum", reader)

        1 -> {
          mobile = nullableStringAdapter.fromJson(reader)
          mobile_set = true
        }

        2 -> {
          tradeDesc = nullableStringAdapter.fromJson(reader)
          tradeDesc_set = true
        }

        3 -> {
          tradeTime = nullableStringAdapter.fromJson(reader)
          tradeTime_set = true
        }

        4 -> tradeType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tradeType",
            "tradeType", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = BaobiIncomeBean()
    // Example: input {"mobile":null} leaves changeNum and tradeType at 0 from the constructor,
    // while mobile is set to null because its flag is true.
    result.changeNum = changeNum ?: result.changeNum
    result.mobile = if (mobile_set) mobile else result.mobile
    result.tradeDesc = if (tradeDesc_set) tradeDesc else result.tradeDesc
    result.tradeTime = if (tradeTime_set) tradeTime else result.tradeTime
    result.tradeType = tradeType ?: result.tradeType
    return result
  }

  public override fun toJson(writer: JsonWriter, value: BaobiIncomeBean?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("changeNum")
    intAdapter.toJson(writer, value.changeNum)
    writer.name("mobile")
    nullableStringAdapter.toJson(writer, value.mobile)
    writer.name("tradeDesc")
    nullableStringAdapter.toJson(writer, value.tradeDesc)
    writer.name("tradeTime")
    nullableStringAdapter.toJson(writer, value.tradeTime)
    writer.name("tradeType")
    intAdapter.toJson(writer, value.tradeType)
    writer.endObject()
  }
}
