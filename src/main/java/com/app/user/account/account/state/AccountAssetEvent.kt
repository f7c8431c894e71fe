package com.app.user.account.account.state

import com.app.base.bean.type.Currency

/**
 * 资产 事件
 */
data class AccountAssetEvent(
    /** 入金 */
    val depositEvent: () -> Unit = {},
    /** 切换币种 */
    val updateCurrencyEvent: (Currency) -> Unit = {},
    /** 总资产隐藏 */
    val hiddenAssetEvent: () -> Unit = {}
)
