/*
 * Opens the Douyin binding screen with a current link and a URL-encoded nickname, which the screen
 * shows decoded. It then binds a new link pasted inside share text. The first bind tap, with the
 * field empty, only toasts a prompt. The second tap succeeds, and both the screen and the stored
 * user show the new binding.
 */
package com.lanlador.sun.android.douyin.bind

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lanlador.sun.android.AppTest
import com.lanlador.sun.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.URLEncoder

class BindDouyinTest : AppTest() {
    @Test
    fun showsBindingAndBindsNewLink() {
        val uid = loginAs("13911118888")
        val screen = open(BindDouyinActivity::class.java, Intent().putExtra("DOUYIN_URL", "https://v.douyin.com/old1/")
            .putExtra("DOUYIN_NAME", URLEncoder.encode("抖音用户old1", "UTF-8"))).get()
        fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
        assertEquals("个人中心链接：https://v.douyin.com/old1/", text(R.id.tvCurrentDouyinUrl))
        assertEquals("抖音昵称：抖音用户old1", text(R.id.tvCurrentDouyinName))

        val bind = screen.findViewById<View>(R.id.tvBindDouyin)
        bind.tap()
        assertEquals("复制新的抖音个人中心链接", lastToast())
        // The link sits inside surrounding share text; the stored value checked below shows only
        // the URL itself is kept.
        screen.findViewById<EditText>(R.id.editDouyinUrl).setText("长按复制 https://v.douyin.com/new2/ 打开抖音")
        Thread.sleep(1100)
        bind.tap()
        waitFor { lastToast() == "修改成功" }
        // The shown nickname changes to match the new link without the screen being reopened.
        assertEquals("抖音昵称：抖音用户new2", text(R.id.tvCurrentDouyinName))
        server.store.users[uid]!!.let {
            assertEquals(1, it.isDybind)
            assertEquals("https://v.douyin.com/new2/", it.dyUserUrl)
        }
    }
}
