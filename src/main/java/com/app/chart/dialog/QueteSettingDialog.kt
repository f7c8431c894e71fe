/*
 * Renders a bottom-sheet dialog of quote chart settings: two toggle options for the price line and
 * the buy/sell points, a two-column grid of main chart types and, outside trade mode, up to eight
 * chart-height chips in two rows of four. The three small composables above the content draw one
 * option each and share one selection look: a transparent fill with a primary border when
 * selected, and a surface fill with a matching surface border otherwise. No option holds its own
 * selected state. Each tap only calls back with the chosen value, so the caller must pass new
 * selection values for the highlight to move. All taps go through one 200 ms throttle built on the
 * shared lastClickTime.
 */
package com.app.chart.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.chart.model.ChartAdjustMethod
import com.app.chart.model.ChartHeight
import com.app.chart.model.ChiefChartType
import com.app.chart.model.getIconRes
import com.app.chart.model.getLabel
import com.app.chart.model.toLabel
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.boldFontFamily
import com.app.ui.theme.colorResource
import com.app.ui.theme.regularFontFamily
import com.app.ui.ui.compose.dialogContent
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.kit.dialog.BaseBottomDialog
import com.app.ui.ui.kit.dialog.KitDialogTop

/**
 * Draws a chart-type option with its label at the start and its icon pushed to the far end of the
 * row. The caller's modifier comes first in the chain, so a weight or click handler it adds wraps
 * the rounded background and border.
 */
@Composable
fun SelectableItem(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    iconRes: Int,
) {
    // When unselected, the border has the same color as the fill, so the outline disappears and
    // only the selected item shows a visible primary outline.
    val bg = if (selected) Color.Transparent else colorResource(id = AppColor.current.surfaceRes)
    val border = if (selected) colorResource(id = AppColor.current.primaryRes) else colorResource(id = AppColor.current.surfaceRes)
    Row(
        modifier = modifier
            .background(bg, RoundedCornerShape(8.dp))
            .border(1.dp, border, RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = text,
            color = colorResource(id = AppColor.current.primaryRes),
            style = if (selected) boldFontFamily() else regularFontFamily()
        )
        // The weighted spacer takes up all leftover width, so the 20 dp icon stays at the right
        // edge whatever the label length.
        Spacer(Modifier.weight(1f))
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colorResource(id = AppColor.current.secondaryRes)
        )
    }
}

/**
 * Draws one centered chart-height label in a chip with the same selected and unselected styling as
 * the other options, but with a fixed width instead of a weight.
 */
@Composable
fun ChartHeightChip(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
) {
    val bg = if (selected) Color.Transparent else colorResource(id = AppColor.current.surfaceRes)
    val border = if (selected) colorResource(id = AppColor.current.primaryRes) else colorResource(id = AppColor.current.surfaceRes)
    // The 77 dp width is fixed, so a row of four chips with 12 dp gaps needs 4 × 77 + 3 × 12 = 344
    // dp, plus the 16 dp padding on each side of the row.
    Box(
        modifier = modifier
            .width(77.dp)
            .background(bg, RoundedCornerShape(8.dp))
            .border(1.dp, border, RoundedCornerShape(8.dp))
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = colorResource(id = AppColor.current.primaryRes),
            style = if (selected) boldFontFamily() else regularFontFamily()
        )
    }
}

/**
 * Draws a checkbox-style toggle in which an icon at the start shows the state and the label
 * follows 8 dp after it.
 */
