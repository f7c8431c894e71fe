/*
 * Renders the detail card for a selected candlestick. CrossHairPane passes the selected
 * KLineSelectorItem straight to KlineInfoPane, which shows the time and then two rows of three
 * label/value cells. Each cell is a LabeledValueRow whose value color is picked by the caller.
 * Price cells get their color from priceChangeColor, which compares that price with
 * kline.lastPrice. The change and change-percent cells share one color derived from kline.sign.
 * All values arrive as strings and are shown as given, except that the change fields get a "+"
 * prefix when sign is 1.
 */
package com.app.chart.compose

import klinedata.KLineSelectorItem
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.base.utils.kt.parseBigDecimal
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.labelStyle
import com.app.ui.theme.timeStyle
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import java.math.BigDecimal

/**
 * Thin entry point that adds no behavior and simply forwards the item as the kline argument.
 */
@Composable
fun CrossHairPane(entity: KLineSelectorItem) = KlineInfoPane(kline = entity)

/**
 * K线基础信息视图。
 * 负责展示时间、最高、最低、开盘、收盘、涨跌和涨跌幅。
 */
@Composable
fun KlineInfoPane(
    modifier: Modifier = Modifier,
    kline: KLineSelectorItem
) {
    // sign drives both this color and the "+" prefix below. Any value other than 1 or -1, such as
    // 0, falls to the neutral text color.
    val changeColor = when (kline.sign) {
        1 -> StockColor.colorForValue("1")
        -1 -> StockColor.colorForValue("-1")
        else -> colorResource(AppColor.current().textNeutral())
    }
    // The shadow and the background use the same shape, rounded only at the top corners. Padding
    // comes last in the chain, so it insets only the content and not the shadow or the fill.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(
                    topStart = 8.dp,
                    topEnd = 8.dp,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp
                ),
                spotColor = colorResource(AppColor.current().shadowColor()).copy(alpha = 0.05f),
            )
            .background(
                color = colorResource(AppColor.current().cardBackground()),
                shape = RoundedCornerShape(
                    topStart = 8.dp,
                    topEnd = 8.dp,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp
                )
            )
            .padding(horizontal = 16.dp, vertical = 0.dp)
    ) {
        // kline.time is displayed verbatim, with no formatting applied here.
        Text(
            text = kline.time,
            modifier = Modifier.padding(
                top = 8.dp,
                bottom = 12.dp,
                start = 0.dp,
                end = 0.dp
            ),
            color = colorResource(AppColor.current().textSecondary()),
            style = timeStyle()
        )
        // 第一行：最高、开盘、涨跌
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.5.dp),
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 3.dp)
        ) {
            // Every cell takes weight 1f, so the three cells split the width left after the
            // 12.5.dp gaps equally. This keeps the columns of the two rows aligned.
            LabeledValueRow(
                title = stringResource(R.string.chart_high),
                content = kline.high,
                value = priceChangeColor(kline.high, kline.lastPrice),
                modifier = Modifier.weight(1f),
            )
            LabeledValueRow(
                title = stringResource(R.string.chart_open),
                content = kline.open,
                value = priceChangeColor(kline.open, kline.lastPrice),
                modifier = Modifier.weight(1f),
            )
            // Only sign == 1 adds "+". For any other sign the string is shown unchanged, so any
            // minus sign must already be in kline.change. For example, sign 1 with change "0.35"
            // shows "+0.35".
            LabeledValueRow(
                title = stringResource(R.string.chart_change),
                content = (if (kline.sign == 1) "+" else "") + kline.change,
                value = changeColor,
                modifier = Modifier.weight(1f)
            )
        }
        // 第二行：最低、收盘、涨跌幅
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.5.dp),
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 3.dp)
        ) {
            // Low and close follow the same rule as high and open: each is colored against
            // lastPrice, not against the candle's own open.
            LabeledValueRow(
                title = stringResource(R.string.chart_low),
                content = kline.low,
                value = priceChangeColor(kline.low, kline.lastPrice),
                modifier = Modifier.weight(1f),
            )
            LabeledValueRow(
                title = stringResource(R.string.chart_close),
                content = kline.close,
                value = priceChangeColor(kline.close, kline.lastPrice),
                modifier = Modifier.weight(1f),
            )
            // Uses the same prefix rule as the change cell, and any percent symbol must already be
            // part of kline.changePct.
            LabeledValueRow(
                title = stringResource(R.string.chart_change_pct),
                content = (if (kline.sign == 1) "+" else "") + kline.changePct,
                value = changeColor,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * The value color is supplied by the caller, so this cell does no price comparison itself.
 */
@Composable
fun LabeledValueRow(
    modifier: Modifier = Modifier,
    title: String,
    content: String,
    value: Color,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween, // 主动分离，让值靠右
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = colorResource(AppColor.current().textTertiary()),
            style = labelStyle()
        )
        // The value shrinks from 14.sp down to 10.sp so long numbers fit the weighted cell width,
        // while the title keeps the fixed labelStyle size.
        AutoSizeText(
            text = content,
            style = labelStyle(),
            color = value,
            maxTextSize = 14.sp,
            minTextSize = 10.sp
        )
    }
}

// 计算对应颜色
@Composable
fun priceChangeColor(cur: String, lastClose: String): Color {
    // Blank strings become zero, so an empty value is never parsed. For example, cur "12.5" with
    // lastClose "" compares 12.5 against 0 and takes the higher branch.
    val curBd = if (cur.isBlank()) BigDecimal.ZERO else cur.parseBigDecimal()
    val closeBd = if (lastClose.isBlank()) BigDecimal.ZERO else lastClose.parseBigDecimal()
    // The BigDecimal comparison operators use compareTo, which ignores scale. So "10.0" against
    // "10" counts as equal and gets the secondary text color.
    return when {
        curBd > closeBd -> StockColor.colorForValue("1")
        curBd < closeBd -> StockColor.colorForValue("-1")
        else -> colorResource(AppColor.current().textSecondary()) // 平盘/默认文字色
    }
}
