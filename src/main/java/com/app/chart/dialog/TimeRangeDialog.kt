package com.app.chart.dialog

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.base.bean.TimePeriod
import com.app.base.bean.getDescription
import com.app.base.bean.type.Exchange
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.emphasizedTextStyle
import com.app.ui.theme.normalTextStyle
import com.app.ui.theme.titleTextStyle
import com.app.ui.ui.compose.defaultModifier
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.kit.dialog.BaseBottomDialog
import com.app.ui.ui.kit.dialog.KitDialogTop

/**
 * Shows the range picker as a bottom sheet whose visibility follows show. Picking a period hands
 * it straight to onSelectTimeConfirm, and closing the sheet is left to BaseBottomDialog and
 * KitDialogTop through onDismissRequest.
 */
@Composable
internal fun TimeRangeDialog(
    show: MutableState<Boolean>,
    list: List<TimePeriod> = listOf(),
    selectTime: TimePeriod,
    exchange: Exchange,
    onDismissRequest: () -> Unit = {},
    onSelectTimeConfirm: (TimePeriod) -> Unit,
) {
    BaseBottomDialog(show, onDismiss = onDismissRequest) {
        // The 24dp rounding applies only to the top corners, so the sheet's lower edge stays
        // square against the bottom of the screen.
        KitDialogTop(stringResource(R.string.chart_kline_range), onDismissRequest, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)) {
            ResolutionSelections(
                periods = list,
                selectTime = selectTime,
                exchange = exchange,
                onSelectTimeConfirm = onSelectTimeConfirm,
                onDismissRequest = { onDismissRequest() },
            )
        }
    }
}

/**
 * animateColorAsState animates from the old color to the new one whenever selected changes. It
 * returns a State, which SelectableItem reads through .value on every frame of the transition.
 */
@Composable
private fun animateBorderColor(selected: Boolean) = animateColorAsState(if (selected) colorResource(AppColor.current.accent()) else colorResource(AppColor.current.border()) ) 
/**
 * A selected item gets a transparent fill, so it is marked only by its accent border and text,
 * while unselected items keep the item background.
 */
@Composable
private fun animateBackgroundColor(selected: Boolean) = animateColorAsState(if (selected) Color.Transparent else colorResource(AppColor.current.itemBackground())) 
@Composable
private fun animateTextColor(selected: Boolean) = animateColorAsState(if (selected) colorResource(AppColor.current.accent()) else colorResource(AppColor.current.accent())) 

/**
 * Lays the items out in four equal columns. Every item that equals selectItem by == is drawn
 * selected, and a tap reports the tapped item through onItemClick.
 */
@Composable
fun ChartViewGridSelectionsCompose(
    modifier: Modifier = Modifier,
    selectItem: TimePeriod,
    items: List<TimePeriod>,
    onItemClick: (TimePeriod) -> Unit = {},
) {
    val spacedBy = 12.dp
    // Fixed grid height: one 44dp row plus spacing for every started row of four items
    val density = LocalDensity.current
    // For example, 7 items give 7 / 4 = 1 full row plus 1 for the remainder of 3, so 2 * (12 + 44)
    // = 112dp converted to pixels. Exactly 4 items give one row of 56dp, and an empty list gives a
    // height of 0. Spacing is counted once per row, so the last row also carries 12dp that no gap
    // needs.
    val height = with(density) { (spacedBy.toPx() + 44.dp.toPx()) * (items.size / 4 + if (items.size % 4 > 0) 1 else 0) }

    // The grid sits inside a vertically scrolling Column, so it must have a bounded height.
    // Without the height computed above it would receive an unbounded constraint, which Compose
    // rejects for lazy lists.
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = modifier.height(with(LocalDensity.current) { height.toDp() }),
        verticalArrangement = Arrangement.spacedBy(spacedBy),
        horizontalArrangement = Arrangement.spacedBy(spacedBy),
    ) {
        items(items.size) {
            val isSelected = items[it] == selectItem
            SelectableItem(
                text = items[it].getDescription(LocalContext.current),
                selected = isSelected,
            ) {
                onItemClick(items[it])
            }
        }
    }
}

/**
 * Builds up to three sections: minutes and hours from fixed lists chosen by exchange, then "other"
 * from periods. Each grid forwards a tap directly to onSelectTimeConfirm, so there is no separate
 * confirm step.
 */
