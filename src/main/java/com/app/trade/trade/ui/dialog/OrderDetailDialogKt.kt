/*
 * Renders one trade order in a bottom sheet and lets the user act on it. OrderDetailDialog wraps
 * OrderModifyContent in BaseBottomDialog, and OrderModifyContent reads the order once from the
 * item state. It then draws a header, a live quote block (ShowQuotes), side, status and order-type
 * badges, and detail rows. When the order allows it and isHistory is false, it adds the modify
 * form (OrderModify), and it always draws a row of four action buttons. ShowQuotes and OrderModify
 * share one OrderModifyVM: ShowQuotes loads the symbol into it and draws its price flows, and
 * OrderModify can fall back to its live price when confirming. A tapped quote price reaches the
 * modify form's price input only through eventAction.setPrice, which OrderModify assigns once it
 * enters composition. Every tap handler here passes through the shared lastClickTime 200 ms gate,
 * and every action is handed to IOrderModify.
 */
package com.app.trade.trade.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.OrderIndicator
import com.app.base.bean.type.getShowString
import com.app.base.bean.type.getShowTableString
import com.app.base.bean.type.hasCurrentPrice
import com.app.base.utils.kt.decimalPlacesFor
import com.app.base.utils.kt.formatPriceByExchangeType
import com.app.base.utils.kt.orDefault
import com.app.base.utils.kt.toBigDecimal
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.trade.bean.order.OrdersStatus
import com.app.trade.bean.order.OrdersStatusFlag
import com.app.trade.bean.order.getCancelable
import com.app.trade.bean.order.getModifyableNotContainOrderType
import com.app.trade.bean.order.getReleaseable
import com.app.trade.bean.order.isLimitOrder
import com.app.trade.orders.state.IOrderModify
import com.app.trade.quotation.ui.RelateStockUI
import com.app.trade.trade.state.data.AccountPositionState
import com.app.trade.trade.state.data.PriceEventAction
import com.app.trade.trade.state.data.PriceUiState
import com.app.trade.trade.state.data.QuantityEventAction
import com.app.trade.trade.state.data.QuantityUiState
import com.app.trade.trade.ui.BidAskSample
import com.app.trade.trade.ui.order.common.PriceInput
import com.app.trade.trade.ui.order.common.PriceRight
import com.app.trade.trade.ui.order.common.PriceSideEffects
import com.app.trade.trade.ui.order.common.QuantityEffects
import com.app.trade.trade.ui.order.common.QuantityMinus
import com.app.trade.trade.ui.order.common.QuantityPlus
import com.app.trade.trade.ui.order.common.QuantityRight
import com.app.trade.trade.vm.OrderModifyVM
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.body
import com.app.ui.theme.bold
import com.app.ui.theme.button
import com.app.ui.theme.caption
import com.app.ui.theme.colorResource
import com.app.ui.theme.heading
import com.app.ui.theme.label
import com.app.ui.theme.note
import com.app.ui.theme.price
import com.app.ui.theme.secondary
import com.app.ui.theme.themed
import com.app.ui.theme.title
import com.app.ui.ui.DelayIcon
import com.app.ui.ui.DelayUI
import com.app.ui.ui.compose.CheckEnter
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.InputBox
import com.app.ui.ui.compose.DecimalFormatThousandSeparator
import com.app.ui.ui.compose.horizontalPadding
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.kit.Divider
import com.app.ui.ui.kit.MaskBox
import com.app.ui.ui.kit.dialog.BaseBottomDialog

import java.math.BigDecimal

/**
 * Passes the show state to BaseBottomDialog and gives the content a close callback that sets show
 * to false, so the header's close icon hides the sheet through the same flag the caller owns.
 */
@Composable
fun OrderDetailDialog(show: MutableState<Boolean>,item: MutableState<TradeOrderListResponse?>,isHistory: Boolean = false,
    eventAction: IOrderModify? = null) {

    BaseBottomDialog(show) {
        OrderModifyContent(item,isHistory,eventAction){
            show.value = false
        }
    }
}


/**
 * Draws the body of the sheet for the order in item. isHistory turns off the modify form and the
 * release and cancel actions. A null eventAction turns every tap into a no-op apart from the close
 * icon and the debounce timestamp update.
 */
