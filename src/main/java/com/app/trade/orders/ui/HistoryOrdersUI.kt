/*
 * Renders the history-orders screen: a filter button, a weighted header row, and a paged list of
 * order rows, plus detail and filter dialogs whose visibility comes from view-model state flags.
 * HistoryOrdersUI reads state and event from HistoryOrdersVm, gives it the nav controller once,
 * and sends row clicks to event.showOrderDetailDialog and filter choices to
 * event.updateFilterEvent. HistoryOrdersItem draws one order in four equal-weight columns, and
 * draws shimmer placeholders when the order is null. The filter dialog is opened by writing
 * state.showFilterDialog directly, not through an event.
 */
package com.app.trade.orders.ui

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.getShowTableString
import com.app.base.utils.kt.formatPrice
import com.app.base.utils.kt.orDefault
import com.app.base.utils.kt.reformatTimestamp
import com.app.base.utils.kt.reformatTimestampWithZone
import com.app.base.utils.shimmerBackground
import com.app.base.utils.shimmerLabel
import com.app.base.utils.shimmerText
import com.app.base.utils.shimmerTextStyle
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.trade.bean.order.OrdersStatus
import com.app.trade.bean.order.OrdersStatusFlag
import com.app.trade.bean.order.isLimitOrder
import com.app.trade.orders.bean.CurrentFilter
import com.app.trade.orders.dialog.OrdersFilterDialog
import com.app.trade.orders.vm.HistoryOrdersVm
import com.app.ui.base.PageUiState
import com.app.trade.trade.ui.dialog.OrderDetailDialog
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.fontBold
import com.app.ui.theme.fontLight
import com.app.ui.theme.fontMedium
import com.app.ui.theme.fontRegular
import com.app.ui.theme.fontSemiBold
import com.app.ui.theme.fontSmall
import com.app.ui.theme.fontTitle
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.StateLazyColumn
import com.app.ui.ui.compose.Title
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.getLastClickTime
import com.app.ui.ui.compose.setLastClickTime

@Composable
fun HistoryOrdersUI(nav3Controller: Nav3Controller) {
    // viewModel() is scoped to the current ViewModelStoreOwner, so recompositions reuse the same
    // HistoryOrdersVm and its state rather than creating a new one.
    val viewModel = viewModel<HistoryOrdersVm>()
    val state = viewModel.state
    val event = viewModel.event

    // The Unit key runs this once each time the screen enters composition, so the view model gets
    // the controller before any user action needs it, without resetting it on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.setController(nav3Controller)
    }

    // Composed on every pass; whether it shows and which order it shows depend only on
    // state.showOrderDetailDialog and state.currentOrderItem, which event.showOrderDetailDialog
    // sets from a row click.
    OrderDetailDialog(state.showOrderDetailDialog, state.currentOrderItem, true, event)

    // remember(event) keeps one callback instance while event is unchanged, so recomposing this
    // screen does not hand the dialog a new lambda each time.
    OrdersFilterDialog(state.showFilterDialog, state.filterCondition, state.filterList,
        remember(event) { { filter -> event.updateFilterEvent(filter) } })

    // The title's back action pops the nav stack directly instead of going through the view model.
    AppTitleUI(
        titleView = {
            Title(stringResource(R.string.history_orders)) {
                nav3Controller.popBackStack()
            }
        }, backgroundColor = colorResource(AppColor.colors.background)
    ) {
        Spacer(modifier = Modifier.height(12.dp))

        // The button counts as selected only while the filter is CurrentFilter.All; clicking only
        // raises the flag that the dialog above reads.
        SortFilterButton(
            text = state.filterCondition.value.showText(),
            selected = state.filterCondition.value == CurrentFilter.All,
            onClick = { state.showFilterDialog.value = true }
        )

        Spacer(modifier = Modifier.height(12.dp))

        Row(
            modifier = Modifier.height(32.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Headers at index 0 and 1 are start-aligned and later ones end-aligned, matching the
            // row columns below, where the first two columns use Alignment.Start and the last two
            // Alignment.End.
            state.headerList.forEachIndexed { index, title ->
                Box(
                    modifier = Modifier
                        .weight(1f),
                    contentAlignment = if (index <= 1) Alignment.CenterStart else Alignment.CenterEnd
                ) {
                    AutoSizeText(
                        text = stringResource(title.showTextV3),
                        minFontSize = 8.sp,
                        maxFontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        textStyle = fontBold(
                            fontRegular()
                        ),
                    )
                }
            }
        }

        // The state is cast to PageUiState<Any> so the generic list accepts it, and each item is
        // cast back to TradeOrderListResponse; the load callback asks the view model for more
        // history orders.
        com.app.ui.ui.compose.StateLazyColumn(state as PageUiState<Any>, { viewModel.loadHistoryOrders() },
            swipeEnabled = false,
            top = {
                item { HistorySearchView() }
            }
        ) { index, data ->
            val order = data.getOrNull(index) as TradeOrderListResponse?
            HistoryOrdersItem(order) {
                // A null entry is drawn as a placeholder row, so clicking it does nothing.
                order?.let {
                    event.showOrderDetailDialog(order)
                }
            }
        }
    }
}

