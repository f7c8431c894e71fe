/*
 * Renders a fund-distribution panel in Jetpack Compose from the state and event handler that
 * QuotationVM exposes. TransactionStatisticsUI draws a tips dialog, a title with a tips icon, a
 * 1-day/5-day selector, and then either a pie chart with the net total or a fixed-height empty
 * placeholder. User input flows back only through the event handler: the tips icon and both dialog
 * callbacks call showDialog, and the period tabs call chooseTime with 1 or 5. fundFlowSummary then
 * lays out the inflow and outflow totals above three distributionRow tiers, whose bars are sized
 * by Compose weights taken from the state's pre map.
 */
package com.app.trade.quotation.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.base.utils.kt.formatAmount
import com.app.base.utils.kt.formatDecimal
import com.app.base.utils.kt.parseBigDecimal
import com.app.trade.quotation.state.FundDistributionUiState
import com.app.trade.quotation.vm.QuotationVM
import com.app.ui.AppSetting
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.getGreen
import com.app.ui.theme.getLightGreen
import com.app.ui.theme.getRed
import com.app.ui.theme.getCoral
import com.app.ui.theme.getPink
import com.app.ui.theme.getTeal
import com.app.ui.theme.largeNumberFont
import com.app.ui.theme.mediumFont
import com.app.ui.theme.normalFont
import com.app.ui.theme.numberFont
import com.app.ui.theme.primaryText
import com.app.ui.theme.secondaryText
import com.app.ui.theme.smallFont
import com.app.ui.theme.tertiaryText
import com.app.ui.theme.titleFont
import com.app.ui.ui.compose.click
import com.app.ui.ui.kit.CustomPieChart
import com.app.ui.ui.kit.dialog.SingleButtonDialog

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 交易统计
 */
@Composable
fun TransactionStatisticsUI(quotationVM: QuotationVM) {
    // Both the event handler and the state snapshot come from the same QuotationVM, so this
    // composable holds no state of its own; every visible change has to pass through the view
    // model.
    val eventAction = quotationVM.fundDistributionEventAction
    val state = quotationVM.fundDistributionState.value
    val isShowTips = state.showTips
    // The dialog stays open while state.showTips is true. Dismissing it and pressing confirm both
    // call showDialog(false), and the tips icon below is the only place that sets it to true. Its
    // message is filled with configHigh and configLow from the current fundDistribution, each
    // passed through formatAmount.
    SingleButtonDialog(
        isShowTips,
        title = stringResource(R.string.transaction_statistics_tips_title),
        content = stringResource(
            R.string.transaction_statistics_tips_msg,
            state.fundDistribution.value.configHigh.formatAmount(),
            state.fundDistribution.value.configLow.formatAmount()
        ),
        sureBtText = stringResource(R.string.user_setting_confirm),
        onDismiss = { eventAction.showDialog(false) },
        onSureClick = { eventAction.showDialog(false) }
    )
    Column(
        modifier = Modifier
            .background(colorResource(AppColor.current.background))
            .fillMaxWidth()
            .padding(top = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    )
    {
        //标题
        Row(verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(vertical = 9.dp)) {
            Text(
                stringResource(R.string.fund_distribution),
                style = primaryText(titleFont())
            )
            Spacer(modifier = Modifier.width(2.dp))
            // Tapping this 16dp icon calls showDialog(true), which opens the SingleButtonDialog
            // declared above on a later recomposition.
            Icon(
                painter = painterResource(id = R.mipmap.icon_tips),
                contentDescription = null,
                tint = colorResource(AppColor.current.textSecondary),
                modifier = Modifier
                    .size(16.dp)
                    .click { eventAction.showDialog(true) }
            )
            Spacer(modifier = Modifier.weight(1f))

        }
        //天数切换
        periodTab(state.days.value, state.unit.value+stringResource(R.string.hk_dollar)) {
            // chooseTime receives only the day count of the tapped tab, 1 or 5. The highlighted
            // tab follows state.days after the view model updates it, not the tap itself.
            eventAction.chooseTime(it)
        }
        // A null or empty pieChartData switches the whole lower section to the 290dp no-data
        // placeholder, so the summary and tier rows are hidden too.
        val pieChartData = state.pieChartData
        if (!pieChartData.isNullOrEmpty()) {
            // The centered Box stacks the 96dp text column on top of the pie chart, which places
            // the net total inside the ring.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier.padding(vertical = 24.dp) // 上下间距24
            )
            { //图形
                CustomPieChart(
                    pieChartData = pieChartData,
                    pieSize = 48.dp,
                    strokeWidth = 32.dp
                )
                // 中间文字
                Column(
                    modifier = Modifier
                        .width(96.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // isInflow requires a total strictly above zero, so a total of exactly 0 is
                    // labelled as net outflow. The figure shown is the absolute value cut to two
                    // decimals with RoundingMode.DOWN, so -1234.567 is displayed as 1234.56 in the
                    // "-1" colour.
                    val totalData = state.total.value.parseBigDecimal()
                    val isInflow = totalData>BigDecimal.ZERO
                    Text(
                        stringResource(if(isInflow) R.string.net_inflow else R.string.net_outflow),
                        style = primaryText(smallFont())
                    )
                    Text(
                        totalData.abs().setScale(2,RoundingMode.DOWN).toPlainString().formatDecimal(2),
                        style = largeNumberFont(),
                        color = if (isInflow) StockColor.colorForValue("1") else StockColor.colorForValue("-1")
                    )
                }
            }
            //文字展示
            fundFlowSummary(state)
        } else {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(290.dp),  //这个布局的高度
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_no_stock),
                    contentDescription = ""
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = stringResource(R.string.common_on_data),
                    style = tertiaryText(normalFont())
                )
            }
        }
    }
}

