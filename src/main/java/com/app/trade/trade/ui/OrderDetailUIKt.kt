/*
 * Builds the order-detail screen in Compose. OrderDetailUI asks OrderDetailVM to load the order
 * once. It then reads vm.orderDetail, orderList, orderModifyList and orderFee to decide which
 * sections appear. Each section is a collapsible group: InfoGroup puts its content on a rounded
 * card, while InfoGroupModify leaves the content bare because each ModifyInfoCard draws its own
 * card. Extension functions on TradeOrderDetailResponse turn raw code fields into display strings
 * and status visuals. The private *Content functions hand the actual row building to helper
 * objects, which are built from the same data.
 */
package com.app.trade.trade.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.utils.kt.getAppString
import com.app.base.utils.kt.orDefault
import com.app.base.utils.kt.reformatTimestamp
import com.app.net.api.trade.response.TradeModifyListResponse
import com.app.net.api.trade.response.TradeOrderDetailResponse
import com.app.net.api.trade.response.TradeOrderFeeResponse
import com.app.trade.bean.order.OrdersStatus
import com.app.trade.bean.order.OrdersStatusFlag
import com.app.trade.trade.vm.OrderDetailVM
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.captionTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.labelTextStyle
import com.app.ui.theme.largeTextStyle
import com.app.ui.theme.mediumTextStyle
import com.app.ui.theme.smallTextStyle
import com.app.ui.theme.titleTextStyle
import com.app.ui.theme.withPrimaryColor
import com.app.ui.theme.withSecondaryColor
import com.app.ui.ui.compose.TitleContainer
import com.app.ui.ui.compose.Title
import com.app.ui.ui.compose.horizontalPadding
import com.app.ui.ui.kit.Divider

import unnamed.Channel

/**
 * Collapsible section with a title row and a toggle. The expanded flag starts true and is
 * remembered per call site, so it survives recomposition but resets when the group leaves
 * composition. While collapsed, content is not composed at all, and a divider plus a 12dp spacer
 * take its place.
 */
@Composable
private fun InfoGroup( title:String,  content: @Composable ColumnScope.()->Unit){
    var isExpanded by remember { mutableStateOf(true) }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(title, modifier = Modifier.padding(vertical = 13.dp), style = withPrimaryColor(bodyTextStyle()).copy(lineHeight = 22.sp))
            Spacer(Modifier.weight(1f))
            // indication = null means the toggle shows no ripple when tapped. The whole
            // label-and-arrow row is the click target.
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = {
                    isExpanded = !isExpanded
                })) {
                // While expanded, the label shows the "close" string and the arrow is rotated
                // 180°. While collapsed, it shows "open" and the arrow is unrotated.
                Text(stringResource(if (isExpanded) R.string.order_detail_close else R.string.order_detail_open), style = withSecondaryColor(smallTextStyle()).copy(lineHeight = 22.sp))
                Image(painterResource(com.app.base.R.drawable.ic_arrow_bottom), null,
                    modifier = Modifier.padding(start = 4.dp)
                        .rotate(if(isExpanded) 180f else 0f)
                        .alpha(.6f))
            }
        }

        // Modifier order matters here: the bottom padding sits outside the card background, and
        // the horizontal padding sits inside it. Rows therefore get a 12dp gap below the card and
        // are inset within it.
        if(isExpanded){
            Column(modifier = Modifier.padding(bottom = 12.dp)
                .background(colorResource(AppColor.current.cardBackground()), RoundedCornerShape(8.dp))
                .padding(horizontal = horizontalPadding)) {
                content()
            }
        }else{
            Divider()
            Spacer(Modifier.size(12.dp))
        }
    }
}

/**
 * Same toggle behaviour as InfoGroup, but content is placed directly in the column with no card
 * background, followed by a 4dp spacer. It suits children like ModifyInfoCard that draw their own
 * backgrounds.
 */
@Composable
private fun InfoGroupModify(title:String, content: @Composable ColumnScope.()->Unit){
    var isExpanded by remember { mutableStateOf(true) }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(title, modifier = Modifier.padding(vertical = 13.dp), style = withPrimaryColor(bodyTextStyle()).copy(lineHeight = 22.sp))
            Spacer(Modifier.weight(1f))
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = {
                    isExpanded = !isExpanded
                })) {
                Text(stringResource(if (isExpanded) R.string.order_detail_close else R.string.order_detail_open), style = withSecondaryColor(smallTextStyle()).copy(lineHeight = 22.sp))
                Image(painterResource(com.app.base.R.drawable.ic_arrow_bottom), null,
                    modifier = Modifier.padding(start = 4.dp)
                        .rotate(if(isExpanded) 180f else 0f)
                        .alpha(.6f))
            }
        }

        if(isExpanded){
            content()
            Spacer(Modifier.size(4.dp))
        }else{
            Divider()
            Spacer(Modifier.size(12.dp))
        }
    }
}

