/*
 * Holds the orders screen's settings and view-selection callbacks; both default to private no-op
 * functions, so an argument-less instance ignores both events.
 */
package com.app.trade.orders.state

import androidx.compose.runtime.Stable
import com.app.base.bean.sealed.OrdersView

@Stable
data class OrdersEvent(
    val settingEvent: () -> Unit = ::ignoreSetting,
    val selectEvent: (OrdersView) -> Unit = ::ignoreSelect,
) {
    companion object {
        private fun ignoreSetting() {
        }

        private fun ignoreSelect(view: OrdersView) {
        }
    }
}
