/*
 * A typed key-value store over one private SharedPreferences file. Each put, get and remove puts a
 * per-type tag in front of the caller's key, so the same key used as an Int and as a String
 * becomes two separate entries. Writes use apply, which means they return before the data reaches
 * disk. The named helpers below wrap the typed calls for fixed keys. sharedPreferences is opened
 * through appContext on first use, so appContext must be ready by then.
 */
package com.lanlador.sun.android.tools

import android.content.Context
import android.content.SharedPreferences

object Hawk {
    private const val KEY_TYPE_INT = "Int-"
    private const val KEY_TYPE_LONG = "LONG-"
    private const val KEY_TYPE_STRING = "String-"
    private const val KEY_TYPE_BOOLEAN = "Boolean-"
    private const val DB_NAME = "HOPE_DB"

    /**
     * Opened once, on first access, under a lock, and shared by every method below.
     */
    private val sharedPreferences: SharedPreferences by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        appContext.getSharedPreferences(
            DB_NAME,
            Context.MODE_PRIVATE
        )
    }

    fun putInt(key: String, value: Int) {
        sharedPreferences.edit().putInt("$KEY_TYPE_INT$key", value).apply()
    }

    /**
     * Returns defValue when nothing is stored under "Int-" plus key. The default is -1.
     */
    fun getInt(key: String, defValue: Int = -1): Int {
        return sharedPreferences.getInt("$KEY_TYPE_INT$key", defValue)
    }

    fun removeInt(key: String) {
        // The contains check skips creating and applying an empty edit when the key is absent.
        if (sharedPreferences.contains("$KEY_TYPE_INT$key")) {
            sharedPreferences.edit().remove("$KEY_TYPE_INT$key").apply()
        }
    }

    fun putLong(key: String, value: Long) {
        sharedPreferences.edit().putLong("$KEY_TYPE_LONG$key", value).apply()
    }

    fun getLong(key: String, defValue: Long = -1): Long {
        return sharedPreferences.getLong("$KEY_TYPE_LONG$key", defValue)
    }

    fun removeLong(key: String) {
        if (sharedPreferences.contains("$KEY_TYPE_LONG$key")) {
            sharedPreferences.edit().remove("$KEY_TYPE_LONG$key").apply()
        }
    }

    fun putString(key: String, value: String) {
        sharedPreferences.edit().putString("$KEY_TYPE_STRING$key", value).apply()
    }

    fun getString(key: String, defValue: String = ""): String {
        // The Elvis operator keeps the return type non-null even if the platform returns null.
        return sharedPreferences.getString("$KEY_TYPE_STRING$key", defValue) ?: ""
    }

    fun removeString(key: String) {
        if (sharedPreferences.contains("$KEY_TYPE_STRING$key")) {
            sharedPreferences.edit().remove("$KEY_TYPE_STRING$key").apply()
        }
    }

    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean("$KEY_TYPE_BOOLEAN$key", value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        return sharedPreferences.getBoolean("$KEY_TYPE_BOOLEAN$key", defValue)
    }

    fun removeBoolean(key: String) {
        if (sharedPreferences.contains("$KEY_TYPE_BOOLEAN$key")) {
            sharedPreferences.edit().remove("$KEY_TYPE_BOOLEAN$key").apply()
        }
    }

    fun putIsBind(isBind: Int) {
        putInt("IS_BIND", isBind)
    }

    fun getIsBind(): Int {
        // Reads 0 when nothing was ever stored, not getInt's usual -1.
        return getInt("IS_BIND", 0)
    }

    fun putUserId(userId: String) {
        putString("USER_ID", userId)
    }

    fun getUserId(): String {
        return getString("USER_ID", "")
    }

    fun removeUserId() {
        // Builds the same key that putUserId writes through putString. For example,
        // putUserId("42") stores under "String-USER_ID", and this removes that entry.
        if (sharedPreferences.contains("${KEY_TYPE_STRING}USER_ID")) {
            sharedPreferences.edit().remove("${KEY_TYPE_STRING}USER_ID").apply()
        }
    }

    fun putIsAuth(isAuth: Int) {
        putInt("IS_AUTH", isAuth)
    }

    fun getIsAuth(): Int {
        return getInt("IS_AUTH", 0)
    }

    fun putTutorials(isShowTutorials: Boolean) {
        // Writes the same key that putBoolean("TUTORIALS", ...) would write.
        sharedPreferences.edit().putBoolean("${KEY_TYPE_BOOLEAN}TUTORIALS", isShowTutorials).apply()
    }

    fun getTutorials(): Boolean {
        // Defaults to true, so a missing entry reads as "show".
        return sharedPreferences.getBoolean("${KEY_TYPE_BOOLEAN}TUTORIALS", true)
    }

    fun putIsFirst(isFirstStart: Boolean) {
        sharedPreferences.edit().putBoolean("${KEY_TYPE_BOOLEAN}IS_FIRST_START", isFirstStart).apply()
    }

    fun getIsFirst(): Boolean {
        // Stays true until putIsFirst(false) has been stored.
        return sharedPreferences.getBoolean("${KEY_TYPE_BOOLEAN}IS_FIRST_START", true)
    }
}
