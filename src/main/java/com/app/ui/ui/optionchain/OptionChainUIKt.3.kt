package com.app.ui.ui.optionchain

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.base.bean.OptionSummary
import com.app.base.utils.kt.displayOrEmpty
import com.app.base.utils.kt.formatVolume
import com.app.base.utils.kt.parseBigDecimal
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.ui.StockColor
import com.app.ui.theme.emphasize
import com.app.ui.theme.labelStyle
import com.app.ui.theme.valueStyle
import java.math.BigDecimal
import java.math.RoundingMode

@Composable
fun optionSummaryRow(optionSummary: MutableState<OptionSummary?>, symbol: String) {
    // Keyed on symbol, so a new symbol disposes the old subscription before subscribing again;
    // this keeps one live subscription per row.
    DisposableEffect(symbol) {
        subscribeOptionSummary(symbol, this)
    }
    // Reads the socket cache on every recomposition. The state is only overwritten when the cache
    // has an entry, so the last known summary stays shown until new data arrives.
    val value = SocketManage.getOptionSummary()[symbol]
    if (value != null) {
        optionSummary.value = value
    }
    // Share of the call volume in the total volume, 0.5 when neither side has volume
    val callRatio = remember(optionSummary.value) {
        optionSummary.value?.let { summary ->
            val callDecimal = parseBigDecimal(summary.callVol)
            val putDecimal = parseBigDecimal(summary.putVol)
            when {
                // Zero or negative volumes count as no volume on that side. One-sided volume pins
                // the bar to 0 or 1 instead of dividing.
                callDecimal <= BigDecimal.ZERO && putDecimal <= BigDecimal.ZERO -> 0.5f
                callDecimal <= BigDecimal.ZERO -> 0.0f
                putDecimal <= BigDecimal.ZERO -> 1.0f
                else -> callDecimal.divide(
                    putDecimal.add(callDecimal),
                    2,
                    RoundingMode.HALF_DOWN
                ).toFloat()
            }
        } ?: 0.5f
    }
    // Keyed on the same state as callRatio, so both always describe the same summary.
    val ratio = remember(optionSummary.value) {
        val summary = optionSummary.value
        var result = "0:0"
        if (summary != null) {
            val callDecimal = parseBigDecimal(summary.callVol)
            // When both volumes parse to zero, "0:0" is shown, even though the bar sits at 0.5.
            if (callDecimal != BigDecimal.ZERO || parseBigDecimal(summary.putVol) != BigDecimal.ZERO) {
                // Reuses the call ratio, already rounded to two places. For example, call 1 and
                // put 2 give 0.33, which shows as "33:67".
                val callPercent = BigDecimal("100")
                    .multiply(BigDecimal(callRatio.toString()))
                    .setScale(0, RoundingMode.HALF_DOWN)
                // The put share is taken as the complement, so the two numbers always add up to
                // 100.
                val putPercent = BigDecimal("100").subtract(callPercent)
                result = callPercent.toPlainString() + ":" + putPercent.toPlainString()
            }
        }
        result
    }
    val modifierValue = Modifier.padding(vertical = 9.dp)
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SplitBar(fraction = callRatio)
        Row(
            modifier = modifierValue,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = stringResource(id = R.string.option_chain_call),
                style = labelStyle(),
                color = StockColor.colorForFlag(flag = true),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = optionSummary.value?.run { callVol }?.let {
                    formatVolume(it)
                }.displayOrEmpty() + stringResource(id = R.string.option_unit_sheet),
                style = labelStyle().emphasize()
            )
            // Equal weights on both sides split the spare width, which keeps the ratio text
            // centred between the two volumes.
            Spacer(modifier = Modifier.weight(0.5f))
            Text(
                text = ratio,
                style = valueStyle().emphasize(),
            )
            Spacer(modifier = Modifier.weight(0.5f))
            Text(
                text = optionSummary.value?.run { putVol }?.let {
                    formatVolume(it)
                }.displayOrEmpty() + stringResource(id = R.string.option_unit_sheet),
                style = labelStyle().emphasize()
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(id = R.string.option_chain_put),
                style = labelStyle(),
                color = StockColor.colorForFlag(flag = false),
            )
        }
    }
}

private fun subscribeOptionSummary(symbol: String, effectScope: DisposableEffectScope): DisposableEffectResult =
    SubscribeType.USVolumeStat(
        optionSummarySubscribeCode(symbol),
        listOf(
            symbol
        ).filter {
            // An empty symbol is dropped, so the subscription can carry an empty symbol list.
            it.isNotEmpty()
        }
    ).run {
        SocketManage.subscribe(this)
        // Unsubscribes the same subscription object that was subscribed above.
        effectScope.onDispose {
            SocketManage.unSubscribe(this)
        }
    }
