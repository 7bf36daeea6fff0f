/*
 * Extensions that launch outside activities: a group-join deep link built from key, a direct phone
 * call, an image picker, and a view intent pinned to one package. The link-based launchers catch
 * failures and show a toast. callPhone and openAlbum let exceptions reach the caller.
 */
package com.lanlador.sun.android.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Default request code for openAlbum. The picked image comes back to onActivityResult with this
 * code.
 */
const val ALBUM_OPEN_REQUEST_CODE = 1234

fun Activity.joinQQGroup(key: String) {
    val intent = Intent()
    intent.data =
        Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key")
    // NEW_TASK lets the target app start in its own task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: Exception) {
        toast("未安装手Q或安装的版本不支持")
    }
}

fun Activity.callPhone(phone: String) {
    val intent = Intent(Intent.ACTION_CALL)
    intent.data = Uri.parse("tel:$phone")
    // ACTION_CALL needs CALL_PHONE to be granted first (see phonePermission). Without it, or with
    // no handler, this throws to the caller.
    startActivity(intent)
}

fun Activity.openAlbum(requestCode: Int = ALBUM_OPEN_REQUEST_CODE) {
    val intent = Intent(Intent.ACTION_PICK)
    intent.type = "image/*"
    startActivityForResult(intent, requestCode)
}

fun Fragment.openAlbum(requestCode: Int = ALBUM_OPEN_REQUEST_CODE) {
    val intent = Intent(Intent.ACTION_PICK)
    intent.type = "image/*"
    // The Fragment variant delivers the result to the fragment's own onActivityResult.
    startActivityForResult(intent, requestCode)
}


fun Context.openDouyin(douyinUrl: String) {
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(douyinUrl))
        // setPackage limits resolution to that single app. If it is not installed, startActivity
        // throws and the catch shows a toast.
        intent.setPackage("com.ss.android.ugc.aweme")
        startActivity(intent)
    } catch (e: Exception) {
        toast("抖音短视频跳转失败，请检查是否安装")
    }
}
