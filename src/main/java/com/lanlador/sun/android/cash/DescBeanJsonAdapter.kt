/*
 * Moshi adapter that reads and writes DescBean as a JSON object with nullable "content" and
 * "title" strings. fromJson matches each key to a position in the options list and skips any other
 * key. It then copies only the fields that were present onto a new DescBean, so absent ones keep
 * the bean's defaults. toJson always writes both names, writing JSON null for null fields, and
 * throws if the bean itself is null.
 */
package com.lanlador.sun.android.cash

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DescBeanJsonAdapter(moshi: Moshi) : JsonAdapter<DescBean>() {

  /**
   * The order here matters: selectName returns 0 for "content" and 1 for "title", which matches
   * the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content",
      "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "content")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("DescBean").append(')') }

  override fun fromJson(reader: JsonReader): DescBean {
    reader.beginObject()
    var content: String? = null
    var isSetContent = false
    var title: String? = null
    var isSetTitle = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          content = nullableStringAdapter.fromJson(reader)
          isSetContent = true
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          isSetTitle = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = DescBean()
    // An explicit JSON null still sets the field to null. Only a missing key keeps the default.
    result.content = if (isSetContent) content else result.content
    result.title = if (isSetTitle) title else result.title
    return result
  }

  override fun toJson(writer: JsonWriter, value: DescBean?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    nullableStringAdapter.toJson(writer, value.content)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.endObject()
  }
}