@Composable
fun CheckableOption(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean
) {
    val bg = if (selected) Color.Transparent else colorResource(id = AppColor.current.surfaceRes)
    val border = if (selected) colorResource(id = AppColor.current.primaryRes) else colorResource(id = AppColor.current.surfaceRes)
    Row(
        modifier = modifier
            .background(bg, RoundedCornerShape(8.dp))
            .border(1.dp, border, RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Selection swaps both the mipmap image and its tint, so an unselected option shows the
        // unselect image in the disabled color.
        Icon(
            painter = painterResource(if (selected) R.mipmap.chart_selected else R.mipmap.chart_unselect),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = colorResource(id = if (selected) AppColor.current.primaryRes else AppColor.current.disabledRes)
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = text,
            color = colorResource(id = AppColor.current.primaryRes),
            style = if (selected) boldFontFamily() else regularFontFamily()
        )
    }
}

/**
 * Builds the body of the settings sheet from plain values and callbacks, with the three sections
 * stacked in a scrollable column. Whether an option is highlighted comes only from showPrice,
 * showSellBuyPoint, selectType and selectHeight, so nothing changes on screen until the caller
 * recomposes with new values.
 */
@Composable
fun QueteSettingContent(
    modifier: Modifier = Modifier.dialogContent(),
    listEx: List<ChartAdjustMethod> = listOf(),
    listType: List<ChiefChartType> = listOf(),
    listHeight: List<ChartHeight> = listOf(),
    selectEx: ChartAdjustMethod = ChartAdjustMethod.None,
    selectType: ChiefChartType = ChiefChartType.Candles,
    selectHeight: ChartHeight = ChartHeight.Normal,
    showPrice: Boolean = true,
    showSellBuyPoint: Boolean = true,
    isTrade: Boolean = false,
    onClickEx: (ChartAdjustMethod) -> Unit = {},
    onClickType: (ChiefChartType) -> Unit,
    onClickHeight: (ChartHeight) -> Unit = {},
    onClickPrice: () -> Unit,
    onClickSellBuyPoint: () -> Unit,
    onDismissRequest: () -> Unit = {},
) {
    // The context is read once here because toLabel needs a Context to build each chart-type
    // label.
    val context = LocalContext.current

    // The card color with rounded top corners only is meant to sit flush against the bottom edge
    // of the sheet.
    Column(
        modifier = modifier
            .background(
                colorResource(id = AppColor.current.cardRes),
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Only this inner column scrolls, so tall content such as a long type grid can scroll
        // while the outer card background stays in place.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = stringResource(R.string.chart_tag),
                color = colorResource(id = AppColor.current.secondaryRes),
                style = bodyStyle(),
                modifier = Modifier.padding(top = 17.5.dp, start = 16.dp, bottom = 5.5.dp),
            )
            // Index 0 labels the price-line toggle and index 1 labels the buy/sell-point toggle,
            // in the order used below.
            val listItems = listOf(
                stringResource(R.string.price_line),
                stringResource(R.string.sell_buy_put_point)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both toggles take weight 1f, so they split the row width equally after the 12 dp
                // gap.
                CheckableOption(
                    modifier = Modifier
                        .weight(1f)
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            // 距上次点击不少于200毫秒才响应，并更新点击时间
                            val now = System.currentTimeMillis()
                            // The check uses the shared lastClickTime, so it throttles across
                            // every option in this sheet, not just this one. For example, a tap at
                            // 1000 ms fires, a tap on any option at 1150 ms is ignored (150 <
                            // 200), and one at 1200 ms fires.
                            if (now - lastClickTime >= 200) {
                                onClickPrice()
                                // The time is stored only when the callback fires, so ignored taps
                                // do not extend the quiet window.
                                lastClickTime = now
                            }
                        },
                    text = listItems[0],
                    selected = showPrice
                )

                // Uses the same throttle and equal weighting as the price-line toggle, but reports
                // through onClickSellBuyPoint.
                CheckableOption(
                    modifier = Modifier
                        .weight(1f)
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            // 距上次点击不少于200毫秒才响应，并更新点击时间
                            val now = System.currentTimeMillis()
                            if (now - lastClickTime >= 200) {
                                onClickSellBuyPoint()
                                lastClickTime = now
                            }
                        },
                    text = listItems[1],
                    selected = showSellBuyPoint
                )
            }

            Text(
                text = stringResource(R.string.chart_view_main_chart_type),
                color = colorResource(id = AppColor.current.secondaryRes),
                style = bodyStyle(),
                modifier = Modifier.padding(top = 17.5.dp, start = 16.dp, bottom = 5.5.dp),
            )

            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // This rounds up, so an odd count still gets a row for its last item: 5 types give
                // (5 + 1) / 2 = 3 rows, and an empty list gives 0 rows and no grid.
                val rows = (listType.size + 1) / 2
                // Type grid, two items per row
                for (i in 0 until rows) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        for (j in 0 until 2) {
                            // Items fill the grid row by row. In row 2, j = 0 and 1 give indices 4
                            // and 5, so with 5 types index 5 falls through to the spacer branch.
                            val idx = i * 2 + j
                            if (idx < listType.size) {
                                val item = listType[idx]
                                SelectableItem(
                                    modifier = Modifier
                                        .weight(1f)
                                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                                            // 距上次点击不少于200毫秒才响应，并更新点击时间
                                            val now = System.currentTimeMillis()
                                            if (now - lastClickTime >= 200) {
                                                // listType[idx] is the same element as item, since
                                                // idx is captured for this cell and is already
                                                // bounds-checked above.
                                                onClickType(listType[idx])
                                                lastClickTime = now
                                            }
                                        },
                                    text = item.toLabel(context),
                                    selected = selectType == item,
                                    iconRes = item.getIconRes()
                                )
                            } else {
                                // placeholder keeps a lone last item at half width
                                Spacer(Modifier.weight(1f))
                            }
                        }
                    }
                }
            }

            // In trade mode the whole height section, its title and both chip rows are left out of
            // the sheet.
            if (!isTrade) {
                Text(
                    text = stringResource(R.string.chart_height),
                    color = colorResource(id = AppColor.current.secondaryRes),
                    style = bodyStyle(),
                    modifier = Modifier.padding(top = 17.5.dp, start = 16.dp, bottom = 5.5.dp),
                )

                // chart height chips, four per row
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp).padding(top = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The first row shows list positions 0 to 3. A list shorter than four shows
                    // only what it has, and an empty list leaves the row blank.
                    listHeight.take(4).forEach { item ->
                        ChartHeightChip(
                            modifier = Modifier
                                .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                                    // 距上次点击不少于200毫秒才响应，并更新点击时间
                                    val now = System.currentTimeMillis()
                                    if (now - lastClickTime >= 200) {
                                        onClickHeight(item)
                                        lastClickTime = now
                                    }
                                },
                            text = item.getLabel(), selected = item == selectHeight
                        )
                    }
                }
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp).padding(top = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The second row shows positions 4 to 7, so with 6 heights it holds two chips.
                    // Any height after the eighth is never shown.
                    listHeight.drop(4).take(4).forEach { item ->
                        ChartHeightChip(
                            modifier = Modifier
                                .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                                    // 距上次点击不少于200毫秒才响应，并更新点击时间
                                    val now = System.currentTimeMillis()
                                    if (now - lastClickTime >= 200) {
                                        onClickHeight(item)
                                        lastClickTime = now
                                    }
                                },
                            text = item.getLabel(),
                            selected = item == selectHeight)
                    }
                }
            }

            // The fixed gap at the end of the scrolling column keeps the last row from sitting
            // against the bottom edge of the sheet.
            Spacer(Modifier.height(40.dp))
        }
    }
}

