/*
 * Builds the order-confirmation bottom sheet for a trade form. TransactionConfirmationDialog opens
 * the sheet, and ConfirmationContent shows the symbol and the direction. It then picks the section
 * composable that matches the current OrderData subtype, and each section lists labelled InfoRows
 * and ends with PriceWarning. The buy/sell flag in isBuy sets the direction text, the confirm
 * button label and colour, and whether the warning can appear. The values shown are read from the
 * shared OrderFormState and the per-order-type state objects.
 */
package com.app.trade.trade.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.OrderIndicator
import com.app.base.bean.type.showString
import com.app.base.bean.type.toShowName
import com.app.base.utils.kt.appendOptionUnit
import com.app.base.utils.kt.formatPrice
import com.app.base.utils.kt.formatWithScale
import com.app.base.utils.kt.parseBigDecimal
import com.app.base.utils.kt.positiveSignPrefix
import com.app.trade.bean.OrderData
import com.app.trade.trade.state.OrderFormState
import com.app.trade.trade.state.OrderFormStateUiState
import com.app.trade.trade.state.data.order.AuctionState
import com.app.trade.trade.state.data.order.LimitState
import com.app.trade.trade.state.data.order.MarketState
import com.app.ui.StockColor
import com.app.ui.bean.ShowType
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyFont
import com.app.ui.theme.colorResource
import com.app.ui.theme.headlineFont
import com.app.ui.theme.hintFont
import com.app.ui.theme.labelFont
import com.app.ui.theme.secondaryStyled
import com.app.ui.theme.styled
import com.app.ui.theme.titleFont
import com.app.ui.theme.valueFont
import com.app.ui.ui.kit.BaseRowItem
import com.app.ui.ui.kit.KitButton
import com.app.ui.ui.kit.dialog.BaseBottomDialog
import com.app.ui.ui.kit.dialog.KitDialogTop
import java.math.BigDecimal

@Composable
private fun ConfirmationContent(
    uiState: OrderFormStateUiState,
    isBuy: MutableState<Boolean>,
    orderFormState: OrderFormState,
    onConfirm: () -> Unit,
) {
    Spacer(modifier = Modifier.height(16.dp))

    // 股票名称行
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The exchange may be null, and then no badge is drawn. The 4dp spacer is still added
        // before the symbol label.
        val exchange = uiState.currentMarket.value.exchange
        if (exchange != null) {
            exchange.ShowType(false)
        }
        Spacer(modifier = Modifier.width(4.dp))
        // The symbol label is aligned to the baseline inside the Row, so its text lines up with
        // the exchange badge when the badge is present.
        Text(
            text = uiState.symbolLabel,
            modifier = Modifier.alignByBaseline(),
            style = headlineFont().styled(),
        )
    }

    Spacer(modifier = Modifier.height(7.dp))

    // 方向行
    Row(
        modifier = Modifier
            .height(32.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.app_direction),
            style = bodyFont().secondaryStyled(),
        )
        Spacer(modifier = Modifier.weight(1f))
        // The direction text gets its colour from StockColor.colorForFlag(isBuy), the same call
        // that colours the confirm button, so the label and the button always match.
        Text(
            text = if (isBuy.value) stringResource(R.string.order_buy) else stringResource(R.string.order_sell),
            style = valueFont().copy(color = StockColor.colorForFlag(isBuy.value)),
        )
    }

    // 根据订单类型显示不同内容
    when (val orderData = orderFormState.uiState.currentOrderData.value) {
        is OrderData.Limit -> {
            // EnhancedLimited and GreyLimited also carry a limitState, so all three limit-style
            // orders share LimitSection. They differ only in the orderIndicator text shown in row
            // 4.
            LimitSection(orderData.limitState, orderFormState, orderData.orderIndicator, isBuy)
        }
        is OrderData.Market -> {
            MarketSection(orderData.marketState, orderFormState, orderData.orderIndicator, isBuy)
        }
        is OrderData.Auction -> {
            AuctionSection(orderData.auctionState, orderFormState, orderData.orderIndicator, isBuy)
        }
        is OrderData.EnhancedLimited -> {
            LimitSection(orderData.limitState, orderFormState, orderData.orderIndicator, isBuy)
        }
        is OrderData.GreyLimited -> {
            LimitSection(orderData.limitState, orderFormState, orderData.orderIndicator, isBuy)
        }
    }

    Spacer(modifier = Modifier.height(24.dp))

    // 确认按钮
    KitButton(
        if (isBuy.value) stringResource(R.string.order_confirmed_buy) else stringResource(R.string.order_confirmed_sell),
        58.dp,
        textStyle = titleFont().copy(color = AppColor.current.buttonText.colorResource()),
        backgroundColor = StockColor.colorForFlag(isBuy.value),
        onClick = { onConfirm() }
    )
    // The hint below the button is shown for every order type and both directions.
    Spacer(modifier = Modifier.height(12.dp))
    Text(stringResource(R.string.order_hint_1), style = hintFont().secondaryStyled())
    Spacer(modifier = Modifier.height(40.dp))
}

