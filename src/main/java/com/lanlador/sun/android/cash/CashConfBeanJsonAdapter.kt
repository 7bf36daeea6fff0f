/*
 * Converts CashConfBean to and from JSON objects through Moshi, covering nine named keys. Four
 * delegate adapters are fetched once from the Moshi instance at construction, and both directions
 * route every field through them. Reading collects each recognised key into a local, skips unknown
 * keys, then copies only the keys that appeared onto a newly built CashConfBean. Writing emits all
 * nine keys in a fixed order.
 */
package com.lanlador.sun.android.cash

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class CashConfBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CashConfBean>() {
  /**
   * The position of each name here is the index selectName returns, so case 0 is "balance" and
   * case 8 is "totalBi"; reordering this list without renumbering the when branches would put
   * values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("balance", "biNum", "descList",
      "endTime", "list", "ratio", "startTime", "totalAmount", "totalBi")

  /**
   * This one string adapter is shared by balance, endTime, ratio, startTime and totalAmount; the
   * trailing name is only used to label errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "balance")

  /**
   * Shared by both biNum and totalBi.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "biNum")

  private val mutableListOfDescBeanAdapter: JsonAdapter<MutableList<DescBean>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, DescBean::class.java),
      emptySet(), "descList")

  private val mutableListOfStringAdapter: JsonAdapter<MutableList<String>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
      emptySet(), "list")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CashConfBean").append(')') }

  public override fun fromJson(reader: JsonReader): CashConfBean {
    // Each local stays null until its key is read, which lets the build step below tell an absent
    // key from a present one.
    var balance: String? = null
    var biNum: Int? = null
    var descList: MutableList<DescBean>? = null
    var endTime: String? = null
    var list: MutableList<String>? = null
    var ratio: String? = null
    var startTime: String? = null
    var totalAmount: String? = null
    var totalBi: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any known key throws instead of being stored, so a key that is
        // present always ends up with a non-null value.
        0 -> balance = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("balance", "balance", reader)
        1 -> biNum = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("biNum", "biNum", reader)
        2 -> descList = mutableListOfDescBeanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("descList", "descList", reader)
        3 -> endTime = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("endTime", "endTime", reader)
        4 -> list = mutableListOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("list", "list", reader)
        5 -> ratio = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ratio", "ratio", reader)
        6 -> startTime = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("startTime", "startTime", reader)
        7 -> totalAmount = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("totalAmount", "totalAmount", reader)
        8 -> totalBi = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("totalBi", "totalBi", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, input {"ratio":"2"} sets only ratio, and the other eight properties keep
    // whatever CashConfBean() initialises them to.
    return CashConfBean().apply {
        this.balance = balance ?: this.balance
        this.biNum = biNum ?: this.biNum
        this.descList = descList ?: this.descList
        this.endTime = endTime ?: this.endTime
        this.list = list ?: this.list
        this.ratio = ratio ?: this.ratio
        this.startTime = startTime ?: this.startTime
        this.totalAmount = totalAmount ?: this.totalAmount
        this.totalBi = totalBi ?: this.totalBi
    }
  }

  public override fun toJson(writer: JsonWriter, value: CashConfBean?): Unit {
          // Null beans are rejected here, so callers that need to write null must wrap this
          // adapter with nullSafe().
          if (value == null) {
              throw NullPointerException(
                  "value was null! Wrap in .nullSafe() to write nullable values.")
          }
    writer.beginObject()
    writer.name("balance")
    stringAdapter.toJson(writer, value.balance)
    writer.name("biNum")
    intAdapter.toJson(writer, value.biNum)
    writer.name("descList")
    mutableListOfDescBeanAdapter.toJson(writer, value.descList)
    writer.name("endTime")
    stringAdapter.toJson(writer, value.endTime)
    writer.name("list")
    mutableListOfStringAdapter.toJson(writer, value.list)
    writer.name("ratio")
    stringAdapter.toJson(writer, value.ratio)
    writer.name("startTime")
    stringAdapter.toJson(writer, value.startTime)
    writer.name("totalAmount")
    stringAdapter.toJson(writer, value.totalAmount)
    writer.name("totalBi")
    intAdapter.toJson(writer, value.totalBi)
    // Closes the object opened above, after the keys have been written in the same order as the
    // options list.
    writer.endObject()
  }
}
