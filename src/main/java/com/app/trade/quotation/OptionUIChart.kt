/*
 * Draws the chart for the current US option inside a lazy list item, with delay mode tied to the
 * user's level.
 */
package com.app.trade.quotation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.base.bean.type.Exchange
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bean.user.UserLevel
import com.app.chart.ChartUI
import com.app.trade.bean.OptionBean

internal class OptionUIChart(
    private val optionDelegate: State<OptionBean?>
) {
    @Composable
    operator fun invoke(itemScope: androidx.compose.foundation.lazy.LazyItemScope) {
        itemScope.composeChart()
    }
    @Composable
    fun LazyItemScope.composeChart() {
        val exchange = Exchange.USOption
        // Symbol and type may both be null before the option loads. The delay flag is collected
        // with lifecycle awareness, so a change in the user's level recomposes the chart.
        ChartUI(
            exchange = exchange.type,
            symbol = optionDelegate.value?.symbol,
            type = optionDelegate.value?.type,
            isDelay = LocalUserUtils.getLevel(exchange).collectAsStateWithLifecycle().value == UserLevel.DELAY,
        )
    }
}