@Composable
private fun LimitSection(
    limitState: LimitState,
    orderFormState: OrderFormState,
    orderIndicator: OrderIndicator,
    isBuy: MutableState<Boolean>
) {
    // Quantity units use limitState's own currentMarket, while price formatting and the US check
    // use orderFormState's currentMarket. The two sources are read separately.
    val uiState = limitState.uiState
    // 委托价格
    InfoRow(
        0,
        stringResource(R.string.order_price),
        uiState.priceUiState.inputPrice.value.text.formatPrice(orderFormState.uiState.currentMarket.value.exchange)
    )

    // 委托数量
    InfoRow(
        1,
        stringResource(R.string.order_quantity),
        uiState.quantityUiState.quantity.value.text
            .formatWithScale(0)
            .appendOptionUnit(limitState.uiState.currentMarket.value.exchange)
    )

    // 预估/委托金额
    InfoRow(
        2,
        stringResource(R.string.order_amount),
        uiState.orderAmount.value?.toPlainString().formatWithScale(2)
    )

    // 用户币种
    InfoRow(
        3,
        stringResource(R.string.user_currency),
        orderFormState.uiState.tradeSymbolInfo.value?.currency?.toShowName().positiveSignPrefix()
    )

    // 订单类型
    InfoRow(
        4,
        stringResource(R.string.app_type_order),
        orderIndicator.showString
    )

    // 交易时段（美股）
    if (orderFormState.uiState.currentMarket.value.exchange == Exchange.US) {
        // Outside Exchange.US this row is skipped and nothing takes index 5, so the rows run 0–4
        // and then 6–7. The expiration row is always shown here, unlike in MarketSection and
        // AuctionSection.
        InfoRow(
            5,
            stringResource(R.string.order_trading_session),
            uiState.tradingSession.value.showString()
        )
    }

    // 有效期限
    InfoRow(
        6,
        stringResource(R.string.order_expiration_date),
        stringResource(R.string.order_valid_for_the_trading_day_table)
    )

    // 持仓否
    InfoRow(
        7,
        stringResource(R.string.order_held),
        stringResource(if (uiState.held.value) R.string.order_yes else R.string.order_no)
    )

    // A 12dp spacer is added even when PriceWarning returns early without drawing anything.
    Spacer(modifier = Modifier.height(12.dp))
    // The third argument is the form's max quantity, which PriceWarning receives as `price`. The
    // remember has no keys, so the quantity is parsed once when the section is first composed and
    // is not parsed again while it stays composed.
    PriceWarning(
        isBuy,
        remember { uiState.quantityUiState.quantity.value.text.parseBigDecimal() },
        uiState.quantityUiState.max.value
    )
}

