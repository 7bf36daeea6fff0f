/*
 * A title and content pair, parsed from JSON by Moshi's generated adapter.
 */
package com.lanlador.sun.android.cash

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DescBean {
    var content: String? = null
    var title: String? = null
}
