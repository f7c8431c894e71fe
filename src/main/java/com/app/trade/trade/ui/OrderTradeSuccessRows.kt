/*
 * Draws the table of executed fills for an order: a header row of three labels, then one row per
 * entry in the view model's orderList. Every row divides its width into three cells of equal
 * weight, for time, price and quantity. The view model supplies the fills, while the order detail
 * supplies usTitle and isOption, which control how each fill's time, price and quantity are
 * formatted.
 */
package com.app.trade.trade.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.base.utils.kt.formatDateText
import com.app.base.utils.kt.reformatTimestamp
import com.app.net.api.trade.response.TradeOrderDetailResponse
import com.app.trade.trade.vm.OrderDetailVM
import com.app.ui.theme.numberTextStyle
import com.app.ui.theme.primaryFont
import com.app.ui.theme.secondaryFont
import com.app.ui.theme.tertiaryFont
import com.app.ui.theme.textStyle

/**
 * 成交分笔列表行（独立于信息列表）
 */
class OrderTradeSuccessRows(private val vm: OrderDetailVM, private val detail: TradeOrderDetailResponse) {
    // 成交分笔渲染：表头 + 明细行
    @Composable
    fun ColumnScope.composeTradeSuccessRows() {
        // 表头
        Row(
            modifier = Modifier.heightIn(min = 48.dp),
            horizontalArrangement = Arrangement.spacedBy(30.5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The header uses wider 30.5.dp spacing than the 20.dp spacing of the data rows, while
            // keeping the same three equal weights.
            Text(
                text = stringResource(R.string.odrers_executed_time), // 成交时间
                style = textStyle(primaryFont()).copy(fontSize = 24.sp),
                modifier = Modifier.weight(1f),
            )
            // The price and quantity headers are end-aligned to match the end-aligned numbers in
            // the rows below them.
            Text(
                text = stringResource(R.string.push_trade_success_price), // 成交价格
                style = textStyle(primaryFont()).copy(fontSize = 24.sp, textAlign = TextAlign.End),
                modifier = Modifier.weight(1f),
            )
            Text(
                text = stringResource(R.string.order_deals_num), // 成交数量
                style = textStyle(primaryFont()).copy(fontSize = 24.sp, textAlign = TextAlign.End),
                modifier = Modifier.weight(1f),
            )
        }
        // orderList is read once into a local and indexed by position, so an empty list draws only
        // the header.
        val flatList = vm.orderList
        repeat(flatList.size) { index ->
            Row(
                modifier = Modifier.heightIn(min = 48.dp),
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The time cell is a Column rather than a single Text, so it keeps its weight(1f)
                // in the Row while stacking two lines.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The date line uses formatDateText's default usTitle, and only the time line
                    // below passes the order's usTitle.
                    Text(
                        text = flatList[index].executedDateTime.formatDateText(fmt = "yyyy/MM/dd"),
                        style = textStyle(secondaryFont()).copy(fontSize = 24.sp),
                    )
                    Text(
                        text = flatList[index].executedDateTime.formatDateText(fmt = "HH:mm:ss", usTitle = detail.usTitle),
                        style = textStyle(tertiaryFont()).copy(fontSize = 24.sp),
                    )
                }
                // Price formatting depends on whether the parent order is an option, read from
                // detail rather than from the fill.
                Text(
                    text = flatList[index].formatPrice(detail.isOption),
                    style = numberTextStyle(tertiaryFont()).copy(fontSize = 22.sp, textAlign = TextAlign.End),
                    modifier = Modifier.weight(1f),
                )
                // Quantity uses the same isOption flag, so the price and quantity of a fill are
                // always formatted for the same order kind.
                Text(
                    text = flatList[index].formatFillQty(detail.isOption),
                    style = numberTextStyle(tertiaryFont()).copy(fontSize = 22.sp, textAlign = TextAlign.End),
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }

}
