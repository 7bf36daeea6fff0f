/*
 * Converts a UserBean to and from a JSON object with nine fixed keys using Moshi. fromJson matches
 * each key by its index in options and reads it with one of two shared delegate adapters: three
 * keys as non-null Int, six as nullable String. It collects values in locals, then copies them
 * onto a default-constructed UserBean, so keys that never appear keep the bean's own defaults.
 * toJson writes all nine keys in the same fixed order.
 */
package com.lanlador.sun.android.main.mine

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserBeanJsonAdapter(moshi: Moshi) : JsonAdapter<UserBean>() {
  /**
   * Each name's index here is the branch number matched in fromJson, so adding or reordering names
   * means renumbering the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("biNum", "dyName", "dyUserUrl",
      "isDybind", "isWxAuth", "mobile", "uid", "wxHeadImg", "wxNickName")

  /**
   * One adapter serves all three Int keys, even though it is labelled with the first key's name.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "biNum")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "dyName")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("UserBean").append(')') }

  override fun fromJson(reader: JsonReader): UserBean {
    var biNum: Int? = null
    var dyName: String? = null
    var dyUserUrl: String? = null
    var isDybind: Int? = null
    var isWxAuth: Int? = null
    var mobile: String? = null
    var uid: String? = null
    var wxHeadImg: String? = null
    var wxNickName: String? = null
    // The flags tell a key sent as JSON null apart from an absent key: a present null overwrites
    // the bean default with null, while an absent key keeps the default. The Int keys need no flag
    // because a null there is rejected, so a non-null local already means the key was seen.
    var dyName_set = false
    var dyUserUrl_set = false
    var mobile_set = false
    var uid_set = false
    var wxHeadImg_set = false
    var wxNickName_set = false

    reader.beginObject()
    // A repeated key is read again each time, so its last occurrence wins.
    while (reader.hasNext()) {
      // selectName returns the matching index into options, or -1 when the name is not among them.
      when (reader.selectName(options)) {
        0 -> {
            // biNum
            val tmp_biNum = intAdapter.fromJson(reader)
            if (tmp_biNum == null) {
                // A JSON null for an Int key aborts the whole parse instead of falling back to the
                // bean default.
                throw Util.unexpectedNull("biNum", "biNum", reader)
            } else biNum = tmp_biNum
        }
        1 -> {
            // dyName
            dyName = nullableStringAdapter.fromJson(reader)
            // For example, {"dyName":null} sets the flag, so the result's dyName becomes null even
            // if UserBean gives it another default.
            dyName_set = true
        }
        2 -> {
            // dyUserUrl
            dyUserUrl = nullableStringAdapter.fromJson(reader)
            dyUserUrl_set = true
        }
        3 -> {
            // isDybind
            val tmp_isDybind = intAdapter.fromJson(reader)
            if (tmp_isDybind == null) {
                throw Util.unexpectedNull("isDybind", "isDybind", reader)
            } else isDybind = tmp_isDybind
        }
        4 -> {
            // isWxAuth
            val tmp_isWxAuth = intAdapter.fromJson(reader)
            if (tmp_isWxAuth == null) {
                throw Util.unexpectedNull("isWxAuth", "isWxAuth", reader)
            } else isWxAuth = tmp_isWxAuth
        }
        5 -> {
            // mobile
            mobile = nullableStringAdapter.fromJson(reader)
            mobile_set = true
        }
        6 -> {
            // uid
            uid = nullableStringAdapter.fromJson(reader)
            uid_set = true
        }
        7 -> {
            // wxHeadImg
            wxHeadImg = nullableStringAdapter.fromJson(reader)
            wxHeadImg_set = true
        }
        8 -> {
            // wxNickName
            wxNickName = nullableStringAdapter.fromJson(reader)
            wxNickName_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Requires UserBean to have a no-argument constructor; for example, {} yields a bean holding
    // only its defaults.
    val result = UserBean().apply {
      this.biNum = biNum ?: this.biNum
      this.dyName = if (dyName_set) dyName else this.dyName
      this.dyUserUrl = if (dyUserUrl_set) dyUserUrl else this.dyUserUrl
      this.isDybind = isDybind ?: this.isDybind
      this.isWxAuth = isWxAuth ?: this.isWxAuth
      this.mobile = if (mobile_set) mobile else this.mobile
      this.uid = if (uid_set) uid else this.uid
      this.wxHeadImg = if (wxHeadImg_set) wxHeadImg else this.wxHeadImg
      this.wxNickName = if (wxNickName_set) wxNickName else this.wxNickName
    }

    return result
  }

  override fun toJson(writer: JsonWriter, value: UserBean?) {
    // Only non-null beans can be written; wrapping this adapter with nullSafe() makes it emit JSON
    // null instead of throwing.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Every key is written even when its String value is null; whether a null appears in the
    // output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("biNum")
    intAdapter.toJson(writer, value.biNum)

    writer.name("dyName")
    nullableStringAdapter.toJson(writer, value.dyName)

    writer.name("dyUserUrl")
    nullableStringAdapter.toJson(writer, value.dyUserUrl)

    writer.name("isDybind")
    intAdapter.toJson(writer, value.isDybind)

    writer.name("isWxAuth")
    intAdapter.toJson(writer, value.isWxAuth)

    writer.name("mobile")
    nullableStringAdapter.toJson(writer, value.mobile)

    writer.name("uid")
    nullableStringAdapter.toJson(writer, value.uid)

    writer.name("wxHeadImg")
    nullableStringAdapter.toJson(writer, value.wxHeadImg)

    writer.name("wxNickName")
    nullableStringAdapter.toJson(writer, value.wxNickName)
    writer.endObject()
  }
}