@Composable
private fun MarketSection(
    marketState: MarketState,
    orderFormState: OrderFormState,
    orderIndicator: OrderIndicator,
    isBuy: MutableState<Boolean>
) {
    // Market orders have no price, so row 0 shows the market-order label instead of a formatted
    // number.
    val uiState = marketState.uiState
    // 委托价格
    InfoRow(
        index = 0,
        title = stringResource(R.string.order_price),
        value = stringResource(R.string.order_type_market)
    )

    // 委托数量
    InfoRow(
        1,
        stringResource(R.string.order_quantity),
        uiState.quantityUiState.quantity.value.text
            .formatWithScale(0)
            .appendOptionUnit(marketState.uiState.currentMarket.value.exchange)
    )

    // 预估/委托金额
    InfoRow(
        2,
        stringResource(R.string.order_amount_estimate),
        uiState.orderAmount.value?.toPlainString().formatWithScale(2)
    )

    // 用户币种
    InfoRow(
        3,
        stringResource(R.string.user_currency),
        orderFormState.uiState.tradeSymbolInfo.value?.currency?.toShowName().positiveSignPrefix()
    )

    // 订单类型
    InfoRow(
        4,
        stringResource(R.string.app_type_order),
        orderIndicator.showString
    )

    // 交易时段（美股）或有效期
    if (orderFormState.uiState.currentMarket.value.exchange == Exchange.US) {
        // On US markets index 5 is the trading session, and on other markets it is the expiration
        // date. Exactly one of the two is shown, and "held" always ends at index 6.
        InfoRow(
            5,
            stringResource(R.string.order_trading_session),
            uiState.tradingSession.value.showString()
        )
    } else {
        InfoRow(
            5,
            stringResource(R.string.order_expiration_date),
            stringResource(R.string.order_valid_for_the_trading_day_table)
        )
    }

    // 持仓否
    InfoRow(
        6,
        stringResource(R.string.order_held),
        stringResource(if (uiState.held.value) R.string.order_yes else R.string.order_no)
    )

    // The warning works the same as in LimitSection: the quantity is captured once by remember and
    // compared against quantityUiState.max.
    Spacer(modifier = Modifier.height(12.dp))
    PriceWarning(
        isBuy,
        remember { uiState.quantityUiState.quantity.value.text.parseBigDecimal() },
        uiState.quantityUiState.max.value
    )
}

@Composable
private fun AuctionSection(
    auctionState: AuctionState,
    orderFormState: OrderFormState,
    orderIndicator: OrderIndicator,
    isBuy: MutableState<Boolean>
) {
    // This mirrors MarketSection row for row. The only difference is that row 0 shows the auction
    // label.
    val uiState = auctionState.uiState
    // 委托价格
    InfoRow(
        index = 0,
        title = stringResource(R.string.order_price),
        value = stringResource(R.string.order_type_auction)
    )

    // 委托数量
    InfoRow(
        index = 1,
        title = stringResource(R.string.order_quantity),
        value = uiState.quantityUiState.quantity.value.text
            .formatWithScale(0)
            .appendOptionUnit(auctionState.uiState.currentMarket.value.exchange)
    )

    // 预估/委托金额
    InfoRow(
        index = 2,
        title = stringResource(R.string.order_amount_estimate),
        value = uiState.orderAmount.value?.toPlainString().formatWithScale(2)
    )

    // 用户币种
    InfoRow(
        index = 3,
        title = stringResource(R.string.user_currency),
        value = orderFormState.uiState.tradeSymbolInfo.value?.currency?.toShowName().positiveSignPrefix()
    )

    // 订单类型
    InfoRow(
        index = 4,
        title = stringResource(R.string.app_type_order),
        value = orderIndicator.showString
    )

    // 交易时段（美股）或有效期
    if (orderFormState.uiState.currentMarket.value.exchange == Exchange.US) {
        InfoRow(
            index = 5,
            title = stringResource(R.string.order_trading_session),
            value = uiState.tradingSession.value.showString()
        )
    } else {
        // Non-US auction orders show the fixed "valid for the trading day" text and not a trading
        // session value.
        InfoRow(
            index = 5,
            title = stringResource(R.string.order_expiration_date),
            value = stringResource(R.string.order_valid_for_the_trading_day_table)
        )
    }

    // 持仓否
    InfoRow(
        index = 6,
        title = stringResource(R.string.order_held),
        value = stringResource(if (uiState.held.value) R.string.order_yes else R.string.order_no)
    )

    Spacer(modifier = Modifier.height(12.dp))
    PriceWarning(
        isBuy,
        remember { uiState.quantityUiState.quantity.value.text.parseBigDecimal() },
        uiState.quantityUiState.max.value
    )
}

