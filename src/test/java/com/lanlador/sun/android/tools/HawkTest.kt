/*
 * Checks the key-value helper. The int, long, string and boolean entries under one key are
 * separate, each with its own default and its own removal. The named helpers read and write those
 * same typed keys.
 */
package com.lanlador.sun.android.tools

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Hawk's store outlives a test in this JVM, so each test clears the keys it reads first. */
@RunWith(RobolectricTestRunner::class)
class HawkTest {
    private val key = "HawkTest"

    /**
     * The four typed entries are separate, so clearing a key removes each of them.
     */
    private fun clear(k: String) {
        Hawk.removeInt(k); Hawk.removeLong(k); Hawk.removeString(k); Hawk.removeBoolean(k)
    }

    @Test
    fun typedKeysAreSeparateEntriesWithTheirOwnDefaultsAndRemoval() {
        clear(key)
        // The defaults with no value stored are -1, -1L, the empty string and false, and an
        // explicit default replaces them.
        assertEquals(-1, Hawk.getInt(key))
        assertEquals(7, Hawk.getInt(key, 7))
        assertEquals(-1L, Hawk.getLong(key))
        assertEquals("", Hawk.getString(key))
        assertEquals("d", Hawk.getString(key, "d"))
        assertFalse(Hawk.getBoolean(key))

        Hawk.putInt(key, 3)
        // 5,000,000,000 does not fit in an Int, so reading it back intact shows the long entry
        // keeps its full range.
        Hawk.putLong(key, 5_000_000_000L)
        Hawk.putString(key, "s")
        Hawk.putBoolean(key, true)
        assertEquals(3, Hawk.getInt(key))
        assertEquals(5_000_000_000L, Hawk.getLong(key))
        assertEquals("s", Hawk.getString(key))
        assertTrue(Hawk.getBoolean(key))

        // Each removal below clears only its own type, and the entries still stored keep their
        // values.
        Hawk.removeInt(key)
        assertEquals(-1, Hawk.getInt(key))
        assertEquals("s", Hawk.getString(key))
        Hawk.removeString(key)
        assertEquals("d", Hawk.getString(key, "d"))
        assertEquals(5_000_000_000L, Hawk.getLong(key))
        Hawk.removeLong(key)
        assertEquals(-1L, Hawk.getLong(key))
        assertTrue(Hawk.getBoolean(key))
        Hawk.removeBoolean(key)
        assertFalse(Hawk.getBoolean(key))
    }

    @Test
    fun helpersUseTheTypedKeysAndDefaultsTheAppReads() {
        listOf("IS_BIND", "IS_AUTH", "USER_ID", "TUTORIALS", "IS_FIRST_START").forEach(::clear)
        assertEquals(0, Hawk.getIsBind())
        assertEquals(0, Hawk.getIsAuth())
        assertEquals("", Hawk.getUserId())
        // Tutorials and first start default to true, unlike plain booleans, which default to
        // false.
        assertTrue(Hawk.getTutorials())
        assertTrue(Hawk.getIsFirst())

        Hawk.putIsBind(1)
        // 2 is stored as given, so the auth flag is not kept to 0 or 1.
        Hawk.putIsAuth(2)
        Hawk.putUserId("100")
        Hawk.putTutorials(false)
        Hawk.putIsFirst(false)
        assertEquals(1, Hawk.getIsBind())
        // The helpers use the plain typed keys, so the app's values can be read through the
        // generic getters too.
        assertEquals(1, Hawk.getInt("IS_BIND"))
        assertEquals(2, Hawk.getIsAuth())
        assertEquals(2, Hawk.getInt("IS_AUTH"))
        assertEquals("100", Hawk.getUserId())
        assertEquals("100", Hawk.getString("USER_ID"))
        assertFalse(Hawk.getTutorials())
        // The default true is passed so that a false read proves a stored false rather than the
        // boolean default.
        assertFalse(Hawk.getBoolean("TUTORIALS", true))
        assertFalse(Hawk.getIsFirst())
        assertFalse(Hawk.getBoolean("IS_FIRST_START", true))

        // Removing the user id leaves the other flags in place.
        Hawk.removeUserId()
        assertEquals("", Hawk.getUserId())
        assertEquals(1, Hawk.getIsBind())
        Hawk.removeBoolean("TUTORIALS")
        assertTrue(Hawk.getTutorials())
        // The flags are cleared afterwards because the store outlives this test.
        listOf("IS_BIND", "IS_AUTH").forEach(::clear)
    }
}
