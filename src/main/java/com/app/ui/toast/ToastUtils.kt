/*
 * Sends toast text to ComposeToast from a GlobalScope coroutine launched per call, tagged with a
 * key for the error, success or normal style. Callers pass text or a string resource id, and only
 * the paths through showErrToastIfNotEmpty and showNormalToast drop null or empty text.
 */
package com.app.ui.toast

import com.app.main.LocalApplication
import com.app.base.utils.kt.getAppString
import com.app.ui.ui.compose.ComposeToast
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ToastUtils {
    fun showErrToast(message: String?) {
        showErrToastIfNotEmpty(message)
    }

    fun showErrToastIfNotEmpty(message: String?) {
        if (message.isNullOrEmpty()) return
        GlobalScope.launch { ComposeToast.sendMessage("show_compose_toast_err_key", message) }
    }

    fun showSucceedToastById(messageId: Int) {
        GlobalScope.launch { ComposeToast.sendMessage("show_compose_toast_succeed_key", getAppString(messageId)) }
    }

    /**
     * An empty resolved text is dropped by showNormalToast.
     */
    fun showToast(messageId: Int) = showNormalToast(getAppString(messageId))

    fun showNormalToast(message: String?) {
        if (message.isNullOrEmpty()) return
        GlobalScope.launch { ComposeToast.sendMessage("normalKey", message) }
    }

    /**
     * Looks up the string inside the coroutine and sends it without an emptiness check.
     */
    fun showErrToastById(messageId: Int) {
        GlobalScope.launch {
            val resources = LocalApplication.getApplication().resources
            ComposeToast.sendMessage("show_compose_toast_err_key", resources.getString(messageId))
        }
    }

    fun showErrToastFromRes(messageId: Int) {
        showErrToast(getAppString(messageId))
    }
}
