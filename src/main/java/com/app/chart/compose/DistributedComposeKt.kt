/*
 * Renders a trade-distribution table in Compose: a header row of column titles with an optional
 * sort icon, then a lazy list with one row per TradeDistributedItem, or a single empty-state item
 * when the list is empty. DistributedContent builds the header and passes its LazyListScope to
 * buildDistributedItems, which emits distributedItemRow for each entry. Each row formats price and
 * volumes from BigDecimal values and ends with ProgressCompose, a stacked bar scaled against the
 * item's maxCountVolume. Sort state belongs to the caller: the header only draws the icon matching
 * sortDescending and calls onSortClick, with clicks debounced through the shared lastClickTime.
 */
package com.app.chart.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.base.utils.kt.formatNumberFixed
import com.app.base.utils.kt.parseBigDecimal
import com.app.base.utils.kt.percentFromDecimal
import com.app.chart.util.formatAbbreviatedDecimal
import com.app.net.api.trade.response.TradeDistributedItem
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.tableTextStyle
import com.app.ui.ui.compose.lastClickTime
import java.math.BigDecimal

/**
 * sortDescending only chooses which icon is drawn; distributedList is shown in the order given.
 * When showSortIcon is false, no icon or click handler exists. The default onSortClick is a
 * remembered no-op, so the default keeps the same lambda instance across recompositions.
 */
@Composable
fun DistributedContent(distributedList: List<TradeDistributedItem>, sortDescending: Boolean = true, showSortIcon: Boolean = false, onSortClick: () -> Unit = remember { {} }) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Column widths come from the weight values. The 16 dp spacing here is the same spacing
        // distributedItemRow uses between its cells.
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.trade_transaction_price),
                color = colorResource(AppColor.current.textSecondary()),
                style = tableTextStyle(),
                modifier = Modifier.weight(6.6f)
            )
            Text(
                text = stringResource(R.string.trade_main_buy),
                color = colorResource(AppColor.current.textSecondary()),
                style = tableTextStyle(),
                modifier = Modifier.weight(5.2f),
                textAlign = TextAlign.End
            )
            Text(
                text = stringResource(R.string.trade_main_sell),
                color = colorResource(AppColor.current.textSecondary()),
                style = tableTextStyle(),
                modifier = Modifier.weight(5.2f),
                textAlign = TextAlign.End
            )
            Text(
                text = stringResource(R.string.trade_transaction_vol),
                color = colorResource(AppColor.current.textSecondary()),
                style = tableTextStyle(),
                modifier = Modifier.weight(5.2f),
                textAlign = TextAlign.End
            )
            // The last header slot holds both the proportion title and the sort icon. The title
            // has weight 1f, so it fills whatever width the icon leaves and sits right-aligned
            // against it.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.weight(7.1f)
            ) {
                Text(
                    text = stringResource(R.string.trade_proportion),
                    color = colorResource(AppColor.current.textSecondary()),
                    style = tableTextStyle(),
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.End,
                )
                if (showSortIcon) {
                    if (sortDescending) {
                        Icon(
                            painter = painterResource(id = R.drawable.icon_sort_desc),
                            contentDescription = null,
                            modifier = Modifier.clickable(
                                interactionSource = MutableInteractionSource(), indication = null
                            ) {
                                // Ignore clicks within 200 ms of the previous one
                                val currentTimeMillis = System.currentTimeMillis()
                                // lastClickTime is shared top-level state, so this 200 ms window
                                // also interacts with any other code that reads or writes it.
                                // Example: with the last accepted click at 1000 ms, a tap at 1150
                                // gives 950 < 1000 and is ignored, while a tap at 1200 gives 1000
                                // >= 1000 and runs. The timestamp is updated only on accepted
                                // clicks, so ignored taps do not extend the window.
                                if (currentTimeMillis - 200 >= lastClickTime) {
                                    onSortClick()
                                    lastClickTime = currentTimeMillis
                                }
                            })
                    } else {
                        // The ascending icon uses the same debounce rule and shared timestamp as
                        // the descending one.
                        Icon(
                            painter = painterResource(id = R.drawable.icon_sort_asc),
                            contentDescription = null,
                            modifier = Modifier.clickable(
                                interactionSource = MutableInteractionSource(), indication = null
                            ) {
                                val currentTimeMillis = System.currentTimeMillis()
                                if (currentTimeMillis - 200 >= lastClickTime) {
                                    onSortClick()
                                    lastClickTime = currentTimeMillis
                                }
                            })
                    }
                }
            }

        }

        // The rows are built through buildDistributedItems, which decides between the empty state
        // and the data rows; 12 dp separates the rows.
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            buildDistributedItems(
                distributedList = distributedList,
                lazyColumn = this
            )
        }
    }
}

