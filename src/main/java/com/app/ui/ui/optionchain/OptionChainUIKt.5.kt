package com.app.ui.ui.optionchain

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.app.base.bean.type.Exchange
import com.app.base.utils.kt.formatPrice
import com.app.base.utils.kt.formatQuantity
import com.app.base.utils.kt.formatRate
import com.app.base.utils.kt.formatSize
import com.app.base.utils.kt.orEmptyText
import com.app.base.utils.kt.prependSign
import com.app.ui.StockColor
import com.app.ui.theme.defaultFont
import com.app.ui.theme.textStyleOf
import com.app.ui.ui.optionchain.bean.ChainData

// Quote cells of one option row: bid, ask, last, change, volume, open interest, IV, premium,
// Greeks, intrinsic and time value, high, low and previous close.
@Composable
fun QuoteCells(state: MutableState<ChainData>) {
    // Both values are read from state inside composition, so a change to the snapshot or the
    // Greeks recomposes the whole row; either may be null, and every cell then falls back to
    // orEmptyText.
    val s = state.value.snapshot.value
    val g = state.value.chainGreeks.value
    val colWidth = 64.dp
    val style = textStyleOf(defaultFont())

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Every column shares one fixed width so the cells line up with the header and with other
        // rows; a long value has to fit in 64dp.
        fixedWidthBox(colWidth) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Prices are colored against previous close, so a row with no preClose gets
                // whatever colorForDifference returns for a null reference.
                Text(
                    text = (s?.bidPrice?.let { it.formatPrice(Exchange.USOption) }.orEmptyText()),
                    style = style.copy(color = StockColor.colorForDifference(s?.bidPrice, s?.preClose))
                )
                // Size goes through the same null fallback as price, so a missing bid size shows
                // the placeholder, not a bare "x"; a present size gets an "x" prefix and up to
                // four decimals.
                Text(text = if(s?.bidVol == null){ null.orEmptyText() }else{ s.bidVol?.let { "x"+it.formatSize(maxScale = 4).orEmptyText() } ?: null.orEmptyText() }, style = style)
            }
        }
        fixedWidthBox(colWidth) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = (s?.askPrice?.let { it.formatPrice(Exchange.USOption) }.orEmptyText()),
                    style = style.copy(color = StockColor.colorForDifference(s?.askPrice, s?.preClose))
                )
                Text(text = if(s?.askVol == null){ null.orEmptyText() }else{ s.askVol?.let { "x"+it.formatSize(maxScale = 4).orEmptyText() } ?: null.orEmptyText() }, style = style)
            }
        }
        fixedWidthBox(colWidth) {
            Text(
                text =( s?.last?.let { it.formatPrice(Exchange.USOption) }.orEmptyText()),
                style = style.copy(color = StockColor.colorForDifference(s?.last, s?.preClose))
            )
        }
        fixedWidthBox(colWidth) {
            // The sign is prepended only after formatting and only when a rate exists, so a null
            // rate shows the placeholder rather than a lone sign.
            Text(
                text = (s?.changeRate?.let { it.formatRate() }?.prependSign().orEmptyText()),
                style = style.copy(color = StockColor.colorForValue(s?.changeRate))
            )
        }
        fixedWidthBox(colWidth) { Text(text = (s?.volume?.let { it.formatQuantity(maxScale = 2, minScale = 0) }.orEmptyText()), style = style) }
        fixedWidthBox(colWidth) { Text(text = (s?.position?.let { it.formatQuantity(maxScale = 2, minScale = 0) }.orEmptyText()), style = style) }
        fixedWidthBox(colWidth) { Text(text = (g?.iv?.let { it.formatRate() }.orEmptyText()), style = style) }
        fixedWidthBox(colWidth) { Text(text = (s?.premium?.let { it.formatRate() }.orEmptyText()), style = style) }
        // Greeks are formatted with exactly four decimals so their digits line up down the column,
        // unlike volume and open interest, which drop trailing zeros.
        fixedWidthBox(colWidth) { Text(text = (g?.delta?.let { it.formatQuantity(maxScale = 4, minScale = 4) }.orEmptyText()), style = style) }
        fixedWidthBox(colWidth) { Text(text = (g?.gamma?.let { it.formatQuantity(maxScale = 4, minScale = 4) }.orEmptyText()), style = style) }
        fixedWidthBox(colWidth) { Text(text = (g?.vega?.let { it.formatQuantity(maxScale = 4, minScale = 4) }.orEmptyText()), style = style) }
        fixedWidthBox(colWidth) { Text(text = (g?.theta?.let { it.formatQuantity(maxScale = 4, minScale = 4) }.orEmptyText()), style = style) }
        fixedWidthBox(colWidth) { Text(text = (g?.rho?.let { it.formatQuantity(maxScale = 4, minScale = 4) }.orEmptyText()), style = style) }
        // Intrinsic value always shows two decimals, while time value sets only a maximum, so the
        // two columns can differ in width for the same amount.
        fixedWidthBox(colWidth) { Text(text = (s?.intrinsicValue?.let { it.formatQuantity(maxScale = 2, minScale = 2) }.orEmptyText()), style = style) }
        fixedWidthBox(colWidth) { Text(text = (s?.timeValue?.let { it.formatQuantity(maxScale = 2) }.orEmptyText()), style = style) }
        fixedWidthBox(colWidth) {
            Text(
                text = (s?.high?.let { it.formatPrice(Exchange.USOption) }.orEmptyText()),
                style = style.copy(color = StockColor.colorForDifference(s?.high, s?.preClose))
            )
        }
        fixedWidthBox(colWidth) {
            Text(
                text = (s?.low?.let { it.formatPrice(Exchange.USOption) }.orEmptyText()),
                style = style.copy(color = StockColor.colorForDifference(s?.low, s?.preClose))
            )
        }
        fixedWidthBox(colWidth) { Text(text = (s?.preClose?.let { it.formatPrice(Exchange.USOption) }.orEmptyText()), style = style) }
    }
}
