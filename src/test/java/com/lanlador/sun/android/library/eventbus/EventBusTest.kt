/*
 * Registers three named actions on EventBus: two on the main-thread UI dispatcher and one on a
 * worker thread. Events are then posted to show that each event reaches every action whose type it
 * is an instance of. Each action runs on its own dispatcher, and only until it is unregistered by
 * name.
 */
package com.lanlador.sun.android.library.eventbus

import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.asCoroutineDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventBusTest {
    @Test
    fun eventReachesEveryMatchingActionOnItsDispatcherUntilUnregistered() {
        val got = mutableListOf<String>()
        // Builds an action that fails unless it runs on the main looper, then records tag:event.
        val onMain = { tag: String -> { e: Any -> assertEquals(Looper.getMainLooper(), Looper.myLooper()); got += "$tag:$e" } }
        val worker = Executors.newSingleThreadExecutor { Thread(it, "bus-worker") }
        val numbers = CountDownLatch(1)
        try {
            EventBus.register("pay", UI, String::class.java, onMain("pay"))
            // A String is also a CharSequence, so this action gets the same String posts as pay.
            EventBus.register("text", UI, CharSequence::class.java, onMain("text"))
            EventBus.register("number", worker.asCoroutineDispatcher(), Number::class.java) {
                // The entry is recorded only when the action ran on the worker thread, so a wrong
                // dispatcher leaves got without it.
                if (Thread.currentThread().name == "bus-worker") got += "number:$it"
                numbers.countDown()
            }

            EventBus.post("支付成功")
            // Main-thread actions run only once the paused main looper is idled.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(setOf("pay:支付成功", "text:支付成功"), got.toSet())

            got.clear()
            EventBus.post(5)
            assertTrue(numbers.await(5, TimeUnit.SECONDS))
            // Idling after the latch also shows that no main-thread action took the Int.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("number:5"), got)

            got.clear()
            EventBus.unregister("pay")
            EventBus.post("支付失败")
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("text:支付失败"), got)
        } finally {
            // The registrations are held by EventBus rather than by the test, so all three names
            // are removed even when an assertion fails.
            listOf("pay", "text", "number").forEach(EventBus::unregister)
            worker.shutdown()
        }
    }
}
