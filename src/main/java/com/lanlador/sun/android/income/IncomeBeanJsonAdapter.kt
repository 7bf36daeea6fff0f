/*
 * Converts IncomeBean to and from JSON through Moshi. The list field is parsed with an adapter for
 * a parameterized MutableList of BaobiIncomeBean, so each element goes through that type's own
 * adapter. Reading gathers known keys into locals, skips unknown ones, and copies into a new bean
 * only the values that were present. Writing always emits list, totalReward and totalShare in that
 * order.
 */
package com.lanlador.sun.android.income

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class IncomeBeanJsonAdapter(moshi: Moshi) : JsonAdapter<IncomeBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list", "totalReward",
      "totalShare")

  private val nullableMutableListOfBaobiIncomeBeanAdapter:
      JsonAdapter<MutableList<BaobiIncomeBean>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, BaobiIncomeBean::class.java),
      emptySet(), "list")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "totalReward")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("IncomeBean").append(')') }

  public override fun fromJson(reader: JsonReader): IncomeBean {
    var list: MutableList<BaobiIncomeBean>? = null
    var totalReward: Int? = null
    var totalShare: Int? = null
    // list_set separates an explicit JSON null for list from a missing key, and only the explicit
    // null overwrites the default.
    var list_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = nullableMutableListOfBaobiIncomeBeanAdapter.fromJson(reader)
          list_set = true
        }

        // Null totals throw instead of defaulting to zero.
        1 -> totalReward = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalReward",
            "totalReward", reader)

        2 -> totalShare = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalShare",
            "totalShare", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = IncomeBean()
    result.list = if (list_set) list else result.list
    // Example: {"totalReward":5} gives totalReward 5, with totalShare 0 and list null from the
    // constructor defaults.
    result.totalReward = totalReward ?: result.totalReward
    result.totalShare = totalShare ?: result.totalShare
    return result
  }

  public override fun toJson(writer: JsonWriter, value: IncomeBean?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableMutableListOfBaobiIncomeBeanAdapter.toJson(writer, value.list)
    writer.name("totalReward")
    intAdapter.toJson(writer, value.totalReward)
    writer.name("totalShare")
    intAdapter.toJson(writer, value.totalShare)
    writer.endObject()
  }
}
