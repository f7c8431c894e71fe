/*
 * Carries one symbol's two-sided book: bid and ask strings, a bidp share defaulting to 0.5, and
 * per-level price lists.
 */
package com.app.trade.bean

import com.app.base.bean.type.Exchange

data class BidAskBean(
    val exchange: Exchange? = null,
    val symbolID: String? = null,
    val bidString: String = "",
    val askString: String = "",
    val bidp: Float = 0.5f,
    val bidList: List<BidAskPriceBean> = emptyList(),
    val askList: List<BidAskPriceBean> = emptyList()
)