/**
 * This is not composable. It runs inside the LazyColumn content lambda and only registers items on
 * the given scope. An empty list produces exactly one EmptyContent item that fills the size with
 * IME padding. Otherwise it registers one item per index without keys, so items are identified by
 * position.
 */
fun buildDistributedItems(
    distributedList: List<TradeDistributedItem>,
    lazyColumn: LazyListScope
) {
    if (distributedList.isEmpty()) {
        lazyColumn.item {
            EmptyContent(
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding()
            )
        }
    } else {
        lazyColumn.items(distributedList.size) { index ->
            distributedItemRow(item = distributedList[index])
        }
    }
}

/**
 * Each numeric field is converted with the BigDecimal constructor, which throws rather than
 * falling back to a default when the value cannot be parsed. Nothing here catches that error.
 */
@Composable
fun distributedItemRow(item: TradeDistributedItem) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The price is formatted with a fixed precision argument of 3, while the volume columns
        // use the abbreviated formatter.
        Text(
            text = formatNumberFixed(BigDecimal(item.price), 3),
            color = colorResource(AppColor.current.textPrimary()),
            style = tableTextStyle(),
            modifier = Modifier.weight(6.6f),
            textAlign = TextAlign.Start
        )
        // Buy text uses colorForValue("1") and sell text uses colorForValue("-1"). These are the
        // same colours as the buy and sell segments in ProgressCompose, so the numbers match the
        // bar.
        Text(
            text = formatAbbreviatedDecimal(BigDecimal(item.buyVolume)),
            color = StockColor.colorForValue("1"),
            style = tableTextStyle(),
            modifier = Modifier.weight(5.2f),
            textAlign = TextAlign.End
        )
        Text(
            text = formatAbbreviatedDecimal(BigDecimal(item.sellVolume)),
            color = StockColor.colorForValue("-1"),
            style = tableTextStyle(),
            modifier = Modifier.weight(5.5f),
            textAlign = TextAlign.End
        )
        Text(
            text = formatAbbreviatedDecimal(BigDecimal(item.countVolume)),
            color = colorResource(AppColor.current.textPrimary()),
            style = tableTextStyle(),
            modifier = Modifier.weight(5.5f),
            textAlign = TextAlign.End
        )
        // The bar fills the last column at 20 dp high, with its percentage label turned off.
        ProgressCompose(
            item,
            Modifier
                .weight(6.8f)
                .height(20.dp),
            false
        )
    }
}

/**
 * Segment widths are each volume divided by maxCountVolume. A transparent filler takes
 * (maxCountVolume − countVolume) / maxCountVolume, so the row with the largest count fills the
 * width and the others leave empty space at the end. Example: buy 30, sell 20, eq 10, count 60,
 * max 100 gives weights 0.3, 0.2, 0.1 and 0.4, so the coloured parts take 30%, 20% and 10% of the
 * width. Zero-valued segments are skipped because Compose's weight modifier rejects weights that
 * are not greater than zero.
 */
@Composable
fun ProgressCompose(item: TradeDistributedItem, modifier: Modifier = Modifier, showPercent: Boolean = true) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            if (item.buyVolume.toFloat() != 0f) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(item.buyVolume.toFloat() / item.maxCountVolume.toFloat())
                        .background(StockColor.colorForValue("1"))
                )
            }
            if (item.sellVolume.toFloat() != 0f) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(item.sellVolume.toFloat() / item.maxCountVolume.toFloat())
                        .background(StockColor.colorForValue("-1"))
                )
            }
            if (item.eqVolume.toFloat() != 0f) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(item.eqVolume.toFloat() / item.maxCountVolume.toFloat())
                        .background(colorResource(AppColor.current.neutral()))
                )
            }
            // A difference of zero means this item's count equals the maximum, so no filler is
            // added and the coloured segments share the full width.
            if (item.maxCountVolume.toFloat() - item.countVolume.toFloat() != 0f) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight((item.maxCountVolume.toFloat() - item.countVolume.toFloat()) / item.maxCountVolume.toFloat())
                        .background(Color.Transparent)
                )
            }
        }
        // The Box draws its children in order, so the label sits on top of the bar at its right
        // end. The label is volumePre parsed with parseBigDecimal and shown as a percentage
        // without a sign.
        if (showPercent) {
            Text(
                text = parseBigDecimal(item.volumePre).percentFromDecimal(withSign = false),
                color = colorResource(AppColor.current.textPrimary()),
                style = tableTextStyle(),
                modifier = Modifier.align(Alignment.CenterEnd)
            )
        }
    }
}