@Composable
fun OrderModifyContent(
    item: MutableState<TradeOrderListResponse?>,
    isHistory: Boolean = false,
    eventAction: IOrderModify? = null,
    closeClick:()->Unit={},
) {
    // A null item composes nothing. The remember calls below have no keys, so if item.value is
    // later swapped to another order while this stays in composition, status, triple and exchange
    // keep the values computed for the first order.
    val itemOrder = item.value ?: return
    // Obtained from the nearest ViewModelStoreOwner and handed to both ShowQuotes and OrderModify,
    // so the quote shown and the fallback price used when confirming a modify come from the same
    // instance.
    val vm: OrderModifyVM = viewModel()
    val orderStatus = remember { OrdersStatus.fromId(itemOrder.statusId) }
    // A null statusCode is mapped to an empty string before conversion, so the flag lookup never
    // receives null.
    val statusFlag = remember { OrdersStatusFlag.toStatusFlag(itemOrder.statusCode ?: "") }
    // The triple is used below as a string resource for the status text (first), a drawable for
    // the badge icon (second) and the badge background colour (third).
    val triple = remember { orderStatus.getDescriptionAndImage(statusFlag, itemOrder.displayType) }

    val exchange =remember{itemOrder.exchangeType}

    // BoxWithConstraints supplies maxHeight so the column can be capped at 90% of the available
    // height and scroll past it; for example, 800dp available gives a 720dp cap.
    BoxWithConstraints {
        Column(
            modifier = Modifier
                .heightIn(max = maxHeight.value.times(0.90f).dp)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = horizontalPadding)
        ) {
            Row(modifier = Modifier.height(44.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
            ) {
                Text(stringResource(R.string.order_details), style = themed(heading()).copy(fontSize = 26.sp))
                Spacer(modifier = Modifier.weight(1f))

                composeImage(
                    R.mipmap.icon_dialog_close,
                    modifier = Modifier
                        .size(20.dp)
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            //防止重复点击
                            val currentClickTime = System.currentTimeMillis()
                            // Debounce shared across the UI: lastClickTime is a single global, so
                            // a tap is accepted only if at least 200 ms have passed since the last
                            // accepted tap anywhere that uses it. For example, with a last
                            // accepted tap at 1000 ms, a tap at 1150 gives 950 < 1000 and is
                            // ignored, while a tap at 1200 gives 1000 >= 1000 and is accepted. The
                            // timestamp moves only on accepted taps.
                            if (currentClickTime-200 >= lastClickTime) {
                                closeClick()
                                lastClickTime = currentClickTime
                            }
                        },
                    tint = colorResource(AppColor.current().iconTint())
                )
            }

            // Price taps in the quote block, including bid/ask rows, are forwarded only if
            // eventAction and its setPrice are non-null; OrderModify sets setPrice to write into
            // its own price input.
            ShowQuotes(vm, itemOrder) {
                eventAction?.setPrice?.invoke(it)
            }

            Row(modifier = Modifier
                .fillMaxWidth()
                .height(44.dp), verticalAlignment = Alignment.CenterVertically) {
                // Side badge: its background comes from StockColor for the buy flag, and its label
                // switches between the buy and sell strings.
                Box(
                    modifier = Modifier
                        .sizeIn(minWidth = 24.dp, minHeight = 24.dp)
                        .background(
                            color = StockColor.colorForFlag(itemOrder.isBuy),
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = if (itemOrder.isBuy) R.string.app_buy  else R.string.app_sell),
                        style = button().copy(color = Color.White, fontSize = 18.sp)
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                // Status badge built from the remembered triple, so it shows the status seen when
                // the content was first composed.
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(triple.third),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(triple.second),
                        contentDescription = "")
                }
                Spacer(modifier = Modifier.width(2.dp))
                Text(text = stringResource(triple.first), style = secondary(button()))
                Spacer(modifier = Modifier.width(8.dp))
                Row(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .heightIn(min = 24.dp)
                        .border(1.dp, colorResource(AppColor.current().border()), RoundedCornerShape(4.dp))
                        .padding(horizontal = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null orderType is turned into an empty string before it is mapped to an
                    // indicator for the chip text.
                    Text(
                        text = OrderIndicator.fromOrderType(itemOrder.orderType ?: "").getShowString(),
                        style = bold(button()).copy(fontSize = 18.sp)
                    )
                }
            }

            // Formats the order price with the exchange's rules once; it is only shown for limit
            // orders in the price row below.
            val formattedPrice = remember { itemOrder.price.formatPriceByExchangeType(exchange) }

            DetailRow(stringResource(R.string.order_num), itemOrder.orderNumber ?: "")

            // Non-limit orders have no meaningful fixed price here, so the row shows the
            // indicator's table text instead of the formatted number.
            DetailRow(
                stringResource(R.string.order_of_price),
                if (!itemOrder.isLimitOrder()) itemOrder.indicatorRaw.getShowTableString() else formattedPrice
            )

            DetailRow(stringResource(R.string.order_of_quantity), itemOrder.quantityDisplay)

            DetailRow(stringResource(R.string.order_deals_num), itemOrder.dealsDisplay)

            Spacer(modifier = Modifier.size(12.dp))

            // The modify form appears only when the order reports itself modifiable and this is
            // not a history view; otherwise eventAction.setPrice is not assigned by this screen.
            if (itemOrder.getModifyableNotContainOrderType() && !isHistory){
                //改单价格
                OrderModify(vm, itemOrder,eventAction)
            }

            //操作菜单
            Row(
                modifier = Modifier
                    .padding(top = 7.dp, bottom = 23.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The quote action has no status gate, so it stays tappable even for history
                // orders.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            //防止重复点击
                            val currentClickTime = System.currentTimeMillis()
                            if (currentClickTime-200 >= lastClickTime) {
                                eventAction?.onQuoteOrder(itemOrder)
                                lastClickTime = currentClickTime
                            }
                        },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .background(
                                color = colorResource(AppColor.current().iconBackground()),
                                RoundedCornerShape(8.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            modifier = Modifier.size(20.dp),
                            painter = painterResource(R.drawable.ic_trade_order_quote),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(colorResource(AppColor.current().iconTint()))
                        )
                    }
                    Text(
                        text = stringResource(R.string.app_quote),
                        modifier = Modifier
                            .padding(
                                top = 4.dp
                            ),
                        style = themed(body()).copy(fontSize = 22.sp)
                    )
                }

                // When releaseable is false the column gets the empty Modifier, so it ignores
                // taps, and the icon tint and label switch to the disabled colour to match.
                val releaseable = itemOrder.getReleaseable() && !isHistory
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .then(
                            if (releaseable) {
                                Modifier.clickable(interactionSource = MutableInteractionSource(), indication = null) {
                                    //防止重复点击
                                    val currentClickTime = System.currentTimeMillis()
                                    if (currentClickTime-200 >= lastClickTime) {
                                        eventAction?.onOrderUpdate(itemOrder)
                                        lastClickTime = currentClickTime
                                    }
                                }
                            } else {
                                Modifier
                            }
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .background(
                                color = colorResource(AppColor.current().iconBackground()),
                                RoundedCornerShape(8.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            modifier = Modifier.size(20.dp),
                            painter = painterResource(R.drawable.ic_trade_order_effect),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(
                                colorResource(if (releaseable) AppColor.current().iconTint() else AppColor.current().disabled())
                            )
                        )
                    }
                    Text(
                        text = stringResource(R.string.order_active),
                        modifier = Modifier
                            .padding(
                                top = 4.dp
                            ),
                        style = body().copy(
                            color = colorResource(if (releaseable) AppColor.current().iconTint() else AppColor.current().disabled()),
                            fontSize = 22.sp
                        )
                    )
                }

                // Same gating as release, but when enabled the icon and text use warning colours
                // and the badge gets a warning background; when disabled, the background falls
                // back to the normal icon background.
                val cancelable = itemOrder.getCancelable() && !isHistory
                Column(modifier = Modifier
                    .weight(1f)
                    .then(
                        if (cancelable) {
                            Modifier.clickable(interactionSource = MutableInteractionSource(), indication = null) {
                                //防止重复点击
                                val currentClickTime = System.currentTimeMillis()
                                if (currentClickTime-200 >= lastClickTime) {
                                    eventAction?.onOrderSelected(itemOrder)
                                    lastClickTime = currentClickTime
                                }
                            }
                        } else {
                            Modifier
                        }
                    ), horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .background(
                                color = colorResource(
                                    if (cancelable) AppColor.current().warningBackground() else AppColor.current().iconBackground()
                                ),
                                RoundedCornerShape(8.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            modifier = Modifier.size(20.dp),
                            painter = painterResource(R.drawable.ic_trade_order_cancel),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(
                                colorResource(if (cancelable) AppColor.current().warning() else AppColor.current().disabled())
                            )
                        )
                    }
                    Text(
                        text = stringResource(R.string.order_cancel),
                        modifier = Modifier
                            .padding(
                                top = 4.dp
                            ),
                        style = body().copy(
                            color = colorResource(if (cancelable) AppColor.current().warning() else AppColor.current().disabled()),
                            fontSize = 22.sp
                        )
                    )
                }

                // The details action, like the quote action, is always tappable and only forwards
                // the order to onDetailOrder.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            val currentClickTime = System.currentTimeMillis()
                            //防止重复点击
                            if (currentClickTime-200 >= lastClickTime) {
                                eventAction?.onDetailOrder(itemOrder)
                            lastClickTime = currentClickTime
                            }
                        },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .background(
                                color = colorResource(AppColor.current().iconBackground()),
                                RoundedCornerShape(8.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            modifier = Modifier.size(20.dp),
                            painter = painterResource(R.drawable.ic_trade_order_detail),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(colorResource(AppColor.current().iconTint()))
                        )
                    }
                    Text(
                        text = stringResource(R.string.order_details),
                        modifier = Modifier
                            .padding(
                                top = 4.dp
                            ),
                        style = themed(body()).copy(fontSize = 22.sp)
                    )
                }
            }

        }
    }

}