/**
 * Draws two bordered tabs that emit the fixed day counts 1 and 5, plus a unit label pushed to the
 * far end. A selectedDays value other than 1 or 5 leaves both tabs unhighlighted.
 */
@Composable
fun periodTab(selectedDays: Int, unit:String, onClick: (Int) -> Unit) {
    Row(
        modifier = Modifier.padding(vertical = 8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Both the border and the text switch to the primary colour when this tab's day count
        // equals selectedDays. Its text also switches to mediumFont.
        Box(
            modifier = Modifier
                .border(
                    1.dp,
                    colorResource(if(selectedDays == 1) AppColor.current.primary else AppColor.current.border),
                    RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 16.dp, vertical = 5.dp)
                .click{ onClick(1)} // 1日
            ,
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(R.string.today),
                style = if(selectedDays == 1) mediumFont() else normalFont(),
                color = colorResource(if(selectedDays == 1) AppColor.current.primary else AppColor.current.textSecondary)
            )
        }

        Spacer(modifier = Modifier.width(12.dp))

        Box(
            modifier = Modifier
                .border(
                    1.dp,
                    colorResource(if(selectedDays == 5) AppColor.current.primary else AppColor.current.border),
                    RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 16.dp, vertical = 5.dp)
                .click{ onClick(5)} // 5日
            ,
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(R.string.last_5_days),
                style = if(selectedDays == 5) mediumFont() else normalFont(),
                color = colorResource(if(selectedDays == 5) AppColor.current.primary else AppColor.current.textSecondary)
            )
        }

        // The weighted spacer takes up all the free width, which pushes the unit text to the end
        // of the row.
        Spacer(modifier = Modifier.weight(1f))

        // The unit label is the unit string resource, a full-width colon, and the unit text passed
        // in by the caller.
        Text(
            stringResource(R.string.unit)+"："+unit,
            style = secondaryText(normalFont())
        )
    }
}

/**
 * Shows a totals row, then three distributionRow tiers keyed by UBULL/UBEAR, RBULL/RBEAR and
 * BULL/BEAR. Each tier reads its value text from state.prices and its bar ratio from state.pre. A
 * missing ratio key becomes 0f, which draws no coloured bar on that side. AppSetting.stockColor
 * swaps each tier's left and right swatch colours.
 */
@Composable
fun fundFlowSummary(state:FundDistributionUiState) {
    Row(
        Modifier
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This is the left half, aligned to its end so the inflow figure sits next to the central
        // gap.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(R.string.in_flow),
                    style = primaryText(normalFont()),
                    lineHeight = 24.sp
                )
                Spacer(modifier = Modifier.width(4.dp))
                // The inflow total is drawn in the colour StockColor returns for "1", the same
                // colour used for the left-side values in distributionRow.
                Text(
                    state.totalBuy.value.formatDecimal(2),
                    style = numberFont(),
                    color = StockColor.colorForValue("1"),
                    lineHeight = 24.sp
                )
            }
        }
        // This 72dp gap equals the width of distributionRow's title column, so the two totals line
        // up with the left and right bar halves below.
        Spacer(modifier = Modifier.width(72.dp))
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            Row (verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(R.string.out_flow),
                    style = primaryText(normalFont()),
                    lineHeight = 24.sp
                )
                Spacer(modifier = Modifier.width(4.dp))
                // The outflow total uses the colour StockColor returns for "-1", matching the
                // right-side values in distributionRow.
                Text(
                    state.totalSell.value.formatDecimal(2),
                    style = numberFont(),
                    color = StockColor.colorForValue("-1"),
                    lineHeight = 24.sp
                )
            }
        }
    }

    //一档
    distributionRow(
        stringResource(R.string.extra_large_hands),
        leftColor = if (AppSetting.stockColor.value) getGreen() else getRed(),
        rightColor = if (AppSetting.stockColor.value) getRed() else getGreen(),
        leftText = state.prices["UBULL"].formatDecimal(2),
        leftRatio = state.pre["UBULL"] ?: 0f,
        rightText = state.prices["UBEAR"].formatDecimal(2),
        rightRatio = state.pre["UBEAR"] ?: 0f)
    //二档
    distributionRow(
        stringResource(R.string.large_hands),
        leftColor = if (AppSetting.stockColor.value) getLightGreen() else getCoral(),
        rightColor = if (AppSetting.stockColor.value) getCoral() else getLightGreen(),
        leftText = state.prices["RBULL"].formatDecimal(2),
        leftRatio = state.pre["RBULL"] ?: 0f,
        rightText = state.prices["RBEAR"].formatDecimal(2),
        rightRatio = state.pre["RBEAR"] ?: 0f
    )
    //三档
    distributionRow(
        stringResource(R.string.retail_investors),
        leftColor = if (AppSetting.stockColor.value) getTeal() else getPink(),
        rightColor = if (AppSetting.stockColor.value) getPink() else getTeal(),
        leftText = state.prices["BULL"].formatDecimal(2),
        leftRatio = state.pre["BULL"] ?: 0f,
        rightText = state.prices["BEAR"].formatDecimal(2),
        rightRatio = state.pre["BEAR"] ?: 0f
    )
}

