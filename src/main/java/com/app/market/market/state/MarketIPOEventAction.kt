/*
 * Bundles the IPO screen's user-action callbacks into one stable value, so UI code can receive
 * every handler together instead of separately.
 */
package com.app.market.market.state

import androidx.compose.runtime.Stable

@Stable
data class MarketIPOEventAction(
    val chooseAccount: () -> Unit,
    val detailEventAction: (String, Int) -> Unit,
    val detailEventActioning: (String, Boolean) -> Unit,
    val detailEventing: (String) -> Unit,
    val moreSymbol: () -> Unit,
    val submitAppcation: () -> Unit,
    val jumpIpoCenter: (index: Int) -> Unit,
    val toSubscriber: (id: String) -> Unit,//跳转认购页
    val grayTrade: (id: String) -> Unit
)
