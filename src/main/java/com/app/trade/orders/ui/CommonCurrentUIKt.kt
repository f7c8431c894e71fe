/*
 * Builds the current-orders list in Jetpack Compose: a header with filter, sort and cancel-all
 * controls, a column title row, then one row per order from the filtered list. CurrentOrdersScreen
 * reads all UI state from CurrentState.state and sends user actions through CurrentState.event.
 * Each dialog is shown or hidden by a MutableState<Boolean> in that state, and dialogs about one
 * order act on the shared currentOrderItem. OrderRowItem draws each order. Its price cell,
 * CurrentPriceUI, subscribes to socket quotes while the cell is in composition. Every clickable
 * here checks and updates the shared lastClickTime, so one 200 ms throttle covers all these
 * buttons together.
 */
package com.app.trade.orders.ui

import androidx.annotation.DrawableRes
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.base.bean.ChainSnapshotBean
import com.app.base.bean.sealed.OrdersSortType
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.getShowTableString
import com.app.base.utils.kt.formatByExchange
import com.app.base.utils.kt.formatByExchangeType
import com.app.base.utils.kt.toDisplayString
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.trade.bean.order.OrdersStatus
import com.app.trade.bean.order.OrdersStatusFlag
import com.app.trade.bean.order.getModifyable
import com.app.trade.bean.order.getModifyableNotContainOrderType
import com.app.trade.bean.order.isLimitOrder
import com.app.trade.orders.bean.CurrentFilter
import com.app.trade.orders.dialog.OrdersFilterDialog
import com.app.trade.orders.dialog.OrdersSortDialog
import com.app.trade.orders.state.CurrentState
import com.app.trade.trade.ui.dialog.OrderConfirmationDialog
import com.app.trade.trade.ui.dialog.OrderDetailDialog
import com.app.trade.trade.ui.dialog.OrderModifyPriceDialog
import com.app.ui.StockColor
import com.app.ui.bean.ListSort
import com.app.ui.theme.actionTextStyle
import com.app.ui.theme.captionTextStyle
import com.app.ui.theme.detailTextStyle
import com.app.ui.theme.tagTextStyle
import com.app.ui.theme.themeColor
import com.app.ui.theme.titleTextStyle
import com.app.ui.theme.valueTextStyle
import com.app.ui.theme.withPrimaryColor
import com.app.ui.theme.withSecondaryColor
import com.app.ui.ui.EmptyView
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.kit.dialog.SureTwoBtDialog


/**
 * Places every dialog before the list so each can open over it whenever its show flag is set.
 * Without any orders at all, only the empty view is drawn.
 */