@Composable
fun ResolutionSelections(
    periods: List<TimePeriod> = listOf(),
    modifier: Modifier = Modifier.defaultModifier(),
    selectTime: TimePeriod,
    exchange: Exchange,
    onSelectTimeConfirm: (TimePeriod) -> Unit,
    onDismissRequest: () -> Unit = {},
) {
    val configuration = LocalConfiguration.current
    val orientation = configuration.orientation
    Column(
        modifier = modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The bottom corners are clipped before the padding is applied. verticalScroll lets the
        // sections scroll when they are taller than the sheet allows.
        Column(
            modifier =
                Modifier
                    .wrapContentHeight()
                    .clip(RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp))
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 28.dp)
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SectionTitle(stringResource(R.string.chart_view_resolution_min_time))
            // USOption gets four minute periods. Every other exchange gets seven, adding Minute2,
            // Minute3 and Minute10.
            val minuteList = if (exchange == Exchange.USOption) {
                listOf(
                    TimePeriod.Minute1,
                    TimePeriod.Minute5,
                    TimePeriod.Minute15,
                    TimePeriod.Minute30,
                )
            } else {
                listOf(
                    TimePeriod.Minute1,
                    TimePeriod.Minute2,
                    TimePeriod.Minute3,
                    TimePeriod.Minute5,
                    TimePeriod.Minute10,
                    TimePeriod.Minute15,
                    TimePeriod.Minute30,
                )
            }

            ChartViewGridSelectionsCompose(
                Modifier
                    .padding(top = 8.dp),
                selectTime,
                minuteList,
                onItemClick = {
                    onSelectTimeConfirm(it)
                },
            )
            SectionTitle(stringResource(R.string.chart_view_resolution_hour_time))
            // USOption leaves out H4_2, so it has two hour periods against three for other
            // exchanges.
            val hourList = if (exchange == Exchange.USOption) {
                listOf(
                    TimePeriod.H1_2,
                    TimePeriod.H2_2,
                )
            } else {
                listOf(
                    TimePeriod.H1_2,
                    TimePeriod.H2_2,
                    TimePeriod.H4_2,
                )
            }
            ChartViewGridSelectionsCompose(
                Modifier
                    .padding(top = 8.dp),
                selectTime,
                hourList,
                onItemClick = {
                    onSelectTimeConfirm(it)
                },
            )
            // periods feeds only this third section. If periods is empty, or every entry already
            // appears in minuteList or hourList, neither the title nor the grid is shown. For
            // USOption, a Minute2 or H4_2 in periods falls through to this section, because
            // neither is in that exchange's fixed lists. For other exchanges, both are filtered
            // out.
            if (periods.isNotEmpty()) {
                val otherList = periods.filter {
                    it !in hourList && it !in minuteList
                }
                if (otherList.isNotEmpty()) {
                    SectionTitle(stringResource(R.string.currency_oth))
                    ChartViewGridSelectionsCompose(
                        Modifier
                            .padding(top = 8.dp),
                        selectTime,
                        otherList,
                        onItemClick = {
                            onSelectTimeConfirm(it)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Draws one grid cell with three animated colors. Taps are throttled through lastClickTime, which
 * is imported and therefore shared with any other code that reads or writes it.
 */
@Composable
private fun SelectableItem(
    text: String,
    selected: Boolean = false,
    onItemSelect: () -> Unit,
) {
    val backgroundColor = animateBackgroundColor(selected)
    val textColor = animateTextColor(selected)
    val strokeColor = animateBorderColor( selected)
    // indication = null turns off the ripple, so the animated colors are the only visual response
    // to a tap.
    val modifier = Modifier
        .clickable(indication = null, interactionSource = MutableInteractionSource()) {
            // Ignore clicks within 200 ms of the last accepted one
            val nowTimeMillis = System.currentTimeMillis()
            // Worked example: if the last accepted tap was at 1000 ms, a tap at 1150 gives 950 <
            // 1000 and is dropped. A tap at 1200 gives 1000 < 1000, which is false, so it is
            // accepted. lastClickTime moves only after onItemSelect runs, so dropped taps do not
            // extend the window.
            if (nowTimeMillis - 200 < lastClickTime) {
                return@clickable
            }
            onItemSelect()
            lastClickTime = nowTimeMillis
        }
        .border(width = 1.dp, shape = RoundedCornerShape(8.dp), color = strokeColor.value)
        .height(44.dp)
        .background(backgroundColor.value, RoundedCornerShape(8.dp))

    Box(
        modifier,
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = textColor.value,
            style = if (selected) emphasizedTextStyle() else normalTextStyle(),
        )
    }
}

@Composable
private fun SectionTitle(
    title: String,
) {
    // The 17.5dp top padding separates each section from the grid above it, including the first
    // title from the top of the sheet.
    Text(
        text = title,
        modifier = Modifier.padding(top = 17.5.dp),
        color = colorResource(AppColor.current.secondaryText()),
        textAlign = TextAlign.Center,
        style = titleTextStyle(),
    )
}
