/*
 * Click handler that opens the trade screen for the current option, gated by a shared last-click
 * timestamp.
 */
package com.app.trade.quotation

import androidx.compose.runtime.State
import com.app.base.Nav3Controller
import com.app.trade.bean.OptionBean
import com.app.ui.nav.TradeScreen
import com.app.ui.ui.compose.lastClickTime

class OptionTradeClickListener(
    private val time: Int,
    private val optionDelegate: State<OptionBean?>,
    private val navController: Nav3Controller
) : Function0<Unit> {
    override fun invoke() {
        performClick()
    }
    fun performClick() {
        val now = System.currentTimeMillis()
        // Debounce: ignore clicks within the interval since the last one
        if (now - time < lastClickTime) return
        
        // The option is read when the click happens, not when the listener is built. A null option
        // opens nothing.
        val bean = getOptionBeanValue(optionDelegate)
        if (bean != null) {
            TradeScreen.openTradeByCode(navController, bean)
        }
        
        // The shared timestamp is updated even when no option was available.
        lastClickTime = now
    }
}

fun getOptionBeanValue(optionState: State<OptionBean?>): OptionBean? = optionState.value