@Composable
fun CurrentOrdersScreen(
    currentState: CurrentState
) {

    // Values and show flags the screen reads and writes, such as dataAllList, dataFilterList, sort
    // and filter state, and the dialog flags.
    val state = currentState.state
    // Callbacks that carry user actions out of the screen. The screen itself never changes the
    // order lists.
    val event = currentState.event

    // 排序
    OrdersSortDialog(state.showSortDialog, state.sortType, state.sortState, state.sortList) { sortType ->
        event.updateSortEvent.invoke(sortType)
    }

    // 筛选
    OrdersFilterDialog(state.showFilterDialog, state.filterCondition, state.filterList) { filter ->
        event.updateFilterEvent.invoke(filter)
    }

    // 修改价格
    OrderModifyPriceDialog(state.showModifyPriceDialog, state.currentOrderItem) { tradeOrder, price ->
        event.modifyOrder.invoke(tradeOrder, price, tradeOrder.orderQuantity() ?: "")
    }

    // 订单详情
    OrderDetailDialog(state.showOrderDetailDialog, state.currentOrderItem, eventAction = event)

    // 确认修改订单
    OrderConfirmationDialog(
        state.showModifyOrderConfirmationDialog,
        stringResource(R.string.order_modify),
        state.currentOrderItem
    ) { tradeOrder ->
        state.showModifyOrderConfirmationDialog.value = false
        // Re-sends the order with its own current price and quantity, using "" for a missing
        // value. The confirm dialog is closed first, so it does not stay open while the request
        // runs.
        event.modifyOrder.invoke(tradeOrder, tradeOrder.price ?: "", tradeOrder.orderQuantity() ?: "")
    }

    // 确认激活订单
    OrderConfirmationDialog(
        state.showReleaseOrderConfirmationDialog,
        stringResource(R.string.order_active),
        state.currentOrderItem
    ) { tradeOrder ->
        state.showReleaseOrderConfirmationDialog.value = false
        // Activates the order after confirmation. The flag is cleared first, as in the other
        // confirm dialogs.
        event.releaseOrder.invoke(tradeOrder)
    }

    // 确认取消订单
    OrderConfirmationDialog(
        state.showCancelOrderConfirmationDialog,
        stringResource(R.string.order_cancel_confirm_title),
        state.currentOrderItem
    ) { tradeOrder ->
        state.showCancelOrderConfirmationDialog.value = false
        // Cancels just this order after confirmation. Cancelling every order goes through the
        // separate SureTwoBtDialog above.
        event.cancelOrder.invoke(tradeOrder)
    }

    // 取消所有订单提示
    SureTwoBtDialog(
        state.showCancelAllDialog,
        stringResource(id = R.string.order_cancel_tips),
        leftResult = {
            event.cancelAll.invoke()
        }
    )

    // Top-to-bottom layout: controls row, column titles, then either the rows or an empty view.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // Keys off the unfiltered list. While any order exists, the controls stay visible even
        // when the current filter matches nothing, so the user can change the filter back.
        if (state.dataAllList.value.isNotEmpty()) {
            Spacer(modifier = Modifier.height(12.dp))
            //筛选 +  排序 +  取消所有
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {

                // 筛选
                SortFilterButton(state.filterCondition.value.showText(), state.filterCondition.value == CurrentFilter.All) {
                    // Only opens the dialog. The chosen filter comes back through
                    // updateFilterEvent.
                    state.showFilterDialog.value = true
                }
                Spacer(modifier = Modifier.width(12.dp))

                //排序
                val valueSortText = stringResource(id = R.string.orders_sort)
                // Marks the sort button as selected only for time-based sorting in descending
                // order. Any other type or direction shows it unselected.
                val isDescValue = state.sortType.value == OrdersSortType.TimeType && state.sortState.value == ListSort.DESC
                SortFilterButton(valueSortText, isDescValue) {
                    // Opens the sort dialog. The chosen sort type comes back through
                    // updateSortEvent.
                    state.showSortDialog.value = true
                }

                // Weighted spacer that pushes the cancel-all text to the far right edge of the
                // row.
                Spacer(modifier = Modifier.weight(1f))

                //取消所有
                val textCancleAll = stringResource(id = R.string.odrers_cancel_all)
                // Uses the outline colour when the filtered list is empty, to show that the action
                // does nothing then.
                val colorState = if (state.dataFilterList.value.isEmpty()) themeColor(com.app.ui.theme.AppColor.current.outline()) else themeColor(com.app.ui.theme.AppColor.current.highlightText())
                Text(text = textCancleAll, modifier = Modifier.clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                ) {
                    // Shared throttle: the click counts only if at least 200 ms have passed since
                    // the last accepted click on any control in this file. For example, a click at
                    // t=1000 after one at t=900 is ignored.
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - 200 >= lastClickTime) {
                        // With nothing to cancel, no dialog opens. The timestamp is still updated
                        // below, so this click still starts a new 200 ms window.
                        if (state.dataFilterList.value.isNotEmpty()) {
                            // 取消所有订单
                            event.showCancelAllDialog.invoke()
                        }
                        lastClickTime = currentTimeMillis
                    }
                }, style = actionTextStyle().copy(colorState)
                )
            }

            Spacer(modifier = Modifier.height(12.dp))
            // 标题
            Row(modifier = Modifier.height(32.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {

                // Header cell weights and alignments match the four row columns: index 2 gets
                // weight 1.2, like the price column, and indices 2 and 3 are aligned to the end.
                // Every cell except the last gets end padding.
                state.headerList.forEachIndexed { index, header ->
                    Box(
                        modifier = Modifier.weight(if (index == 2) 1.2f else 1f),
                        contentAlignment = if (index > 1) Alignment.CenterEnd else Alignment.CenterStart
                    ) {
                        // Shrinks the title from 12 sp down to 8 sp before it is cut off with an
                        // ellipsis, so long header text fits the fixed 32 dp row.
                        AutoSizeText(
                            text = stringResource(id = header.showText),
                            modifier = if (index == 3) Modifier else Modifier.padding(end = 4.dp),
                            minTextSize = 8.sp,
                            maxTextSize = 12.sp,
                            style = withSecondaryColor(captionTextStyle()),
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }


            // The empty view sits under the title row, so an empty filter result still shows the
            // column titles.
            if (state.dataFilterList.value.isEmpty()) {
                EmptyView(stringResource(R.string.common_on_data))
            }

            // Draws rows in the order dataFilterList holds them. Any sorting or filtering must
            // already be applied to that list.
            state.dataFilterList.value.forEach {

                // Passes the shared filter state so each row can choose between filled price and
                // live price in its second line.
                OrderRowItem(
                    it,
                    state.filterCondition,
                    { item ->
                        event.subtract.invoke(item)
                    },
                    { item ->
                        event.add.invoke(item)
                    }
                ) {
                    // Opens the detail dialog for the clicked order. The it here is the list item
                    // from the forEach above.
                    event.showOrderDetailDialog.invoke(it)
                }
            }
        } else {
            // Shown when there are no orders at all, with no controls or header.
            EmptyView(stringResource(R.string.common_on_data))
        }
    }
}


/**
 * Draws one order as a 60 dp row in two layers. The first column shows two text lines across four
 * weighted columns. An overlay column draws a tinted fill and a progress line when the order is
 * partly filled. Derived values are remembered per item, so they are computed again only when a
 * different item object is passed in.
 */
@Composable
fun OrderRowItem(
    item: TradeOrderListResponse,
    filter: MutableState<CurrentFilter>,
    subtract: (item: TradeOrderListResponse) -> Unit = {},
    add: (item: TradeOrderListResponse) -> Unit = {},
    itemClick: () -> Unit
) {
    // Status object from the order's status id. It supplies isPartiallyFilled and the description,
    // icon and colour below.
    val state = remember(item) { OrdersStatus.fromId(item.statusId()) }

    // A missing status flag is passed as an empty string and left to toStatusFlag to map.
    val statusFlage: OrdersStatusFlag = remember(item) { OrdersStatusFlag.toStatusFlag(item.statusFlag() ?: "") }

    // A triple used in the second line: first is the label string resource, second is the icon
    // drawable, and third is the icon background colour.
    val statusData = remember(item) { state.getDescriptionAndImage(statusFlage, item.statusDetail()) }


    val isBuy = remember(item) { item.isBuy() }
    // Filled fraction, used directly as a width fraction by fillMaxWidth. For example, 0.25
    // colours the left quarter of the row. fillMaxWidth needs a value between 0 and 1.
    val checked = remember(item) { item.filledRatio() }
    // The exchange controls number formatting and the colour of the exchange tag.
    val exchange = remember(item) { Exchange.forType(item.exchangeType) }

    // The whole row is the click target and goes through the same 200 ms throttle. There is no
    // ripple, since indication is null.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
            ) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - 200 >= lastClickTime) {
                    // Fires before the timestamp is updated. Any click in the next 200 ms, on this
                    // or any other control, is dropped.
                    itemClick.invoke()
                    lastClickTime = currentTimeMillis
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Top and bottom weighted spacers centre the two text lines vertically in the 60 dp row.
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // 添加垂直空间填充
            Spacer(modifier = Modifier.weight(1f))
            // 第一行
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // First column: buy or sell label, coloured by side, plus an indicator tag for
                // non-limit orders.
                Row(
                    modifier = Modifier
                        .weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    //买卖方向
                    Text(
                        text = stringResource(id = if (isBuy) R.string.order_buy else R.string.order_sell),
                        style = titleTextStyle()
                            .copy(color = StockColor.colorForFlag(item.isBuy()))
                    )
                    Spacer(modifier = Modifier.width(2.dp))

                    //普通的限价单暂时没有指标标签
                    if (!item.isLimitOrder()) {

                        // The same indicator text also replaces the price in the third column for
                        // non-limit orders.
                        val text = item.orderIndicator().getShowTableString()

                        Text(
                            text = text,
                            modifier = Modifier
                                .border(
                                    width = 1.dp,
                                    color = themeColor(com.app.ui.theme.AppColor.current.outline()),
                                    shape = RoundedCornerShape(4.dp)
                                )
                                .padding(horizontal = 4.dp, vertical = 1.dp),
                            style = withSecondaryColor(tagTextStyle())
                        )
                    }
                }
                // Second column: the display name, shrinking from 14 sp to 10 sp.
                Row(
                    modifier = Modifier
                        .weight(1f),
                    verticalAlignment = Alignment.Top
                ) {
                    AutoSizeText(
                        text = item.displayName(),
                        modifier = Modifier.fillMaxWidth(),
                        minTextSize = 10.sp,
                        maxTextSize = 14.sp,
                        style = withPrimaryColor(titleTextStyle()),
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // Third column, weight 1.2: price, with minus and plus buttons when the order can
                // be changed.
                Row(
                    modifier = Modifier
                        .weight(1.2f),
                    verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.End
                ) {

                    // 修改数量按钮
                    if (item.getModifyable()) {
                        // Always passed as enabled, so the disabled drawable is never shown here.
                        // The click goes to the subtract callback.
                        OrderStepButton(
                            true,
                            R.drawable.order_btn_subtract,
                            R.drawable.order_btn_subtract_disabled,
                            size = 16.dp
                        ) {
                            subtract.invoke(item)
                        }
                    }
                    // Weighted spacer that keeps the price pushed right, next to the plus button.
                    Spacer(modifier = Modifier.weight(1f))
                    // Limit orders show their price formatted for the exchange. Other orders show
                    // the indicator text instead.
                    AutoSizeText(
                        text = if (item.isLimitOrder()) item.price.formatByExchange(exchange = exchange)
                        else item.orderIndicator().getShowTableString(),
                        minTextSize = 10.sp,
                        maxTextSize = 14.sp,
                        style = withPrimaryColor(valueTextStyle()),
                        overflow = TextOverflow.Ellipsis,
                    )

                    // 修改数量按钮
                    if (item.getModifyable()) {
                        // 4 dp gap plus the 16 dp button adds up to the 20 dp used elsewhere to
                        // keep columns aligned.
                        Spacer(modifier = Modifier.width(4.dp))

                        OrderStepButton(
                            true,
                            R.drawable.order_btn_add,
                            R.drawable.order_btn_add_disabled,
                            size = 16.dp
                        ) {
                            add.invoke(item)
                        }
                    } else if (item.getModifyableNotContainOrderType()) {
                        // Without step buttons, a 20 dp gap (4 dp spacer plus 16 dp button) keeps
                        // the price aligned with rows that have them.
                        Spacer(modifier = Modifier.width(20.dp))
                    }
                }
                // Fourth column: the order amount text, aligned to the end.
                Row(
                    modifier = Modifier
                        .weight(1f),
                    horizontalArrangement = Arrangement.End
                ) {
                    AutoSizeText(
                        text = item.amountText(),
                        minTextSize = 10.sp,
                        maxTextSize = 14.sp,
                        style = withPrimaryColor(valueTextStyle()),
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }

            // 第二行
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Second line, first column: status icon on a coloured 16 dp square, then the
                // status label.
                Row(
                    modifier = Modifier
                        .weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .size(16.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(statusData.third),
                        contentAlignment = Alignment.Center
                    ) {
                        // Icon comes from statusData.second and its background from
                        // statusData.third.
                        Image(
                            painter = painterResource(statusData.second),
                            contentDescription = ""
                        )
                    }

                    Spacer(modifier = Modifier.width(2.dp))
                    Text(
                        text = stringResource(id = statusData.first),
                        style = withSecondaryColor(captionTextStyle())
                    )
                }

                // Second line, second column: exchange tag followed by the symbol code.
                Row(
                    modifier = Modifier
                        .weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // US and USOption tags use the highlight colour. Every other exchange uses the
                    // exchange tag colour.
                    Text(
                        text = exchange.showTypeString(),
                        style = captionTextStyle().copy(color = if (exchange == Exchange.US || exchange == Exchange.USOption){
                            themeColor(com.app.ui.theme.AppColor.current.highlightText())
                        } else {
                            themeColor(com.app.ui.theme.AppColor.current.exchangeTagText())
                        }),
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    AutoSizeText(
                        text = item.symbolCode(),
                        minTextSize = 10.sp,
                        maxTextSize = 12.sp,
                        style = withSecondaryColor(captionTextStyle()),
                        overflow = TextOverflow.Ellipsis,
                    )

                }

                // Under the price: filled price when the filter is Executed, otherwise the live
                // quote.
                Row(
                    modifier = Modifier
                        .weight(1.2f),
                    verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.End
                ) {
                    // Read from the filter MutableState, so changing the filter updates this cell.
                    if (filter.value == CurrentFilter.Executed) {
                        AutoSizeText(
                            text = item.filledPrice().formatByExchange(exchange = exchange),
                            minTextSize = 10.sp,
                            maxTextSize = 14.sp,
                            style = withSecondaryColor(detailTextStyle()),
                            overflow = TextOverflow.Ellipsis,
                        )
                    } else {
                        // Live quote cell. It subscribes to socket data only while it is on
                        // screen.
                        CurrentPriceUI(item)
                    }
                    // The same 20 dp offset as in the first line keeps this value under the price
                    // above it.
                    if (item.getModifyableNotContainOrderType()) {
                        Spacer(modifier = Modifier.width(20.dp))
                    }
                }

                // Fourth column of the second line: the filled quantity text.
                Row(
                    modifier = Modifier
                        .weight(1f),
                    horizontalArrangement = Arrangement.End
                ) {
                    AutoSizeText(
                        text = item.filledQuantityText(),
                        minTextSize = 10.sp,
                        maxTextSize = 14.sp,
                        style = withSecondaryColor(detailTextStyle()),
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }

            // Bottom spacer that pairs with the top one to centre the two lines.
            Spacer(modifier = Modifier.weight(1f))
        }

        // Overlay layer drawn on top of the text column in the same Box. It is only painted when
        // the order is partly filled.
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            // Takes all height not used by the 1 dp bar below and tints the filled share at 5 %
            // alpha in the side colour.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
            ) {
                if (state.isPartiallyFilled()) {
                    // 添加浮动布局
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(checked)
                            .background(StockColor.colorForFlag(isBuy).copy(alpha = 0.05f))
                    )
                }
            }
            // Progress line at the bottom: a full-width track with the filled fraction drawn over
            // it in the side colour.
            if (state.isPartiallyFilled()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Background track. It is drawn first, so the filled Spacer after it paints on
                    // top.
                    Spacer(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(themeColor(com.app.ui.theme.AppColor.current.progressTrack()))
                    )

                    // 进度条部分
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(checked)
                            .background(StockColor.colorForFlag(isBuy))
                    )
                }
            }
        }
    }
}


