/*
 * Sends the code request and the number-change request, each in its own coroutine on a main-thread
 * scope, with the network call done on the IO dispatcher. Parameters are built through
 * Sign.getParams. A caught exception is shown as a toast and reported as onFailure; on success,
 * the block given to parse calls the matching view callback.
 */
package com.lanlador.sun.android.phone.modify

import com.lanlador.sun.android.client.Client
import com.lanlador.sun.android.client.Sign
import com.lanlador.sun.android.tools.Hawk
import com.lanlador.sun.android.tools.parse
import com.lanlador.sun.android.tools.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ModifyPhonePresenter(val view: ModifyPhoneView) {

    /**
     * MainScope runs on Dispatchers.Main with a SupervisorJob, so one failed launch does not
     * cancel the other.
     */
    private val mainScope = MainScope()

    // The screen calls this when it goes, so no request calls back into it afterwards.
    fun cancel() {
        mainScope.cancel()
    }

    fun presentModify(mobile: String, msgCode: String) {
        mainScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // The change request sends the user id read from Hawk along with the new
                    // mobile number and SMS code. The result then goes to parse back on the main
                    // thread.
                    Client.create().modifyMobile(
                        Sign.getParams(mapOf(
                            "uId" to Hawk.getUserId(),
                            "mobile" to mobile,
                            "smsCode" to msgCode
                        ))
                    )
                }.parse {
                    view.onModifySuccess()
                }
            } catch (e: Exception) {
                toast(e)
                view.onFailure()
            }
        }
    }

    fun presentCode(mobile: String) {
        mainScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // The code request sends only the mobile number, with no user id.
                    Client.create().getCode(
                        Sign.getParams(mapOf(
                            "mobile" to mobile
                        ))
                    )
                }.parse {
                    view.onCodeSuccess()
                }
            } catch (e: Exception) {
                toast(e)
                view.onFailure()
            }
        }
    }

}
