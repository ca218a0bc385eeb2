/*
 * Callbacks a host uses to show progress, error or info messages, and to clear them.
 */
package com.valvara.internal.loginflow

import com.valvara.internal.libcommonui.ViewString

interface LoginInformationView {
    fun showProgress()
    fun hideProgress()
    fun showErrorMessage(message: ViewString)
    fun showInfoMessage(message: ViewString)
    fun clearMessage()
}