/**
 * Shows the latest price for one order from socket snapshot data. The effect subscribes when the
 * cell enters composition and unsubscribes when it leaves or when quoteKey changes. The price
 * itself is read straight from SocketManage's maps at each composition and formatted for the
 * order's exchange type.
 */
@Composable
fun CurrentPriceUI(item: TradeOrderListResponse) {
    // Keyed on quoteKey: a new key unsubscribes the old request and subscribes again. The
    // unsubscribe is built with the same values as the subscribe.
    DisposableEffect(item.quoteKey()) {
        // Options subscribe to option snapshots by option symbol, using "" if it is missing. Other
        // orders subscribe to realtime quotes by iSymbolId.
        if (item.isOption()) {
            SocketManage.subscribe(
                SubscribeType.USOptionSnapshot(
                    subscribeCode = item, symbols = listOf(item.optionSymbol() ?: "")
                )
            )
            // Runs when the cell leaves composition or the key changes, and removes this item's
            // option snapshot subscription.
            onDispose {
                SocketManage.unsubscribe(
                    SubscribeType.USOptionSnapshot(
                        subscribeCode = item, symbols = listOf(item.optionSymbol() ?: "")
                    )
                )
            }
        } else {
            SocketManage.subscribe(
                SubscribeType.Realtime(
                    subscribeCode = item, symbols = listOf(item.iSymbolId)
                )
            )
            // Removes this item's realtime subscription when the cell leaves or the key changes.
            onDispose {
                SocketManage.unsubscribe(
                    SubscribeType.Realtime(
                        subscribeCode = item, symbols = listOf(item.iSymbolId)
                    )
                )
            }
        }
    }
    // The option price comes from optionChainSnapshots keyed by iSymbolId, and is cast to
    // ChainSnapshotBean. Other orders look up realtimeHK by subscribeCode. A missing entry gives
    // null, which is passed to toDisplayString.
    var currentPrice = if (item.isOption()) {
        val chainSnapshotBean = SocketManage.optionChainSnapshots[item.iSymbolId] as ChainSnapshotBean?
        chainSnapshotBean?.originCurrentPrice.toDisplayString()
    } else {
        val chainSnapshotBean = SocketManage.realtimeHK[item.subscribeCode]
        chainSnapshotBean?.currentPrice.toDisplayString()
    }

    // Formats the display string for the order's exchange type, shrinking from 12 sp to 10 sp.
    AutoSizeText(
        text = currentPrice.formatByExchangeType(item.exchangeType), minTextSize = 10.sp, maxTextSize = 12.sp, style = withSecondaryColor(captionTextStyle()), overflow = TextOverflow.Ellipsis
    )
}