/**
 * Label on the left and value on the right. The weighted spacer pushes the value, and the optional
 * 16dp icon before it, to the end. The value is end-aligned, capped at three lines with an
 * ellipsis, and coloured by color, which defaults to secondary text. The row is at least 48dp
 * tall.
 */
@Composable
private fun DetailRow(title: String, des: String, color: Color = colorResource(AppColor.current.secondaryText()), @DrawableRes icon: Int? = null) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.heightIn(min = 48.dp)) {
        Text(title, modifier = Modifier.padding(end = 16.dp), style = withPrimaryColor(labelTextStyle()).copy(lineHeight = 24.sp))
        Spacer(modifier = Modifier.weight(1f))
        icon?.let {
            Image(painterResource(it), null,
                modifier = Modifier.padding(end = 4.dp).size(16.dp))
        }
        Text(des,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = bodyTextStyle().copy(color = color))
    }
}

/**
 * Both texts use the medium style in the primary colour. The 16dp start padding on the value keeps
 * it from touching a long title.
 */
@Composable
private fun TitleValueRow(title: String, des: String) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.heightIn(min = 48.dp)) {
        Text(title, style = withPrimaryColor(mediumTextStyle()).copy(lineHeight = 26.sp))
        Spacer(Modifier.weight(1f))
        Text(des, modifier = Modifier.padding(start = 16.dp), style = withPrimaryColor(mediumTextStyle()).copy(lineHeight = 26.sp))
    }
}

/**
 * triggerCondition "1" gives ">=" plus triggerPx, and "2" gives "<=". For example, "1" with
 * triggerPx "10.5" yields ">=10.5". Any other code, including null, yields an empty string.
 */
@Composable
fun TradeOrderDetailResponse.getPriceCondition(): String {
    return when (triggerCondition) {
        "1" -> ">=$triggerPx"
        "2" -> "<=$triggerPx"
        else -> ""
    }
}

/**
 * Only timeInForce "GT" shows expiryDate, formatted as date and time. Every other value, including
 * null, shows the valid-for-the-trading-day string.
 */
@Composable
fun TradeOrderDetailResponse.getValidUntilText(): String {
    return if (timeInForce == "GT") {
        expiryDate.reformatTimestamp("yyyy-MM-dd HH:mm:ss")
    } else {
        stringResource(R.string.order_valid_for_the_trading_day)
    }
}

/**
 * Any OCOType other than exactly "N" counts as yes, so unexpected codes also display yes.
 */
@Composable
fun TradeOrderDetailResponse.getOcoText(): String {
    val flag = OrdersStatusFlag.toStatusFlag(statusFlag)
    return stringResource(if (flag.OCOType != "N") R.string.order_yes else R.string.order_no)
}

/**
 * Not composable, so it returns resource ids rather than strings. From its use below, first is a
 * string resource, second is an icon drawable, and third is the icon's background colour. The
 * mapping is done by OrdersStatus.getDescriptionAndImage using the parsed flag and isQueued.
 */
fun TradeOrderDetailResponse.getStatusDisplay(): Triple<Int, Int, Color> {
    val status = OrdersStatus.fromId(status)
    val flag = OrdersStatusFlag.toStatusFlag(statusFlag)
    return status.getDescriptionAndImage(flag, isQueued)
}

/**
 * The session code comes from the parsed statusFlag. US and USOption map "N" and "2" to one pair
 * of strings, and HK maps them to another pair. Other exchanges, or other codes, fall back to
 * "".orDefault().
 */
@Composable
fun TradeOrderDetailResponse.getTradingSessionText(): String {
    val flag = OrdersStatusFlag.toStatusFlag(statusFlag)
    val tradingSessionId = flag.tradingSessionID

    val exchange = Exchange.forType(exchangeType)
    return when (exchange) {
        is Exchange.US, is Exchange.USOption -> {
            when (tradingSessionId) {
                "N" -> stringResource(R.string.chart_trading)
                "2" -> stringResource(R.string.order_trading_all_time)
                else -> "".orDefault()
            }
        }

        is Exchange.HK -> {
            when (tradingSessionId) {
                "N" -> stringResource(R.string.trade_session_normal)
                "2" -> stringResource(R.string.trade_session_all)
                else -> "".orDefault()
            }
        }

        else -> "".orDefault()
    }
}

