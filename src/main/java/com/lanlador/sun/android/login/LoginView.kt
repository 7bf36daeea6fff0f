/*
 * Callbacks through which a login flow reports failure, login success or code success.
 */
package com.lanlador.sun.android.login

interface LoginView {
    fun onFailure()
    fun onLoginSuccess()
    fun onCodeSuccess()
}
