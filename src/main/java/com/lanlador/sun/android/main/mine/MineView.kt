/*
 * Callback through which MinePresenter hands the loaded user, possibly null, to the screen.
 */
package com.lanlador.sun.android.main.mine

interface MineView {
    fun onSuccess(userBean: UserBean?)
}
