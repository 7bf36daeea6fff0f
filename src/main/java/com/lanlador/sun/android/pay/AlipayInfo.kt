/*
 * Empty Moshi-serializable payload with no properties, read and written as {}.
 */
package com.lanlador.sun.android.pay

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AlipayInfo{

}
