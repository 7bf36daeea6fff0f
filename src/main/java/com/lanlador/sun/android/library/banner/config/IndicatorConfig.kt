/*
 * Holds only the nested Margins type, which Banner.setIndicatorMargins applies to the indicator's
 * layout parameters.
 */
package com.lanlador.sun.android.library.banner.config

class IndicatorConfig {

    /**
     * Margins, in pixels, of the indicator inside the banner.
     */
    class Margins(
        val leftMargin: Int,
        val topMargin: Int,
        val rightMargin: Int,
        val bottomMargin: Int
    )
}
