/*
 * Draws the chart's time-period selector bar: a row of period buttons sized to the measured width,
 * then a settings icon and a divider. ExchangeRangeSelectBar chooses the period list and
 * session-label mode from the exchange and passes them to TimePeriodRow. TimePeriodRow measures
 * each label with measureTextWidth to decide how many buttons fit, and renders each one as a
 * TimeRangeButton. Periods that do not fit form an overflow list, which is handed out through
 * onPeriodsChanged. The buttons and the settings icon all read and write the shared lastClickTime,
 * so an accepted click on any of them blocks the others for 200 ms.
 */
package com.app.chart.compose

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.base.bean.TimePeriod
import com.app.base.bean.getDescription
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.TradingSessionType
import com.app.chart.set.UserSetInfo
import com.app.ui.theme.AppColor
import com.app.ui.theme.color
import com.app.ui.theme.normalTextStyle
import com.app.ui.theme.selectedTextStyle
import com.app.ui.ui.compose.autoSizeText.toIntPx
import com.app.ui.ui.compose.dividerStyle
import com.app.ui.ui.compose.lastClickTime

@Composable
fun TimeRangeButton(
    text: String,
    isSelected: Boolean,
    showArrow: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // The selected background and the rounded 4 dp shape are drawn behind the padding, so the
    // highlight includes the 8 dp by 2 dp inset around the text.
    val backgroundColor = if (isSelected) AppColor.current().selectedBackground().color else Color.Transparent

    Box(
        modifier = Modifier
            .background(backgroundColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 8.dp, vertical = 2.dp)
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                // ignore clicks within 200 ms of the previous one
                val currentTime = System.currentTimeMillis()
                // lastClickTime is shared with every other button and the settings icon. With a
                // last accepted click at 1000 ms, a click at 1150 gives 950 < 1000 and is dropped,
                // while a click at 1200 passes. A dropped click leaves the timestamp unchanged.
                if (currentTime - 200 >= lastClickTime) {
                    onClick?.invoke()
                    lastClickTime = currentTime
                }
            },
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.height(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                color = (if (isSelected) {
                    AppColor.current().selectedText()
                } else {
                    AppColor.current().normalText()
                }).color,
                style = if (isSelected) selectedTextStyle() else normalTextStyle()
            )
            // The arrow marks a button that opens more choices. Its 2 dp spacer plus 4 dp icon
            // padding are not counted by the width measurement in TimePeriodRow.
            if (showArrow) {
                Spacer(modifier = Modifier.width(2.dp))
                Icon(
                    painter = painterResource(id = R.mipmap.kline_date_range_select),
                    contentDescription = null,
                    modifier = Modifier.padding(4.dp),
                    tint = AppColor.current().normalText().color
                )
            }
        }
    }
}

