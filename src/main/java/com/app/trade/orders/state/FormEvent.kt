/*
 * Carries the callback run when a form type is selected; by default it does nothing.
 */
package com.app.trade.orders.state

import androidx.compose.runtime.Stable
import com.app.base.bean.sealed.OrdersView

@Stable
data class FormEvent(
    // 完整表单 选中类型的回调
    val selectEvent: (OrdersView) -> Unit = {

    }
)
