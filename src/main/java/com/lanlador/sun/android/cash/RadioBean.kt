/*
 * Selectable amount option. The amount is kept as text and defaults to "0.0".
 */
package com.lanlador.sun.android.cash

class RadioBean {
    var amount: String = "0.0"
    var isSelected: Boolean = false
}
