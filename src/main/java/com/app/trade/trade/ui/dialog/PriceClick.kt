/*
 * Throttles a price click: on invoke it reads a PriceBean from priceState, parses its currentPrice
 * into a BigDecimal for priceClick, then records the click time.
 */
package com.app.trade.trade.ui.dialog

import androidx.compose.runtime.State
import com.app.base.utils.kt.parseBigDecimal
import com.app.trade.bean.PriceBean
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.markClickTime
import java.math.BigDecimal

/**
 * 现价点击事件处理类
 * 功能：处理现价的点击交互，包含点击防抖动控制和价格回调功能
 *
 * 1. 继承 Function0<Unit> 接口，实现无参数无返回值的 lambda 表达式
 * 2. 通过 lastClickTime 实现基础的防抖动控制，防止快速连续点击
 */
class PriceClick(
    private val lastClickTime: Int,
    private val priceClick: (BigDecimal) -> Unit,
    private val priceState: State<*>,
) : Function0<Unit> {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // The field is subtracted as an interval, so an early click gets neither a callback nor a
        // new mark.
        if (now - lastClickTime >= lastClickTime()) {
            priceClick(priceBeanOf(priceState).currentPrice.parseBigDecimal())
            markClickTime(now)
        }
    }
}

/**
 * Any value that is not a PriceBean, null included, gives a fresh PriceBean().
 */
private fun priceBeanOf(state: State<*>): PriceBean = state.value as? PriceBean ?: PriceBean()