/**
 * Rounded 32 dp chip with a label and a down-arrow icon. Background, text and icon colours all
 * switch on selected. The click is throttled with the shared lastClickTime.
 */
@Composable
fun SortFilterButton(text:String,selected:Boolean,
                     onClick: () -> Unit) {

    Row(
        modifier = Modifier
            .height(32.dp)
            .background(
                themeColor(if (selected) com.app.ui.theme.AppColor.current.selectedButtonBackground() else com.app.ui.theme.AppColor.current.unselectedBackground()),
                RoundedCornerShape(8.dp)
            )
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - 200 >= lastClickTime) {
                        // onClick only runs when the shared 200 ms window has passed, and the
                        // timestamp is then set to now.
                        onClick.invoke()
                        lastClickTime = currentTimeMillis
                    }
                })
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Selected text uses the primary colour. Unselected text uses the unselected button text
        // colour.
        Text(text = text, style = if (selected) withPrimaryColor(captionTextStyle()) else captionTextStyle().copy(color = themeColor(com.app.ui.theme.AppColor.current.unselectedButtonText())))
        // Arrow tinted to match the selected state.
        Image(painter = painterResource(R.mipmap.icon_phone_arrow_down),
            contentDescription = "",
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(themeColor(if (selected) com.app.ui.theme.AppColor.current.selectedButtonIcon() else com.app.ui.theme.AppColor.current.unselectedButtonIcon()))
        )
    }
}


/**
 * Square step button with a rounded background. enable picks the icon and decides whether onClick
 * runs. The size parameter sets the box, while the icon inside is always 16 dp.
 */
@Composable
fun OrderStepButton(
    enable:Boolean,
    @DrawableRes
    iconRes: Int, iconDisabledRes: Int, size: Dp = 24.dp, onClick: () -> Unit) {

    // 修改数量按钮
    Box(modifier = Modifier.clickable(
        interactionSource = MutableInteractionSource(),
        indication = null,
        onClick = {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - 200 >= lastClickTime) {
                // A disabled button still takes the click and resets the shared timestamp, so it
                // blocks other clicks for 200 ms without doing anything.
                if (enable) {
                    onClick.invoke()
                }
                lastClickTime = currentTimeMillis
            }
        }
    )
        .size(size)
        .clip(RoundedCornerShape(4.dp))
        .background(themeColor(com.app.ui.theme.AppColor.current.stepButtonBackground())),
        contentAlignment = Alignment.Center
    ) {
        // Shows iconRes when enabled and iconDisabledRes otherwise.
        composeImage(
            data = if (enable) iconRes else iconDisabledRes,
            modifier = Modifier.size(16.dp)
        )
    }
}