/**
 * Label-value row: the weighted Spacer pushes the value to the right edge, and the value is
 * end-aligned so numbers line up across rows.
 */
@Composable
private fun DetailRow(title: String, des: String) {
    Row(modifier = Modifier
        .padding(top = 2.dp)
        .height(32.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, style = bold(body()).copy(fontSize = 22.sp))
        Spacer(modifier = Modifier.weight(1f))
        Text(des, style = themed(label()).copy(fontSize = 22.sp, textAlign = TextAlign.End))
    }
}

/**
 * Modify form. It seeds price and quantity UI states from the order, runs their side effects,
 * draws the editable price (limit orders only) and quantity fields, and warns when the new
 * quantity exceeds the original. Confirm sends the chosen price and quantity text to
 * eventAction.modify.
 */
@Composable
private fun OrderModify(vm: OrderModifyVM, item: TradeOrderListResponse, eventAction: IOrderModify? = null ) {
    // Remembered without keys, so the price field keeps the user's edits across recompositions and
    // is seeded only once from the order.
    val priceUiState = remember {
        // The scale comes from the exchange so the seeded price shows the exchange's number of
        // decimals. setScale without a rounding mode only pads or keeps digits; for example, 12.5
        // with scale 2 becomes 12.50, and toPlainString keeps it out of exponent notation.
        val scale = item.price.decimalPlacesFor(item.exchangeBean)
        PriceUiState.create(
            currentPrice = mutableStateOf(item.price.toBigDecimal().setScale(scale).toPlainString()),
            tradeSymbolInfo = mutableStateOf(null),
            hasCurrentPrice = mutableStateOf(item.indicatorRaw.hasCurrentPrice())
        )
    }

    // The action object is bound to this price state, so calls on it, including setPrice from
    // quote taps, mutate the field shown by PriceInput.
    val priceEventAction = remember {
        PriceEventAction.createAction(priceUiState)
    }


    // Runs once when the form enters composition and installs the setter that ShowQuotes' price
    // taps reach through eventAction.setPrice. Until then, taps use whatever setPrice held before.
    LaunchedEffect(Unit) {
        eventAction?.setPrice = { priceEventAction.setPrice(it) }
    }




    //现价价格监听处理
    PriceSideEffects(priceUiState, priceEventAction, Exchange.forType(item.exchangeCode))


    // Quantity field seeded with the order's quantity text (empty when null). It has a default
    // account position and no symbol info, so the quantity helpers work without position data.
    val quantityUiState=remember {
        QuantityUiState.create(
            accountPositionState = AccountPositionState.createDefault(),
            inputQuantity = mutableStateOf(TextFieldValue(item.quantityText?:"")),
            tradeSymbolInfo = mutableStateOf(null),
        )
    }

    // Remembered alongside the state it drives; QuantityEffects then runs the quantity side
    // effects against the same pair.
    val quantityEventAction = remember { QuantityEventAction.createEventAction(quantityUiState) }
    QuantityEffects(quantityUiState, quantityEventAction)


    Column(verticalArrangement = Arrangement.Top,horizontalAlignment = Alignment.Start){
        Row(modifier = Modifier.height(44.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
            Text(stringResource(R.string.order_modify), style = themed(title().copy(fontSize = 24.sp)))
        }

        Row(modifier = Modifier
                .padding(top = 4.dp)
            .height(46.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
            // Only limit orders get an editable price field; other order types show their
            // indicator text read-only.
            if (item.isLimitOrder()) {
                Text(stringResource(R.string.order_of_price_new), style = bold(body()).copy(fontSize = 22.sp), modifier = Modifier.width(113.dp))
                Spacer(modifier = Modifier.size(8.dp))
                MaskBox(mask = { PriceRight(priceUiState) }) {
                    Column {
                        PriceInput(priceUiState,priceEventAction)
                        Spacer(modifier = Modifier.height(10.dp))
                        Divider()
                    }
                }
            } else {
                Text(stringResource(R.string.order_price), style = bold(body()).copy(fontSize = 22.sp), modifier = Modifier.width(113.dp))
                Spacer(modifier = Modifier.size(8.dp))
                Row( verticalAlignment = Alignment.Top) {
                    Spacer(modifier = Modifier.weight(1f))
                    Text(item.indicatorRaw.getShowTableString(), style = themed(label()))
                }

            }
        }

        Row(
            modifier = Modifier
                .padding(top = 4.dp)
                .height(46.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
            Text(stringResource(R.string.order_shares_num_new), style = bold(body()).copy(fontSize = 22.sp), modifier = Modifier.width(113.dp))
            Spacer(modifier = Modifier.size(8.dp))
            MaskBox(mask = { QuantityRight(quantityUiState) }) {
                Column {
                    // Accepts only positive integers of at most 8 characters. The thousand
                    // separator is a visual transformation, so the stored text stays plain digits,
                    // which is what the comparison below and modify read.
                    InputBox(
                        quantityUiState.inputQuantity,
                        "",
                        checks = listOf(CheckEnter.PositiveInteger, CheckEnter.MaxLength(8)),
                        backgroundColor = Color.Transparent,
                        borderColor = colorResource(AppColor.current().inputBorder()),
                        borderWidth = 1.dp,
                        shape = RoundedCornerShape(8.dp),
                        contentPadding = 0.dp,
                        options = KeyboardOptions(keyboardType = KeyboardType.Number),
                        textStyle = themed(caption()),
                        leadingIcon = { QuantityMinus(quantityUiState, quantityEventAction) },
                        trailingIcon = { QuantityPlus(quantityUiState, quantityEventAction) },
                        visualTransformation = DecimalFormatThousandSeparator(),
                        minHeight = 44.dp
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    Divider()
                }
            }
        }


        // derivedStateOf re-evaluates only when the quantity text changes and exposes a boolean,
        // so recomposition happens only when the warning flips. Comparing as decimals means, for
        // example, that 600 against an original 500 shows the tip while 500 does not.
        val isQuantityAboveOrder by remember {
            derivedStateOf {
                val toBigDecimal = quantityUiState.inputQuantity.value.text.toBigDecimal()
                val orderQuantity = item.quantityText.toBigDecimal()
                toBigDecimal>orderQuantity
            }
        }

        if (isQuantityAboveOrder) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(stringResource(R.string.order_modifiy_quantity_tips), style = body().copy(color = colorResource(AppColor.current().warning())))
        }



        // Confirm button. clickable comes before padding, so the 22dp top gap is also tappable;
        // background comes after padding, so the gap stays unpainted.
        Box(modifier = Modifier
            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                //防止重复点击
                val currentClickTime = System.currentTimeMillis()
                if (currentClickTime-200 >= lastClickTime) {
                    // With an indicator that carries a price, the typed price is sent. Otherwise
                    // the live quote's originPrice from the shared view model is sent. The
                    // quantity is always the typed text.
                    val hasCurrentPrice= item.indicatorRaw.hasCurrentPrice()
                    if (hasCurrentPrice){
                        eventAction?.modify(item,priceUiState.inputPrice.value.text,quantityUiState.inputQuantity.value.text)
                    }else{
                        eventAction?.modify(item,vm.currentPrice.value.originPrice,quantityUiState.inputQuantity.value.text)
                    }
                    lastClickTime = currentClickTime
                }
            }
            .padding(top = 22.dp)
            .fillMaxWidth()
            .height(44.dp)
            .background(color = colorResource(AppColor.current().buttonBackground()), RoundedCornerShape(8.dp)), contentAlignment = Alignment.Center
        ) {
            Text(stringResource(R.string.confirm_modify), style = title().copy(colorResource(AppColor.current().buttonText()),fontSize = 24.sp))
        }

        Spacer(modifier = Modifier.size(8.dp))
    }
}



/**
 * Quote block. It loads the order's symbol into the view model once and collects six view model
 * flows with lifecycle awareness. It draws the exchange tag with the stock or option name, the
 * live price and change, a non-trading-session row, a related stock row for options, and the
 * bid/ask sample. Taps on the price and on bid/ask entries go to priceClick.
 */
@Composable
private fun ShowQuotes(vm: OrderModifyVM, item: TradeOrderListResponse, priceClick: (BigDecimal) -> Unit) {
    // Keyed on item so the exchange is recomputed if a different order object is passed in.
    val exchange = remember(item) { Exchange.forType(item.exchangeType) }
    // Keyed on Unit, so the view model is pointed at the symbol only once per entry into
    // composition, even if item later changes. A null symbol code is sent as an empty string.
    LaunchedEffect(Unit) {
        vm.setStockInfo(item.symbolCode?:"", exchange.type)
    }


    val mPriceFlow = vm.currentPrice.collectAsStateWithLifecycle()
    val mBidAskFlow = vm.currentBidAsk.collectAsStateWithLifecycle()
    val stockFlow = vm.currentStock.collectAsStateWithLifecycle()
    val snapshotFlow = vm.currentOption.collectAsStateWithLifecycle()
    val tradeFlow = vm.currentTrade.collectAsStateWithLifecycle()
    val prec = vm.prec.collectAsStateWithLifecycle()

    // 报价区域

    Row(
        modifier = Modifier
            .height(36.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row {
            // Hong Kong gets its own tag colour; every other exchange uses the button text colour.
            val color = if (exchange is Exchange.HK) colorResource(AppColor.current().hkExchange()) else colorResource(
                AppColor.current().buttonText()
            )
            Text(
                exchange.showTypeString(),
                modifier = Modifier.alignByBaseline(),
                style = caption().copy(color = color)
            )
            Spacer(modifier = Modifier.width(4.dp))
            // Without an option snapshot this shows symbol and stock name; once an option snapshot
            // arrives, the option label replaces them.
            Text(
                "${if (snapshotFlow.value == null) stockFlow.value?.symbol.orDefault() + " " + stockFlow.value?.showStockName.orDefault() else snapshotFlow.value?.fullOptionLabel()?.orDefault()}",
                modifier = Modifier.alignByBaseline(),
                style = themed(caption())
            )
        }
    }
    //价格
    Row(modifier = Modifier.height(32.dp), verticalAlignment = Alignment.CenterVertically) {

    // Shows the latest price with a trailing space as a gap. A debounced tap converts the
    // displayed price to BigDecimal and hands it to priceClick, which can fill the modify form's
    // price.
    Text(
        "${mPriceFlow.value.currentPrice} ",
        modifier = Modifier.clickable (interactionSource = MutableInteractionSource(), indication = null){
            //防止重复点击
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime-200 >= lastClickTime) {
                priceClick(mPriceFlow.value.currentPrice.toBigDecimal())
                lastClickTime = currentClickTime
            }
        },
        style = price().copy(
                color = StockColor.colorForDecimal(mPriceFlow.value.isCurrentRise)
        )
    )
    Spacer(modifier = Modifier.size(8.dp))

    // weight with fill=false lets the change text shrink when space is tight, without taking spare
    // width, so DelayUI after it keeps room.
    Text(
        mPriceFlow.value.priceDes,
        modifier = Modifier
            .weight(1f, false)
            .padding(end = 4.dp),
        style = label().copy(
            color = StockColor.colorForDecimal(mPriceFlow.value.isCurrentRise))
        )

        DelayUI(
            exchange = exchange,
            symbol = item.symbolCode.orEmpty()
        )

    }

     // The extra session row appears only when trade info exists and reports that the market is
     // not trading. It shows the session title with time, the change, and the delay icon.
     tradeFlow.value?.let {
    if (!it.isTrading()) {
        //延迟
        Row(modifier = Modifier.height(32.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(text = it.getTitle() + stringResource(R.string.time_new_york, it.obtainTime()), lineHeight = 18.sp, style = bold(button()))
            Spacer(modifier = Modifier.size(8.dp))
            Text(
                it.changeDes,
                modifier = Modifier
                    .weight(1f, false)
                    .padding(end = 8.dp),
                lineHeight = 18.sp,
                style = bold(note())
                    .copy(color = StockColor.colorForDecimal(it.isCurrentRice))
            )

            DelayIcon(
                exchange = exchange
            )
        }
      }
    }
    //相关股票
    snapshotFlow.value?.getRootCode()?.let {
        RelateStockUI(
            exchange = Exchange.US,
            symbol = it
        )
    }

    //可买卖
    BidAskSample(
        mBidAskFlow.value,
        prec.value,
        priceClick
    )
}