@Composable
fun TimePeriodRow(
    modifier: Modifier = Modifier,
    onPeriodSelected: ((TimePeriod) -> Unit)? = null,
    onPeriodsChanged: ((List<TimePeriod>) -> Unit)? = null,
    period:TimePeriod=TimePeriod.DayTime,
    type: TradingSessionType = TradingSessionType.IntraDay,
    showTypeStr:Boolean=false,
    isUSOption:Boolean=false,
    onMoreClick: () -> Unit = {}

) {
    val context = LocalContext.current
    // Written by the layout callback below; the shown code never reads it.
    var totalWidth by remember { mutableIntStateOf(0) }
    // Number of buttons that fit. It starts at 0, so the first composition renders no buttons; the
    // layout callback then sets it, which triggers the real composition.
    var visibleSize by remember {
        mutableStateOf(0)
    }
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val space = 20.dp.toIntPx()
    // Period currently shown in the rotating last visible slot. It is remembered without a key, so
    // it survives changes to isUSOption.
    val (lastButtonText, setLastButtonText) = remember {
        mutableStateOf<TimePeriod>(TimePeriod.Minute15)
    }
    // US options get a shorter period list. Keying on isUSOption also resets the two lists below
    // whenever it changes.
    val buttons = remember(isUSOption) {
        if(isUSOption){
            listOf(
                TimePeriod.DayTime,
                TimePeriod.Day5Time,
                TimePeriod.D1_2,
                TimePeriod.Minute1,
                TimePeriod.Minute5,
                TimePeriod.Minute15,
                TimePeriod.Minute30,
                TimePeriod.H1_2,
                TimePeriod.H2_2
            )
        }else{
            listOf(
                TimePeriod.DayTime,
                TimePeriod.Day5Time,
                TimePeriod.D1_2,
                TimePeriod.W1_2,
                TimePeriod.M1_2,
                TimePeriod.Y1_2,
                TimePeriod.Minute1,
                TimePeriod.Minute2,
                TimePeriod.Minute3,
                TimePeriod.Minute5,
                TimePeriod.Minute10,
                TimePeriod.Minute15,
                TimePeriod.Minute30,
                TimePeriod.H1_2,
                TimePeriod.H2_2,
                TimePeriod.H4_2
            )
        }
    }
    // Plain lists mutated during composition, not snapshot state. Changing them does not trigger
    // recomposition; only visibleSize and period do.
    val dialogButtons = remember(isUSOption) {
        ArrayList<TimePeriod>()
    }
    val allButtons = remember(isUSOption) {
        ArrayList<TimePeriod>()
    }

    Row(
        modifier = modifier
            .onGloballyPositioned { layoutCoordinates ->
                val availableWidth = layoutCoordinates.size.width
                // Counts how many labels fit, charging one gap before the first label and one
                // after each label. Example with space = 20 px, every label 40 px wide and
                // availableWidth = 300: running totals are 80, 140, 200, 260 and then 320. The
                // fifth total exceeds 300, so count is 4.
                if (availableWidth > 0) {
                    var count = 0
                    var totalTextWidth = space
                    for (index in 0 until buttons.size) {
                        val textString =
                            buttons[index].getDescription(context)
                        val textWidth = measureTextWidth(
                            textString,
                            normalTextStyle().fontSize.value,
                            textMeasurer,
                            density
                        )
                        totalTextWidth += (textWidth + space)
                        if (totalTextWidth <= availableWidth) {
                            count++
                        } else {
                            break
                        }
                    }
                    visibleSize = count
                    totalWidth = totalTextWidth
                }
            },

        horizontalArrangement = Arrangement.Absolute.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {


        // The split happens only while allButtons is empty. That repeats it after visibleSize
        // becomes non-zero, but freezes the split once any button exists, even if the width later
        // changes.
        if (allButtons.isEmpty()) {
            dialogButtons.clear()
            buttons.forEachIndexed { index, timePeriod ->
                if (index < visibleSize) {
                    allButtons.add(timePeriod)
                } else {
                    dialogButtons.add(timePeriod)
                }
            }
            (if (isUSOption) UserSetInfo.savedOptionPeriod() else UserSetInfo.savedPeriod()).let {
                if (it != null && it != TimePeriod.Empty) {
                    if (allButtons.isNotEmpty()) {
                        val lastOne = allButtons.last()
                        dialogButtons.add(lastOne)
                        allButtons.remove(lastOne)
                        allButtons.add(it)
                    }
                }
            }
            // The last visible period is also added to the overflow list, so it appears in both
            // lists. This also keeps dialogButtons non-empty once any button is visible.
            if (allButtons.isNotEmpty()) {
                dialogButtons.add(allButtons.last())
                setLastButtonText(allButtons.last())
                UserSetInfo.saveEndButtonPeriod(allButtons.last())
            }
        }


        // Selecting a period that is not among the visible buttons replaces the last slot with it
        // and persists it as the end button. The earlier visible slots always stay equal to
        // buttons[index].
        if (allButtons.isNotEmpty() && !allButtons.contains(period)) {
            allButtons.removeAt(allButtons.size - 1)
            allButtons.add(period)
            setLastButtonText(allButtons.last())
            UserSetInfo.saveEndButtonPeriod(allButtons.last())
        }
        allButtons.forEachIndexed { index, button ->
            val textString =
                allButtons[index].getDescription(context)

            // The more-arrow appears only on the last visible slot, and only while overflow
            // periods exist.
            val showMore = index == visibleSize - 1 && dialogButtons.isNotEmpty()
            val buttonText = if(button == TimePeriod.DayTime&&showTypeStr) type.showString() else textString
            val isSelected =
                period == button
            TimeRangeButton(
                text = buttonText,
                isSelected = isSelected,
                showArrow = showMore||( if(button == TimePeriod.DayTime&&showTypeStr) true else false),
                onClick = {
                    if(button == TimePeriod.DayTime){
                        // When DayTime is showing the session label and is already selected,
                        // tapping it calls onMoreClick instead of reselecting the period.
                        if(showTypeStr) {
                            if(period == TimePeriod.DayTime) {
                                onMoreClick()
                                return@TimeRangeButton
                            }
                        }
                    }
                    if (visibleSize - 1 == index) {
                        // Tapping the last slot while its period is already selected passes the
                        // overflow list to onPeriodsChanged; otherwise it selects that slot's
                        // period.
                        if (period == lastButtonText) {
                            onPeriodsChanged?.invoke(dialogButtons)
                        } else {
                            onPeriodSelected?.invoke(lastButtonText)
                        }

                    } else {
                        // The other slots look up buttons[index], which matches allButtons[index]
                        // because only the last slot is ever replaced. Reselecting the current
                        // period does nothing.
                        if (period == buttons[index]) {
                            return@TimeRangeButton
                        }
                        onPeriodSelected?.invoke(buttons[index])
                    }
                }
            )
        }


    }


}

/**
 * Returns the label width in pixels at the given font size in sp, with default styling apart from
 * size.
 */
fun measureTextWidth(
    text: String,
    fontSize: Float,
    textMeasurer: TextMeasurer,
    density: Density
): Int {
    return textMeasurer.measure(
        text = buildAnnotatedString { append(text) },
        style = TextStyle(fontSize = fontSize.sp)
    ).size.width
}

@Composable
fun ExchangeRangeSelectBar(
    exchange: Exchange,
    modifier: Modifier = Modifier,
    period: TimePeriod = TimePeriod.Minute15,
    type: TradingSessionType = TradingSessionType.IntraDay,
    showTypeStr:Boolean=false,
    onPeriodsChanged: ((List<TimePeriod>) -> Unit)? = null,
    onQuoteSettingClick: (() -> Unit)? = null,
    onPeriodSelected: (TimePeriod) -> Unit = {},
    onMoreClick: () -> Unit = {}
) {


    // The period row takes the remaining height via weight(1f), and the 0.5 dp divider sits
    // underneath it.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // 时间周期按钮行
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The session label is shown only when the exchange's type equals the US type and
                // the caller's showTypeStr is false. The option period list is used only for
                // Exchange.USOption.
                TimePeriodRow(
                    modifier = Modifier.weight(1f),
                    onPeriodSelected = {
                        onPeriodSelected(it)
                    },
                    onPeriodsChanged = {
                        onPeriodsChanged?.invoke(it)
                    },
                    period = period,
                    type = type,
                    showTypeStr = (exchange.type == Exchange.US.type&&!showTypeStr),
                    isUSOption = exchange == Exchange.USOption,
                    onMoreClick = {
                        onMoreClick()
                    }
                )
                Spacer(modifier = Modifier.width(13.dp))
                Icon(
                    painter = painterResource(id = R.mipmap.kline_order_setting),
                    contentDescription = null,
                    modifier = Modifier.clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // ignore clicks within 200 ms of the previous one
                        val currentTime = System.currentTimeMillis()
                        // Uses the same shared lastClickTime as the period buttons, so a recent
                        // period tap also suppresses this icon for 200 ms.
                        if (currentTime - 200 >= lastClickTime) {
                            onQuoteSettingClick?.invoke()
                            lastClickTime = currentTime
                        }
                    },
                    tint = AppColor.current().iconTint().color
                )
            }

        }
        Spacer(
            modifier = Modifier
                .dividerStyle()
                .fillMaxWidth()
                .height(0.5.dp)
                .background(AppColor.current().divider().color)

        )


    }

}