/**
 * triggerPxSession "1" maps to yes and "2" maps to no. Anything else, including null, gives an
 * empty string rather than no.
 */
@Composable
fun TradeOrderDetailResponse.getFlagYesNoText(): String {
    return when (triggerPxSession) {
        "1" -> stringResource(R.string.order_yes)
        "2" -> stringResource(R.string.order_no)
        else -> ""
    }
}

/**
 * Only the exact string "Y" gives yes. Lowercase "y", an empty string and every other value give
 * no.
 */
@Composable
fun toYesNoText(value: String): String {
    return stringResource(if (value == "Y") R.string.order_yes else R.string.order_no)
}

/**
 * One card per modification record. When isNew is false, the accented rows use primary text. When
 * isNew is true, they use secondary text. The old-quantity and old-price rows keep the default
 * accent, so they always render in primary text.
 */
@Composable
fun ModifyInfoCard(
    isNew: Boolean,
    bean: TradeModifyListResponse,
    exchangeType: String? = null,
    isHK: Boolean
) {
    // Keyed only on bean, so a change to isHK with the same bean does not recompute the exchange.
    val exchange = remember(bean) { Exchange.forType(bean.getExchangeType(isHK)) }
    // US and USOption orders get a suffix from getAppString. Every other exchange gets an empty
    // suffix.
    val usTitle = remember(exchange) {
        when (exchange) {
            Exchange.US, Exchange.USOption -> getAppString(R.string.order_us_title)
            else -> ""
        }
    }
    Column(
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .padding(bottom = 8.dp)
            .background(colorResource(AppColor.current.cardBackground()), shape = RoundedCornerShape(8.dp))
            .padding(horizontal = horizontalPadding)
    ) {
        // A null seqNo is formatted as empty. For non-US orders, des ends with a trailing space,
        // because the empty usTitle is still joined with " ".
        ModifyDetailRow(
            title = stringResource(R.string.order_seq_no, bean.seqNo.orEmpty()),
            des = bean.getDateTimeText() + " " + usTitle,
            isAccent = !isNew
        )
        ModifyDetailRow(
            title = stringResource(R.string.order_new_qty),
            des = bean.getOrderQtyText(isHK),
            isAccent = !isNew
        )
        ModifyDetailRow(
            title = stringResource(R.string.order_old_qty),
            des = bean.getOldOrderQtyText(isHK)
        )
        ModifyDetailRow(
            title = stringResource(R.string.order_new_price),
            des = bean.getPriceText(exchangeType, isHK),
            isAccent = !isNew
        )
        ModifyDetailRow(
            title = stringResource(R.string.order_old_price),
            des = bean.getOldPriceText(exchangeType, isHK)
        )
        ModifyDetailRow(
            title = stringResource(R.string.device_title),
            des = Channel.toPlatformName(bean.channel).orDefault(),
            isAccent = !isNew
        )
        ModifyDetailRow(
            title = stringResource(R.string.remark),
            des = bean.comment.orDefault(),
            isAccent = !isNew
        )
    }
}

/**
 * Title and value share one colour: primary when isAccent is true, secondary otherwise. The value
 * is end-aligned and limited to three lines.
 */
@Composable
fun ModifyDetailRow(title: String, des: String, isAccent: Boolean = true) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.heightIn(min = 48.dp)) {
        val textColor =
            colorResource(if (isAccent) AppColor.current.primaryText() else AppColor.current.secondaryText())
        Text(
            title, modifier = Modifier.padding(end = 16.dp),
            style = labelTextStyle().copy(color = textColor, lineHeight = 24.sp)
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(
            des, textAlign = TextAlign.End, overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = bodyTextStyle().copy(color = textColor)
        )
    }
}

/**
 * The ViewModel comes from viewModel(), so it is scoped to the current ViewModelStoreOwner.
 * LaunchedEffect(Unit) calls obtainInfo once each time this enters composition. New orderID or
 * isHistory arguments alone do not trigger a reload.
 */
