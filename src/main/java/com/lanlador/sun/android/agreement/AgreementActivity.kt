/*
 * Shows one of two bundled HTML agreements in a WebView: IS_SERVICE true loads the service
 * agreement, otherwise the user-info agreement. The toolbar title follows the page's own title,
 * and the back button closes the screen.
 */
package com.lanlador.sun.android.agreement

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.lanlador.sun.android.R
import com.lanlador.sun.android.base.BaseActivity
import com.lanlador.sun.android.tools.getDp

class  AgreementActivity: BaseActivity() {

    override fun setStatusBar() {
        // The toolbar grows by the status bar height and pads its top by the same amount, so its
        // 44dp content sits below the status bar.
        findViewById<Toolbar>(R.id.toolbar).layoutParams.height = getDp(44) + getStatusBarHeight()
        findViewById<Toolbar>(R.id.toolbar).setPadding(0, getStatusBarHeight(), 0, 0)
    }

    override fun initObject() {
        val isService = intent.getBooleanExtra("IS_SERVICE", false)

        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                findViewById<TextView>(R.id.tvTitle).text = title
            }
        }

        if (isService) {
            findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/user_service_agreement.html")
        } else {
            findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/user_info_agreement.html")
        }
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
    }

    override fun getLayoutId() = R.layout.activity_agreement

}
