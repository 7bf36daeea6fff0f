/*
 * Runs the same rule checks over several beans. Each bean is written from a default instance and
 * round-tripped through an untyped map, then compared with what went in. The rules are that
 * unknown keys are skipped, every property is written, each key fills its own property, and an
 * explicit null is kept or rejected according to the nullable set.
 */
package com.lanlador.sun.android.tools

import com.lanlador.sun.android.cash.CashConfBean
import com.lanlador.sun.android.main.home.DouyinTaskBean
import com.lanlador.sun.android.main.mine.UserBean
import com.lanlador.sun.android.pay.PaymentBean
import com.lanlador.sun.android.release.ReleaseInfoBean
import com.lanlador.sun.android.task.MyPubTaskBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The generated adapters' rules, over a few beans: each bean with the properties it declares nullable. */
class JsonAdaptersTest {
    private val moshi = Moshi.Builder().build()
    /**
     * Moshi reads JSON numbers into an untyped map as Double, which is why Int samples below are
     * built as doubles.
     */
    private val asMap: JsonAdapter<Map<String, Any?>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

    /**
     * Each bean maps to the names of its properties that may be null.
     */
    private val beans: Map<Class<*>, Set<String>> = mapOf(
        UserBean::class.java to setOf("wxHeadImg", "wxNickName", "mobile", "uid", "dyName", "dyUserUrl"),
        CashConfBean::class.java to setOf(),
        PaymentBean::class.java to setOf("alipayInfo", "otherPayInfo", "wxpayInfo"),
        MyPubTaskBean::class.java to setOf("coverPhoto", "playUrl", "taskOpt", "taskTarget", "upTime"),
        ReleaseInfoBean::class.java to setOf("taskLink", "taskOpt"),
        DouyinTaskBean::class.java to setOf("coverPhoto", "playUrl", "taskOpt", "taskTarget"),
    )

    @Test
    fun missingKeysKeepDefaultsNullsFollowNullabilityUnknownKeysAreSkippedAndAllAreWritten() {
        beans.forEach { (type, nullable) ->
            @Suppress("UNCHECKED_CAST")
            val adapter = moshi.adapter(type as Class<Any>).serializeNulls()
            // The JSON is read into the bean, written back with nulls kept and then parsed as a
            // map, so what comes out is what the bean held.
            fun read(json: String) = asMap.fromJson(adapter.toJson(adapter.fromJson(json)))!!
            // Static fields are skipped because they are not properties the adapter writes.
            val fields = type.declaredFields.filter { !Modifier.isStatic(it.modifiers) }
            val defaults = asMap.fromJson(adapter.toJson(type.getDeclaredConstructor().newInstance()))!!
            // A default instance must write a key for every field, null ones included.
            assertEquals(type.simpleName, fields.map { it.name }.toSet(), defaults.keys)

            // Unknown keys, nested or null, must leave every property at its default.
            assertEquals(type.simpleName, defaults, read("""{"zz":{"a":[1,null,{"b":"c"}]},"yy":null}"""))

            // every key lands in its own property
            val sample = defaults + fields.withIndex().associate { (i, f) ->
                f.name to when (f.type) {
                    Int::class.javaPrimitiveType -> i + 10.0
                    Boolean::class.javaPrimitiveType -> defaults[f.name] != true
                    String::class.java -> "v$i"
                    else -> defaults[f.name]
                }
            }
            // A swapped or dropped key would change at least one value in the round trip.
            assertEquals(type.simpleName, sample, read(asMap.toJson(sample)))

            fields.forEach { f ->
                val json = """{"${f.name}":null}"""
                if (f.name in nullable) {
                    assertTrue(f.name, read(json).let { it.containsKey(f.name) && it[f.name] == null })
                } else {
                    // The adapter is called directly because a non-null property given null must
                    // throw before anything is written.
                    assertThrows(f.name, JsonDataException::class.java) { adapter.fromJson(json) }
                }
            }
        }
    }
}