/**
 * Draws a mirrored horizontal bar around a 72dp title column. The left bar fills from the centre
 * toward the start, and the right bar fills from the centre toward the end. Each half is a
 * weighted Row overlaid by a label Row in the same Box, with the label aligned toward the centre.
 */
@Composable
fun distributionRow(
    title: String,
    leftColor: Color,
    rightColor: Color,
    leftText: String = "",
    rightText: String = "",
    leftRatio: Float,
    rightRatio: Float
) {
    val selfLeftRatio = leftRatio
    val selfRightRatio = rightRatio
    // The remainder sizes the empty spacer beside each bar. For example, a leftRatio of 0.3 gives
    // an empty weight of 0.7 followed by a coloured weight of 0.3.
    val remainingLeftRatio = 1f - selfLeftRatio
    val remainingRightRatio = 1f - selfRightRatio

    Row(
        modifier = Modifier
            .height(32.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            contentAlignment = Alignment.CenterEnd
        ) {
            // 左侧进度条区域
            Row(modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()) {
                // Compose rejects weights that are not above zero, so each spacer is added only
                // for a positive weight. A ratio of 1 or more drops the empty spacer and fills the
                // whole half. A ratio of 0 or less drops the coloured spacer, and the remainder
                // then fills the half.
                if (remainingLeftRatio > 0) {
                    Spacer(modifier = Modifier
                        .weight(remainingLeftRatio)
                        .fillMaxHeight()
                    )
                }
                // This spacer comes after the empty one, so the coloured part touches the title
                // column. Its bar colour is the green or red bar colour chosen by
                // AppSetting.stockColor, not the leftColor parameter.
                if (selfLeftRatio > 0) {
                    Spacer(modifier = Modifier
                        .weight(selfLeftRatio)
                        .fillMaxHeight()
                        .background(colorResource(if(AppSetting.stockColor.value) AppColor.current.greenBar else AppColor.current.redBar))
                    )
                }
            }
            //中间信息
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The value text and the leftColor swatch sit over the bar, aligned toward the
                // title column by the Box's CenterEnd alignment.
                Text(leftText, color = StockColor.colorForValue("1"), style = mediumFont())
                Spacer(modifier = Modifier.width(8.dp))
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .background(leftColor, RoundedCornerShape(4.dp))
                )
            }
        }
        // The fixed 72dp width matches the gap in fundFlowSummary's totals row, which keeps the
        // columns aligned.
        Box(
            modifier = Modifier
                .width(72.dp)
                .height(32.dp), contentAlignment = Alignment.Center
        ) {
            Text(title, style = secondaryText(smallFont()))
        }
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            contentAlignment = Alignment.CenterStart
        ) {
            // 右侧进度条区域
            Row(modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()) {
                // This is the mirror of the left side: the coloured spacer comes first, so the
                // right bar also grows outward from the title column. Its bar colour is the
                // opposite one from the left bar for the same stockColor setting.
                if (selfRightRatio > 0) {
                    Spacer(modifier = Modifier
                        .weight(selfRightRatio)
                        .fillMaxHeight()
                        .background(colorResource(if(AppSetting.stockColor.value) AppColor.current.redBar else AppColor.current.greenBar))
                    )
                }
                if (remainingRightRatio > 0) {
                    Spacer(modifier = Modifier.weight(remainingRightRatio).fillMaxHeight())
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The rightColor swatch comes before the text, keeping the swatch next to the
                // title column, which mirrors the left side.
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .background(rightColor, RoundedCornerShape(4.dp))
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(rightText, color = StockColor.colorForValue("-1"), style = mediumFont())
            }
        }
    }
}
