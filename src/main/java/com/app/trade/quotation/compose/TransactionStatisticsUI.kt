/*
 * Renders up to ten trade distribution items as a fixed-height scrolling list of rows, each
 * showing a price, a progress bar and a volume figure. TransactionStatisticsUI measures the widest
 * formatted price among those items and passes that width to every DistributedItemRow, so the
 * price column lines up; an empty list shows a placeholder instead.
 */
package com.app.trade.quotation.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.app.base.utils.kt.formatDecimal
import com.app.base.utils.kt.formatNumberFixed
import com.app.base.utils.kt.parseBigDecimal
import com.app.chart.compose.ProgressCompose
import com.app.net.api.trade.response.TradeDistributedItem
import com.app.ui.theme.AppColor
import com.app.ui.ui.compose.ImageTextPlaceholder
import com.app.ui.theme.colorResource
import com.app.ui.theme.textStyle

/**
 * The price takes the fixed width the caller passes in, then a 24 dp gap, and the bar and volume
 * split the remaining space 4:1 by weight.
 */
@Composable
fun DistributedItemRow(item: TradeDistributedItem, width: Dp) {
    Row(
        modifier = Modifier.height(22.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // This is the same formatNumberFixed call with 3 that TransactionStatisticsUI measures, so
        // the shown text matches the measured width.
        Text(
            formatNumberFixed(item.price.toBigDecimal(), 3),
            textAlign = TextAlign.Start,
            modifier = Modifier.width(width),
            color = colorResource(AppColor.current.colorResId()),
            style = textStyle()
        )
        Spacer(Modifier.width(24.dp))
        // With weights 4 and 1, a leftover 250 dp gives the bar 200 dp and the volume 50 dp.
        ProgressCompose(item, Modifier.weight(4f).height(12.dp), false)
        Text(
            formatDecimal(item.volumePre.parseBigDecimal()),
            textAlign = TextAlign.End,
            modifier = Modifier.weight(1f),
            color = colorResource(AppColor.current.colorResId()),
            style = textStyle()
        )
    }
}

@Composable
fun TransactionStatisticsUI(distributedList: List<TradeDistributedItem>) {

    // The widest price text among the shown items sets the width of the price column
    val longestItem = distributedList.take(10).maxByOrNull { item ->
        formatNumberFixed(item.price.toBigDecimal(), 3).length
    }
    // An empty list leaves longestItem null, so an empty string is measured and the width is zero,
    // but the placeholder branch never uses it.
    val longestPriceText = longestItem?.price
        ?.let { formatNumberFixed(it.toBigDecimal(), 3) }
        ?: ""
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    // The rows use the same textStyle, so this pixel width fits their price text.
    val textLayoutResult = textMeasurer.measure(AnnotatedString(longestPriceText), textStyle())
    LazyColumn(
        modifier = Modifier.height(290.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (distributedList.isEmpty()) {
            item {
                ImageTextPlaceholder()
            }
        } else {
            // Only the first ten items appear, the same ten used to find the widest price, so
            // every shown price fits the column.
            val list = distributedList.take(10)
            items(list.size) { index ->
                DistributedItemRow(
                    list[index],
                    with(density) { textLayoutResult.size.width.toDp() }
                )
            }
        }
    }
}
