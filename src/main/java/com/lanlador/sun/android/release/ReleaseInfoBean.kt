/*
 * Holds the publish request that PublicPresenter encodes to JSON; taskLink and taskOpt may be
 * null.
 */
package com.lanlador.sun.android.release

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ReleaseInfoBean {
    var uId = ""
    var taskLink: String? = ""
    var taskOpt: String? = ""
    var sellBi = 0
    var sellPrice: String = "0.00"
    var taskPrice: String = "0.00"
    var taskNum = 0
    var taskAmount: String = "0.00"
    var totalBi = 0
}
