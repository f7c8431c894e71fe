/*
 * Both functions return H5Url.chatUrl, read again on every call.
 */
package com.app.base.utils

import com.app.ui.utils.web.H5Url

// The customer-service chat page.
object ChatUrlUtils {

    fun chatUrl(): String = H5Url.chatUrl

    fun buildChatUrl(): String = chatUrl()
}