@Composable
fun OrderDetailUI(nav: Nav3Controller, orderID: String = "", isHistory: Boolean = false) {
    val vm: OrderDetailVM = viewModel()
    LaunchedEffect(Unit) {
        vm.obtainInfo(orderID = orderID,
            isHistory = isHistory)
    }
    TitleContainer(header = {
        Title(title = stringResource(R.string.order_details),
            onClick = {
                nav.navigateBack()
            })
    }, backgroundColor = colorResource(AppColor.current.pageBackground())) {
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            // Until orderDetail holds a response, only the title bar is shown. Everything below
            // depends on it.
            vm.orderDetail.value?.let { orderDetailResponse ->
                Row(modifier = Modifier.padding(top = 12.dp),
                    verticalAlignment = Alignment.Top) {
                    // Buy or sell text is coloured by StockColor.colorForFlag, with buy passed as
                    // positive.
                    Text(stringResource(if (orderDetailResponse.isBuy) R.string.order_buy else R.string.order_sell),
                        style = largeTextStyle().copy(
                            color = StockColor.colorForFlag(
                                positive = orderDetailResponse.isBuy,
                            ),
                            lineHeight = 32.sp)
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // remember has no key, so the status triple is computed on first
                        // composition. It is kept even if orderDetail later holds a different
                        // response.
                        val statusDisplay = remember { orderDetailResponse.getStatusDisplay() }
                        Box(modifier = Modifier.size(16.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(statusDisplay.third),
                            contentAlignment = Alignment.Center, content = {
                            Image(painterResource(statusDisplay.second), "")
                        })
                        Spacer(Modifier.width(4.dp))
                        Text(stringResource(statusDisplay.first), style = withPrimaryColor(captionTextStyle()))
                    }
                }
                Row(modifier = Modifier.padding(top = 4.dp, bottom = 12.dp)) {
                    Text(orderDetailResponse.showStockName, modifier = Modifier.alignByBaseline(),
                        style = withPrimaryColor(titleTextStyle()).copy(lineHeight = 28.sp))
                }
                InfoGroup(title = stringResource(R.string.order_info)){
                    DetailInfoContent(orderDetailResponse)
                }
                // The trade-history section appears only when orderList has entries. The modify
                // section below follows the same rule with orderModifyList.
                if(vm.orderList.isNotEmpty()){
                    InfoGroup(title = stringResource(R.string.order_history)){
                        TradeSuccessContent(vm,orderDetailResponse)
                    }
                }
                if(vm.orderModifyList.isNotEmpty()){
                    InfoGroupModify(stringResource(R.string.order_modify_detail)){
                        ModifyInfoList(vm, orderDetailResponse)
                    }
                }
                // The fee section and the fee reminder text appear only after orderFee has been
                // loaded.
                vm.orderFee.value?.let { orderFeeResponse ->
                    InfoGroup(title = stringResource(R.string.trade_fee)){
                        FeeInfoContent(orderFeeResponse, orderDetailResponse)
                    }
                    Text(stringResource(R.string.fee_reminder), modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
                        style = withSecondaryColor(smallTextStyle()).copy(lineHeight = 22.sp))
                }
            }
        }
    }
}

/**
 * Public wrappers expose the private row layouts. showDetailRow passes no icon, so rows built
 * through it never show one.
 */
@Composable
fun showDetailRow(key: String, value: String, color: Color = colorResource(AppColor.current.secondaryText())) = DetailRow(key, value, color)

@Composable
fun showTitleValueRow(key: String, value: String) = TitleValueRow(key, value)

/**
 * Each *Content function builds a helper from its data. It then calls that helper's render
 * function within the caller's ColumnScope, so the rows stack inside the enclosing group.
 */
@Composable
private fun ColumnScope.DetailInfoContent(detail: TradeOrderDetailResponse) =
    with(OrderInfoRows(detail)) { composeOrderInfoRows() }

/**
 * Receives the ViewModel as well as the detail, so the helper can read the trade list loaded for
 * this order.
 */
@Composable
private fun ColumnScope.TradeSuccessContent(vm: OrderDetailVM, detail: TradeOrderDetailResponse) =
    with(OrderTradeSuccessRows(vm, detail)) { composeTradeSuccessRows() }

/**
 * Passes the ViewModel along with the detail for rendering the modification entries shown inside
 * InfoGroupModify.
 */
@Composable
private fun ColumnScope.ModifyInfoList(vm: OrderDetailVM, detail: TradeOrderDetailResponse) =
    with(ModifyEntriesContent(vm, detail)) { renderModifyEntries() }

/**
 * Combines the fee response with the order detail when building the fee breakdown rows.
 */
@Composable
private fun ColumnScope.FeeInfoContent(fee: TradeOrderFeeResponse, detail: TradeOrderDetailResponse) =
    with(FeeBreakdownContent(fee, detail)) { renderFeeBreakdown() }
