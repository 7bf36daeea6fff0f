/*
 * A customer-service contact decoded by Moshi's generated adapter; each field is nullable, so a
 * missing JSON key leaves null.
 */
package com.lanlador.sun.android.customer

import com.squareup.moshi.JsonClass

/**
 * type "1" is a QQ group key, "2" an e-mail address, "3" a phone number; csValue holds it.
 */
@JsonClass(generateAdapter = true)
class CustomerBean {
    var csValue: String? = null
    var name: String? = null
    var type: String? = null
}
