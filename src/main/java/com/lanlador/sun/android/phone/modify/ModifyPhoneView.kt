/*
 * Declares the callbacks a modify-phone screen gets for code, modify and failure results.
 */
package com.lanlador.sun.android.phone.modify

interface ModifyPhoneView {

    fun onCodeSuccess()

    fun onModifySuccess()

    fun onFailure()
}
