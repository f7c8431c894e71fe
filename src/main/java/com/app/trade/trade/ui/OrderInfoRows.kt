/*
 * Renders one trade order's details as a fixed, top-to-bottom sequence of label and value rows
 * inside a Compose column. Each row goes through showDetailRow with a string-resource label. The
 * class holds a single TradeOrderDetailResponse and reads every value from it on each composition.
 * Some rows appear only for non-option orders, and one appears only for orders whose exchange type
 * resolves to Exchange.HK, so the number of rows depends on the order.
 */
package com.app.trade.trade.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.OrderIndicator
import com.app.base.bean.type.getShowString
import com.app.base.bean.type.toShowName
import com.app.base.utils.kt.formatDateText
import com.app.base.utils.kt.formatDecimalForExchange
import com.app.base.utils.kt.textOrEmpty
import com.app.net.api.trade.response.TradeOrderDetailResponse
import com.app.ui.StockColor
import unnamed.Channel

/**
 * composeOrderInfoRows is a ColumnScope extension, so it can only be called from inside a Column's
 * content lambda.
 */
class OrderInfoRows(private val detail: TradeOrderDetailResponse) {
    // 订单信息列表主体渲染（每一行使用统一样式）
    @Composable
    fun ColumnScope.composeOrderInfoRows() {
        // The order of these calls is the on-screen order of the rows, and most text values are
        // passed through textOrEmpty before display.
        showDetailRow(
            stringResource(R.string.order_num), // 委托编号
            detail.orderNo.textOrEmpty()
        )
        showDetailRow(
            stringResource(R.string.stock_name), // 标的名称
            detail.contractLabel.textOrEmpty()
        )
        // The raw ordType is first mapped to an OrderIndicator, and getShowString turns that
        // indicator into the shown text.
        showDetailRow(
            stringResource(R.string.app_type_order), // 委托类型
            getShowString(
                OrderIndicator.fromOrderType(detail.ordType)
            ),
        )
        // The direction word and its StockColor both come from the same isBuy flag, so the text
        // and its color always match.
        showDetailRow(
            stringResource(R.string.order_trading_direction), // 交易方向
            stringResource(if (detail.isBuy) R.string.order_buy else R.string.order_sell),
            color = StockColor.colorForFlag(detail.isBuy),
        )
        showDetailRow(
            stringResource(R.string.order_commission_price), // 委托价格
            detail.displayPrice.textOrEmpty()
        )
        // Unlike the entered price, which is shown as displayPrice, the average fill price is
        // formatted for the order's exchangeType.
        showDetailRow(
            stringResource(R.string.push_trade_success_price), // 成交均价
            detail.avgFilledPrice.formatDecimalForExchange(detail.exchangeType),
        )
        showDetailRow(
            stringResource(R.string.order_trade_stock_num), // 交易数量
            detail.formattedOrderQty
        )
        showDetailRow(
            stringResource(R.string.order_deals_num), // 成交数量
            detail.formattedCumQty
        )
        showDetailRow(
            stringResource(R.string.user_currency), // 币种
            detail.getCurrency().toShowName()
        )
        // Option orders skip these six rows: trigger condition, grey-market order, fractional
        // share, OCO, trading session and pre/post-market inclusion.
        if (!detail.isOption) {
            showDetailRow(
                stringResource(R.string.order_trigger_condition), // 触发条件
                detail.getPriceCondition().textOrEmpty(),
            )
            showDetailRow(
                stringResource(R.string.order_new_stock_grey),    // 暗盘单
                detail.greyOrderStr,
            )
            showDetailRow(
                stringResource(R.string.order_ordertype_FS),      // 碎股
                toYesNoText(detail.fractionalShare),
            )
            showDetailRow(
                stringResource(R.string.order_oco),               // 止损止盈单
                detail.getOcoText(),
            )
            showDetailRow(
                stringResource(R.string.order_trading_session),   // 交易时段
                detail.getTradingSessionText(),
            )
            showDetailRow(
                stringResource(R.string.order_trigger_incl_preopen),   // 触发条件包含盘前盘后
                detail.getFlagYesNoText().textOrEmpty(),
            )
        }
        // The failure-reason row is shown for every order, so an option order shows it directly
        // after the currency row.
        showDetailRow(
            stringResource(R.string.push_trade_failure_reason), // 失败原因
            detail.displayRejectReason.textOrEmpty(),
        )
        // A second non-option check places the validity row below the failure reason instead of in
        // the block above.
        if (!detail.isOption) {
            showDetailRow(
                stringResource(R.string.order_expiration_date),   // 订单有效期
                detail.getValidUntilText(),
            )
        }
        // The input and queue times are both formatted with the order's usTitle flag.
        showDetailRow(
            stringResource(R.string.input_time),                  // 输入时间
            detail.inputDateTime.formatDateText(usTitle = detail.usTitle),
        )
        showDetailRow(
            stringResource(R.string.queue_time),                  // 排队时间
            detail.queuedDateTime.formatDateText(usTitle = detail.usTitle),
        )
        showDetailRow(
            stringResource(R.string.input_channel),               // 输入渠道
            Channel.toPlatformName(detail.channel).textOrEmpty(),
        )
        // The broker id row is added only when exchangeType resolves to Exchange.HK, and other
        // exchanges leave it out.
        if (Exchange.forType(detail.exchangeType) is Exchange.HK) {
            showDetailRow(
                stringResource(R.string.broker_id),               // 经纪商ID
                detail.brokerId.textOrEmpty(),
            )
        }
        // The remark is always the last row, whatever the order type.
        showDetailRow(
            stringResource(R.string.remark),                      // 备注
            detail.remark.textOrEmpty(),
        )
    }
}
