/*
 * Shared response codes, list page size and a notification channel identifier.
 */
package com.app.base.const_

object Constant {
    const val SUCCEED_CODE = 0
    const val TOKEN_INVALID = -201
    const val PAGE_SIZE = 10

    object Notification {
        const val WORK_CHANNEL_ID = "work_channel_id"
    }
}