/**
 * Shows the settings content inside a titled bottom dialog and passes every value and callback
 * through unchanged. The show state is handed to the base dialog, which decides whether the sheet
 * is visible.
 */
@Composable
fun QueteSettingDialog(
    show: MutableState<Boolean>,
    listEx: List<ChartAdjustMethod> = listOf(),
    listType: List<ChiefChartType> = listOf(),
    listHeight: List<ChartHeight> = listOf(),
    selectEx: ChartAdjustMethod = ChartAdjustMethod.None,
    selectType: ChiefChartType = ChiefChartType.Candles,
    selectHeight: ChartHeight = ChartHeight.Normal,
    showPrice: Boolean = true,
    showSellBuyPoint: Boolean = true,
    isTrade: Boolean = false,
    onClickEx: (ChartAdjustMethod) -> Unit = {},
    onClickType: (ChiefChartType) -> Unit,
    onClickHeight: (ChartHeight) -> Unit = {},
    onDismissRequest: () -> Unit,
    onClickPrice: () -> Unit,
    onClickSellBuyPoint : () -> Unit,
) {
    // onDismissRequest goes both to the base dialog's dismiss and to the title bar below, so
    // either way of closing reports to the caller through the same callback.
    BaseBottomDialog(
        show = show,
        onDismiss = onDismissRequest,
    ) {
        KitDialogTop(
            title = stringResource(R.string.chart_quote_setting),
            onDismissRequest = onDismissRequest,
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
        ) {
            // The content is called without a modifier, so it uses its default dialogContent()
            // modifier.
            QueteSettingContent(
                listEx = listEx,
                listType = listType,
                listHeight = listHeight,
                selectEx = selectEx,
                selectType = selectType,
                selectHeight = selectHeight,
                showPrice = showPrice,
                showSellBuyPoint = showSellBuyPoint,
                isTrade = isTrade,
                onClickEx = onClickEx,
                onClickType = onClickType,
                onClickHeight = onClickHeight,
                onClickPrice = onClickPrice,
                onClickSellBuyPoint = onClickSellBuyPoint,
                onDismissRequest = onDismissRequest)
        }
    }
}
