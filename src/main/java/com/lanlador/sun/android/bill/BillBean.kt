/*
 * Moshi model for a bill response: total amount and optional item list.
 */
package com.lanlador.sun.android.bill

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BillBean {
    var totalAmount: String = "0"
    var list: MutableList<BillItemBean>? = null

}