@Composable
private fun InfoRow(index: Int, title: String, value: String) {
    // The caller's index is passed straight to BaseRowItem. The title stays at the start and the
    // value is pushed to the end by the weighted spacer.
    BaseRowItem(index) {
        Text(title, style = bodyFont().secondaryStyled())
        Spacer(modifier = Modifier.weight(1f))
        Text(value, style = valueFont().styled())
    }
}

@Composable
private fun PriceWarning(
    isBuy: MutableState<Boolean>,
    quantity: BigDecimal?,
    price: BigDecimal?,
) {
    // The warning shows only for a buy with both values parsed and quantity strictly greater than
    // the limit. For example, quantity 500 with max 300 shows it, while 300 with 300, any sell, or
    // an unparsable quantity returns without drawing.
    if (!isBuy.value || quantity == null || price == null || quantity <= price) {
        return
    }

    val appColor = AppColor.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .background(appColor.warningBackground.colorResource())
            .padding(horizontal = 8.dp, vertical = 6.dp)
    ) {
        // The strings are read through Context inside remember, because stringResource is a
        // composable and cannot be called in the non-composable remember block.
        val context = LocalContext.current
        val textColor = appColor.warningText.colorResource()
        // The remember has no keys, so the text and textColor are fixed at first composition. A
        // theme change while the box stays composed does not restyle the already-built text.
        val warningText = remember {
            val full = context.getString(R.string.order_warning_1)
            val highlight = context.getString(R.string.order_warning_2)
            // The full warning is split on the highlight phrase. For example, full "A X B" with
            // highlight "X" gives ["A ", " B"].
            val parts = full.split(highlight)
            // Two parts means the phrase occurs exactly once, so it can be rebuilt around the
            // phrase. If the phrase is not found, the split gives one part, and if it occurs
            // twice, it gives three. In both cases the plain string is shown.
            if (parts.size == 2) {
                buildAnnotatedString {
                    append(parts[0])
                    // Only the highlighted phrase uses labelFont. The trailing part gets an
                    // explicit bodyFont span, which matches the base style.
                    withStyle(labelFont().copy(color = textColor).toSpanStyle()) {
                        append(highlight)
                    }
                    withStyle(bodyFont().copy(color = textColor).toSpanStyle()) {
                        append(parts[1])
                    }
                }
            } else {
                AnnotatedString(full)
            }
        }
        Text(warningText, style = bodyFont().copy(color = textColor))
    }
}

/**
 * 显示bottom详情信息
 */
@Composable
fun TransactionConfirmationDialog(
    show: MutableState<Boolean>,
    isBuy: MutableState<Boolean>,
    orderFormState: OrderFormState,
    onConfirm: () -> Unit
) {
    // The whole form's uiState goes to ConfirmationContent together with orderFormState itself.
    // ConfirmationContent reads the market from the first and the current order data from the
    // second's uiState.
    val uiState = orderFormState.uiState
    // BaseBottomDialog is given the same show state that the close action clears.
    BaseBottomDialog(show) {
        KitDialogTop(
            stringResource(R.string.order_details),
            { show.value = false }
        ) {
            ConfirmationContent(
                uiState = uiState,
                isBuy = isBuy,
                orderFormState = orderFormState,
                onConfirm = onConfirm
            )
        }
    }
}
