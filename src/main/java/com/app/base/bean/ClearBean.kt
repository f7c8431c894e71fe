/*
 * Carries an exchange and status, with status defaulting to 1.
 */
package com.app.base.bean

import com.app.base.bean.type.Exchange

data class ClearBean(
    val exchange: Exchange? = null,
    val status: Int? = 1
) {
    // 请求时间标记，不参与equals/hashCode
    var timestamp: Long? = 0
}