@Composable
fun HistoryOrdersItem(
    order: TradeOrderListResponse?,
    itemClick: () -> Unit
) {
    // These values are keyed on order, so they are computed again only when the row gets a
    // different order object, not on every recomposition.
    val statusFlag = remember(order) {
        OrdersStatus.fromId(order?.statusId())
    }
    val executeStatus = remember(order) {
        // A missing order or flag is passed as an empty string, so the lookup always gets a
        // non-null argument.
        OrdersStatusFlag.toStatusFlag(order?.statusFlag() ?: "")
    }
    val statusText = remember(order) {
        // statusText is a triple: first is the label string resource, second the icon drawable,
        // third the icon background colour, all used in the status row below.
        statusFlag.getDescriptionAndImage(executeStatus, order?.isExecuted() == true)
    }
    val isBuy = remember(order) { order?.isBuy() == true }
    val exchange = remember(order) { Exchange.forType(order?.exchangeType) }

    // Every shimmer helper in the row takes this flag, so a null order shows placeholders in place
    // of real text.
    val loading = order == null

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                // Ignores clicks that come within 200 ms of the previous one
                val time = System.currentTimeMillis()
                // lastClick is only updated when a click is accepted: with an accepted click at
                // 1000 ms, one at 1150 fails (1150 - 200 = 950 < 1000) and leaves lastClick at
                // 1000, and one at 1200 passes.
                if (time - 200 >= getLastClickTime()) {
                    itemClick()
                    setLastClickTime(time)
                }
            }
        , verticalAlignment = Alignment.CenterVertically
        , horizontalArrangement = Arrangement.Start
    ) {
        Column(modifier = Modifier
            .weight(1f)
            .padding(end = 4.dp)
            , verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The label and its colour both come from isBuy; for a null order both use the
                // sell branch under shimmer.
                Text(
                    text = stringResource(id = if (isBuy) R.string.order_buy else R.string.order_sell).shimmerLabel(loading, 2),
                    style = fontTitle().copy(color = StockColor.colorForFlag(order?.isBuy() == true))
                        , modifier = Modifier.shimmerBackground(loading)
                )
                Spacer(modifier = Modifier.width(2.dp))
                // The order-type badge appears only for loaded orders that are not limit orders,
                // so placeholder rows never show it.
                if (order != null && !order.isLimitOrder()) {
                    Text(
                        modifier = Modifier
                            .border(
                                width = 1.dp,
                                color = colorResource(AppColor.colors.outline),
                                shape = RoundedCornerShape(4.dp)
                            )
                            .padding(horizontal = 4.dp, vertical = 1.dp)
                            .shimmerBackground(loading),
                        text = order.indicator().getShowTableString().shimmerText(loading),
                        style = fontBold(
                            fontMedium()
                        ).shimmerTextStyle(loading)
                    )
                }
            }
            Spacer(modifier = Modifier.height(1.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The coloured square holds the status icon; colour and icon come from the same
                // triple as the text beside it.
                Box(modifier = Modifier
                    .size(16.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(statusText.third)
                    , contentAlignment = Alignment.Center
                ) {
                    Image(painterResource(statusText.second),"")
                }
                Spacer(modifier = Modifier.width(2.dp))
                Text(
                    text = stringResource(id = statusText.first).shimmerText(loading)
                    , style = fontBold(fontRegular())
                    , modifier = Modifier.shimmerBackground(loading)
                )
            }
        }
        // The second column shows the stock name above the exchange label and stock code.
        Column(modifier = Modifier
            .weight(1f)
            .padding(end = 4.dp)
            , verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            AutoSizeText(
                text = order?.stockName().orDefault().shimmerText(loading),
                modifier = Modifier.shimmerBackground(loading),
                minFontSize = 10.sp,
                maxFontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                textStyle = fontSemiBold(fontTitle())
            )
            Spacer(modifier = Modifier.height(1.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // US and USOption exchanges use the usExchangeText colour; every other exchange
                // uses exchangeText.
                Text(
                    text = exchange.showTypeString().shimmerText(loading)
                    , style = fontRegular().copy(
                        color = (if (exchange != Exchange.US && exchange != Exchange.USOption) {
                            colorResource(AppColor.colors.exchangeText)
                        } else {
                            colorResource(AppColor.colors.usExchangeText)
                        })
                    ), modifier = Modifier.shimmerBackground(loading)
                )
                Spacer(modifier = Modifier.width(2.dp))
                AutoSizeText(
                    text = order?.stockCode().orDefault().shimmerText(loading),
                    minFontSize = 10.sp,
                    maxFontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    textStyle = fontBold(fontRegular()),
                    modifier = Modifier.shimmerBackground(loading)
                )
            }
        }
        // The third column shows quantity above either a price or an order-type label.
        Column(modifier = Modifier
            .weight(1f)
            .padding(end = 4.dp)
            , verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End) {
            AutoSizeText(
                text = order?.showQuantity()
                    .orDefault().shimmerText(loading),
                modifier = Modifier.shimmerBackground(loading),
                minFontSize = 10.sp,
                maxFontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                textStyle = fontSemiBold(fontSmall())
            )
            Spacer(modifier = Modifier.height(1.dp))
            AutoSizeText(
                text = (if (order != null && order.isLimitOrder()) {
                    order.price.formatPrice(exchange)
                } else {
                    order?.indicator()?.getShowTableString().orDefault()
                }).shimmerText(loading),
                modifier = Modifier.shimmerBackground(loading),
                minFontSize = 10.sp,
                maxFontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                textStyle = fontBold(fontLight())
            )
        }
        // The fourth column splits the same orderTime into a date line and a time line.
        Column(modifier = Modifier
            .weight(1f)
            , verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End) {

            // Only US and USOption orders pass the order_us_title string to the time formatter;
            // other exchanges pass an empty string.
            val timeZone = run {
                when(exchange) {
                    Exchange.US, Exchange.USOption -> stringResource(id = R.string.order_us_title)
                    else -> ""
                }}

            // A null order or orderTime skips formatting and falls back to orDefault, then to the
            // shimmer text.
            AutoSizeText(
                text = order?.orderTime().run { this?.reformatTimestamp("yyyy/MM/dd") }.orDefault().shimmerText(loading),
                modifier = Modifier.shimmerBackground(loading),
                minFontSize = 10.sp,
                maxFontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                textStyle = fontSemiBold(fontSmall())
            )
            Spacer(modifier = Modifier.height(1.dp))
            // Only the time line gets the zone argument; the date line above is formatted without
            // it.
            AutoSizeText(
                text = order?.orderTime().run { this?.reformatTimestampWithZone("HH:mm:ss", timeZone) }.orDefault().shimmerText(loading),
                modifier = Modifier.shimmerBackground(loading),
                minFontSize = 10.sp,
                maxFontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                textStyle = fontBold(fontLight())
            )
        }
    }
}

/**
 * Composed as the top-slot item of the history list in HistoryOrdersUI.
 */
@Composable
fun HistorySearchView() {
}
