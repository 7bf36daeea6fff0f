/*
 * Converts ReleaseInfoBean to and from a JSON object with nine fixed keys, using Moshi. fromJson
 * matches each key by its position in options and reads the value with the adapter for that
 * field's type. It holds each value in a local and, only after the whole object is read, copies
 * the locals onto a new bean, so absent keys keep the bean's defaults. toJson writes every field
 * in the same key order. The Int and String adapters are each shared by several fields.
 */
package com.lanlador.sun.android.release

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReleaseInfoBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ReleaseInfoBean>() {

    /**
     * Index order here must match the when branches in fromJson: selectName returns 0 for sellBi
     * through 8 for uId, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "sellBi", "sellPrice", "taskAmount", "taskLink", "taskNum", "taskOpt",
        "taskPrice", "totalBi", "uId"
    )

    /**
     * One adapter per value type serves every field of that type; the name argument is only the
     * first field that uses it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "sellBi")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "sellPrice")

    /**
     * Kept apart from stringAdapter because taskLink and taskOpt accept null in both directions,
     * while the other String fields do not.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
	moshi.adapter(String::class.java, emptySet(), "taskLink")

    /**
     * Capacity 37 is the exact length of the text built: 21 characters of prefix, 15 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").append("ReleaseInfoBean").append(')') }

    override fun fromJson(reader: JsonReader): ReleaseInfoBean {
        // Each local stays null until its key is read, so null means absent. For the non-null
        // fields, a JSON null is rejected at once by unexpectedNull, which reports the field and
        // the reader path.
        var sellBi: Int? = null
        var sellPrice: String? = null
        var taskAmount: String? = null
        var taskLink: String? = null
        // The two nullable fields need a separate flag because null is a legal value:
        // {"taskLink":null} sets the flag and stores null, while a missing key leaves the bean's
        // default.
        var taskLinkSet = false
        var taskNum: Int? = null
        var taskOpt: String? = null
        var taskOptSet = false
        var taskPrice: String? = null
        var totalBi: Int? = null
        var uId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier local, so the last occurrence in the object
            // wins.
            when (reader.selectName(options)) {
                0 -> sellBi = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sellBi", "sellBi", reader)
                1 -> sellPrice = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sellPrice", "sellPrice", reader)
                2 -> taskAmount = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("taskAmount", "taskAmount", reader)
                3 -> {
                    taskLink = nullableStringAdapter.fromJson(reader)
                    taskLinkSet = true
                }
                4 -> taskNum = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("taskNum", "taskNum", reader)
                5 -> {
                    taskOpt = nullableStringAdapter.fromJson(reader)
                    taskOptSet = true
                }
                6 -> taskPrice = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("taskPrice", "taskPrice", reader)
                7 -> totalBi = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("totalBi", "totalBi", reader)
                8 -> uId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("uId", "uId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The bean is built first so that each elvis fallback takes the value from the bean's own
        // initializer.
        val result = ReleaseInfoBean()
        result.sellBi = sellBi ?: result.sellBi
        result.sellPrice = sellPrice ?: result.sellPrice
        result.taskAmount = taskAmount ?: result.taskAmount
        result.taskLink = if (taskLinkSet) taskLink else result.taskLink
        result.taskNum = taskNum ?: result.taskNum
        result.taskOpt = if (taskOptSet) taskOpt else result.taskOpt
        result.taskPrice = taskPrice ?: result.taskPrice
        result.totalBi = totalBi ?: result.totalBi
        result.uId = uId ?: result.uId
        return result
    }

    override fun toJson(writer: JsonWriter, value: ReleaseInfoBean?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, including any null handed to nullableStringAdapter, and the keys
        // follow the order of options.
        writer.beginObject()
        writer.name("sellBi")
        intAdapter.toJson(writer, value.sellBi)
        writer.name("sellPrice")
        stringAdapter.toJson(writer, value.sellPrice)
        writer.name("taskAmount")
        stringAdapter.toJson(writer, value.taskAmount)
        writer.name("taskLink")
        nullableStringAdapter.toJson(writer, value.taskLink)
        writer.name("taskNum")
        intAdapter.toJson(writer, value.taskNum)
        writer.name("taskOpt")
        nullableStringAdapter.toJson(writer, value.taskOpt)
        writer.name("taskPrice")
        stringAdapter.toJson(writer, value.taskPrice)
        writer.name("totalBi")
        intAdapter.toJson(writer, value.totalBi)
        writer.name("uId")
        stringAdapter.toJson(writer, value.uId)
        writer.endObject()
    }
}
