package com.app.ui.ui.optionchain

import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClick
import com.app.ui.ui.optionchain.OptionChainVM.EventAction
import com.app.ui.ui.optionchain.bean.OptionType

/**
 * Click handler for one option type; time is compared against the current clock in milliseconds.
 */
class OptionTypeClick(
    private val time:Int,
    private val eventAction: EventAction,
    private val item:OptionType
) : () -> Unit {

    // throttles repeated clicks
    fun performClick() {
        // Fires only when at least time ms have passed since the last accepted click, then records
        // the current click time.
        System.currentTimeMillis().let { cur ->
            if (cur - time >= lastClickTime()) {
                eventAction.optionType(item)
                cur.recordClick()
            }
        }
    }

    override fun invoke() {
        performClick()
    }

}
