/*
 * Drives the customer-service screen through its three contact rows in order. The first row's
 * button starts a QQ group intent. The second copies an e-mail address to the clipboard and toasts
 * it. The third first requests CALL_PHONE and only places the call after the permission is
 * granted.
 */
package com.lanlador.sun.android.customer

import android.view.View
import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import com.lanlador.sun.android.row
import com.lanlador.sun.android.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Contacts; join the QQ group, copy the e-mail, call after the phone permission is asked for. */
class CustomerTest : AppTest() {
    @Test
    fun contactsJoinCopyAndCall() {
        val customer = open(CustomerActivity::class.java).get()
        val list = customer.findViewById<RecyclerView>(R.id.recycler)
        // The three rows are expected in the order group, e-mail, phone.
        waitFor { list.rows == 3 }

        list.row(0).findViewById<View>(R.id.tvBtn).tap()
        val qq = nextStarted(customer)!!
        assertTrue(qq.dataString!!.startsWith("mqqopensdkapi://bizAgent/qm/qr?") && qq.dataString!!.endsWith("stand-in-qq-group-key"))

        list.row(1).findViewById<View>(R.id.tvBtn).tap()
        val clip = customer.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("kefu@localhost", clip.getItemAt(0).text.toString())
        assertEquals("复制邮箱kefu@localhost到剪切板", lastToast())

        val call = list.row(2).findViewById<View>(R.id.tvBtn)
        call.tap()
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(customer).lastRequestedPermission.requestedPermissions.single())
        // Robolectric records the permission request as a started activity, and that intent must
        // be taken off before the dial intent can be read as the next one.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(customer)!!.action)
        shadowOf(customer.application).grantPermissions(Manifest.permission.CALL_PHONE)
        // Keeps the two taps on the call button more than a second apart.
        Thread.sleep(1100)
        call.tap()
        val dial = nextStarted(customer)!!
        // With the permission held, the same button sends ACTION_CALL at once instead of asking
        // again.
        assertEquals(listOf(Intent.ACTION_CALL, "tel:4000000000"), listOf(dial.action, dial.dataString))
    }
}
