/*
 * Top-level helpers shared across the app: the application context, toasts, debug logging, dp
 * conversion, and click and text listeners. Toasts and dp conversion read appContext, so
 * initContext must run before either is used. The receiver and property forms only forward to the
 * plain functions.
 */
package com.lanlador.sun.android.tools

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.StringRes
import kotlinx.coroutines.CancellationException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The application context, set once by initContext when TheApp starts.
 */
lateinit var appContext: Context
    /**
     * The setter is private, so only initContext assigns it.
     */
    private set

fun initContext(context: Context) {
    // The application context outlives every screen, so holding it keeps no Activity alive; the
    // passed context is the fallback when it is null.
    appContext = context.applicationContext ?: context
}

fun toast(message: String) {
    // Reading appContext before initContext throws UninitializedPropertyAccessException.
    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()
}

fun toast(@StringRes resId: Int) {
    Toast.makeText(appContext, resId, Toast.LENGTH_SHORT).show()
}

/**
 * Shows the exception's message. A request cancelled because its screen went shows nothing.
 */
fun toast(e: Throwable) {
    if (e is CancellationException) return
    // localizedMessage may be null; toString() then still gives at least the exception's class
    // name.
    toast(e.localizedMessage ?: e.toString())
}

// The receiver forms would compile to the same JVM methods as the ones above, hence the JVM names.
@JvmName("stringToast")
fun String.toast() = toast(this)

@JvmName("intToast")
fun Int.toast() = toast(this)

@JvmName("throwableToast")
fun Throwable.toast() = toast(this)

fun print(tag: String, msg: String) {
    Log.d(tag, msg)
}

@JvmName("stringPrint")
fun String.print(msg: String) = print(this, msg)

/**
 * Logs a JSON object or array indented; any other text is logged as it is.
 */
fun printJson(tag: String, json: String) {
    // Trimmed so that leading whitespace before a brace or bracket does not hide the JSON.
    val text = json.trim()
    val pretty = try {
        when {
            text.startsWith("{") -> JSONObject(text).toString(4)
            text.startsWith("[") -> JSONArray(text).toString(4)
            else -> text
        }
    } catch (e: JSONException) {
        // For example, "{oops" starts like an object but fails to parse, so it is logged as the
        // trimmed text.
        text
    }
    Log.d(tag, pretty)
}

/**
 * dp to pixels at the display density, e.g. 44 at density 3.0 gives 132.
 */
fun getDp(value: Int): Int = (value * appContext.resources.displayMetrics.density + 0.5f).toInt()

// getDp(Int), Int.getDp() and Int.dp would all compile to getDp(int) here, hence the JVM names.
@JvmName("intGetDp")
fun Int.getDp(): Int = getDp(this)

/**
 * For example, 16.dp at density 2.0 is 32; rounding adds 0.5 before truncating, so 1 at density
 * 1.5 gives 2.
 */
val Int.dp: Int
    @JvmName("intDp")
    get() = getDp(this)

/**
 * Clicks go through NoDoubleClickListener, so a second click within 1000 ms is dropped.
 */
fun View.click(action: () -> Unit) {
    // setOnClickListener replaces any earlier listener, so a second click() call on the same view
    // drops the first action.
    setOnClickListener(object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
            action()
        }
    })
}

/**
 * Hands on the new text on every change.
 */
fun EditText.textChange(change: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Also fires for setText, not only for typing; a null sequence becomes an empty
            // string.
            change(s?.toString() ?: "")
        }

        override fun afterTextChanged(s: Editable?) {}
    })
}

/**
 * Hands on the text once a change has been applied.
 */
fun EditText.afterTextChange(change: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            change(s?.toString() ?: "")
        }
    })
}
