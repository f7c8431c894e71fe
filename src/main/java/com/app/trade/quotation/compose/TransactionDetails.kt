/*
 * Composable UI for a quote's trade panel, showing tick-by-tick deals and trade statistics.
 * TransactionDetails takes its state from TransactionDetailVM and stores the incoming exchange and
 * symbol in that state. It then opens a socket trade subscription and forwards WSTradeBean events
 * from the bus into the view model. TransactionTabs and a two-page HorizontalPager share the
 * pager's current page, and US quotes also get a trading-session picker through DateRangeButton
 * and RadioDialog. Every click handler in the file reads and writes the same last-click time, so a
 * tap is dropped if any of them fired less than 200 ms earlier.
 */
package com.app.trade.quotation.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.R
import com.app.base.bean.StockBaseBean
import com.app.base.bean.WSTradeBean
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.TradingSessionType
import com.app.base.bean.type.typeToExchange
import com.app.base.bus.Bus
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.trade.quotation.state.TransactionDetailEventAction
import com.app.trade.quotation.state.UiState
import com.app.trade.quotation.vm.TransactionDetailVM
import com.app.ui.theme.AppColor
import com.app.ui.theme.boldStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.linkStyle
import com.app.ui.theme.regularStyle
import com.app.ui.theme.titleStyle
import com.app.ui.ui.compose.getLastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.ui.ui.kit.dialog.RadioDialog

import java.math.BigDecimal

import kotlinx.coroutines.launch

/**
 * Tab index 0 is the trade record and 1 is the distribution, matching the pager pages. The
 * distribution tab is not drawn for US options, and the session button is drawn only for US
 * stocks.
 */
@Composable
fun TransactionTabs(
    selectedIndex: Int,
    sessionChoose: TradingSessionType,
    exchange: Exchange,
    onClick: (Int) -> Unit,
    chooseSession: () -> Unit
) {
    Row(modifier = Modifier.padding(top = 8.dp),Arrangement.Start, Alignment.Top) {
        // 左侧Tab：交易记录
        Box(
            modifier = Modifier
                .border(
                    1.dp,
                    color = colorResource(
                        if (selectedIndex == 0) AppColor.current.primary else AppColor.current.outline
                    ),
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 16.dp, vertical = 5.dp)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    // Debounce: with a last click at 1000 ms, a tap at 1150 gives 950 < 1000 and
                    // is ignored, while a tap at 1200 gives 1000 >= 1000 and is accepted. Because
                    // the stored time is shared, a tap on any other debounced control also blocks
                    // this one.
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - 200 >= getLastClickTime()) {
                        onClick(0)
                        setLastClickTime(currentTime)
                    }
                },
            contentAlignment = Alignment.TopStart
        ){
            Text(text = stringResource(R.string.trade_record),
                color = colorResource(
                    if (selectedIndex == 0) AppColor.current.primary else AppColor.current.secondary
                ),
                style = if (selectedIndex == 0) boldStyle() else regularStyle()
            )
        }


        Spacer(modifier = Modifier.width(12.dp))

        // 右侧Tab：交易分布
        if (exchange != Exchange.USOption) {
            // The second tab exists only when the exchange is not USOption.
            Box(
                modifier = Modifier.border(
                    1.dp,
                    color = colorResource(
                        if (selectedIndex == 1) AppColor.current.primary else AppColor.current.outline
                    ),
                    shape = RoundedCornerShape(8.dp)
                )
                    .padding(horizontal = 16.dp, vertical = 5.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // Same shared 200 ms debounce as the first tab, reporting index 1.
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - 200 >= getLastClickTime()) {
                            onClick(1)
                            setLastClickTime(currentTime)
                        }
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(R.string.trade_distribution),
                    color = colorResource(
                        if (selectedIndex == 1) AppColor.current.primary else AppColor.current.secondary
                    ),
                    style = if (selectedIndex == 1) boldStyle() else regularStyle()
                )

            }
        }
        // The weighted spacer takes all leftover width, which pushes the session button to the
        // row's end.
        Spacer(Modifier.weight(1f))
        // The session picker appears only for Exchange.US, and its label comes from the currently
        // chosen TradingSessionType.
        if (exchange == Exchange.US) {
            DateRangeButton(text = sessionChoose.showString()){ chooseSession.invoke()}
        }
    }
}

/**
 * Rounded label with a trailing range icon. When onClick is null, a tap still records the click
 * time, so it blocks other debounced clicks for 200 ms and does nothing else.
 */
@Composable
fun DateRangeButton(text: String, onClick: (() -> Unit)? = null) {
    Box(
        modifier = Modifier
            .background(colorResource(AppColor.current.background), RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 3.dp)
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                // setLastClickTime runs whether or not onClick was supplied.
                val currentTime = System.currentTimeMillis()
                if (currentTime - 200 >= getLastClickTime()) {
                    onClick?.invoke()
                    setLastClickTime(currentTime)
                }
            }
        , contentAlignment = Alignment.Center
    ) {
        Row(modifier = Modifier.height(24.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = text,
                color = colorResource(AppColor.current.primary),
                style = regularStyle()
            )
            Spacer(Modifier.width(2.dp))
            Icon(
                painterResource(R.mipmap.kline_date_range_select),
                null,
                tint = colorResource(AppColor.current.primary)
            )
        }
    }
}

/**
 * exchange arrives as a type string and is mapped with typeToExchange before it is stored. A
 * non-null preColose is copied into uiState.preClose. toDetail receives the pager page that is
 * showing when "more" or the arrow is tapped.
 */
@Composable
fun TransactionDetails(
    modifier: Modifier = Modifier,
    exchange: String?,
    symbol: String?,
    preColose: BigDecimal? = null,
    toDetail: (Int) -> Unit,
) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so state and
    // subscriptions survive recomposition.
    val vm: TransactionDetailVM = viewModel()
    val uiState = vm.state.uiState
    val eventAction = vm.state.eventAction
    // The page count is fixed at 2: page 0 is the deal-by-deal list and page 1 the statistics.
    val pagerState = rememberPagerState(pageCount = {
        2
    })
    val coroutineScope = rememberCoroutineScope()
    val boCodeInfo = SocketManage.getTradeHK()[uiState.stockState.subscribeCode] as WSTradeBean?

    val list = remember{ listOf(TradingSessionType.TradingBefore,TradingSessionType.IntraDay,TradingSessionType.TradingAfter) }

    // Reruns whenever exchange or symbol changes. Both are written into uiState before subscribing
    // because the subscription reads the exchange type, symbol id and symbol name back from
    // uiState. A null argument keeps the old stored value and skips the subscription, but the
    // session restore and initialize still run.
    LaunchedEffect(exchange, symbol) {
        if (exchange != null) {
            uiState.stockState.exchange.value = exchange.typeToExchange()
        }
        if (symbol != null) {
            uiState.stockState.symbol.value = symbol
        }
        if (exchange != null && symbol != null) {
            // Option trades are subscribed by symbol name, and every other exchange by symbol id.
            // The dispose block below picks the same branch so the matching subscription is
            // removed.
            if(exchange == Exchange.USOption.type) {
                SocketManage.subscribe(
                    SubscribeType.USOptionTrade(
                        StockBaseBean(
                            uiState.stockState.iSymbolId,
                            uiState.stockState.exchange.value.type,
                            ""
                        ),
                        listOf(uiState.stockState.iSymbolName)
                    )
                )
            } else {
                SocketManage.subscribe(
                    SubscribeType.Trade(
                        StockBaseBean(
                            uiState.stockState.iSymbolId,
                            uiState.stockState.exchange.value.type,
                            ""
                        ),
                        listOf(uiState.stockState.iSymbolId)
                    )
                )
            }
        }
        // restoreSessionType runs before initialize on each key change.
        vm.restoreSessionType()
        vm.initialize()

    }


    // Keyed on Unit, so registration happens once while this composable stays in composition. The
    // effect's coroutine scope is passed as the registering owner. Each bus payload is cast to
    // WSTradeBean, so any other type would throw, and it is dropped if eventAction is null.
    LaunchedEffect(Unit) {
        // 注册监听
        Bus.getBus("WS_TRADE_BEAN")
            .register(this) {
                val bean = it as WSTradeBean
                eventAction?.upDateTrade?.invoke(bean)
            }
    }


    // A null preColose leaves whatever preClose the state already holds.
    LaunchedEffect(preColose) {
        if (preColose != null) {
            uiState.preClose.value = preColose
        }

    }
    // Keyed on the selected session, so picking a new session in the dialog reloads data, but only
    // for US stocks. It also runs on first composition, so a US quote calls initialize here as
    // well as in the exchange/symbol effect.
    LaunchedEffect(uiState.session.value) {
        if (uiState.stockState.exchange.value == Exchange.US) vm.initialize()
    }

    // dispose() runs when exchange or symbol changes or the composable leaves. It reads exchange
    // captured with those keys and takes the symbol id, name and exchange type from uiState, which
    // still holds the previous instrument because the effect above has not yet written the new one.
    DisposableEffect(exchange, symbol) {
        object : DisposableEffectResult {
            override fun dispose() {
                // The branch test uses the exchange captured for this effect, so it matches the
                // type that was subscribed under the same keys.
                if(exchange == Exchange.USOption.type) {
                    SocketManage.unsubscribe(
                        SubscribeType.USOptionTrade(
                            StockBaseBean(
                                uiState.stockState.iSymbolId,
                                uiState.stockState.exchange.value.type,
                                ""
                            ),
                            listOf(uiState.stockState.iSymbolName)
                        )
                    )
                }else {
                    SocketManage.unsubscribe(
                        SubscribeType.Trade(
                            StockBaseBean(
                                uiState.stockState.iSymbolId,
                                uiState.stockState.exchange.value.type,
                                ""
                            ),
                            listOf(uiState.stockState.iSymbolId)
                        )
                    )
                }
            }
        }
    }

    // session.value is force-unwrapped here and in the tabs, so the session must be set before the
    // first composition. The picked item is cast to TradingSessionType, and whether the dialog is
    // visible comes from uiState.showTradingSession.
    RadioDialog(
        show = uiState.showTradingSession,
        title = stringResource(R.string.order_trading_session),
        selection = uiState.session.value!!,
        data = list,
        onClick = {
            eventAction?.chooseTradingSession?.invoke(it as TradingSessionType)
        }
    )
    // Laid out top to bottom as a header row, the tab row, and the pager filling the remaining
    // height.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title on the left; the "more" text and arrow icon on the right both open the detail view
        // for the current page.
        Row(
            modifier = Modifier.height(44.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start

        ) {
            Text(
                text = stringResource(R.string.trade_distribution),
                color = colorResource(AppColor.current.primary),
                style = titleStyle()
            )

            Spacer(Modifier.weight(1f))

            Text(
                text = stringResource(R.string.common_more), modifier = Modifier.clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    // The text and the icon use the same debounce, so tapping both within 200 ms
                    // opens the detail only once.
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - 200 >= getLastClickTime()) {
                        toDetail.invoke(pagerState.currentPage)
                        setLastClickTime(currentTime)
                    }
                }, style = linkStyle(regularStyle())
            )

            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                painterResource(R.mipmap.icon_jiantou), null, modifier = Modifier
                    .size(14.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - 200 >= getLastClickTime()) {
                            toDetail.invoke(pagerState.currentPage)
                            setLastClickTime(currentTime)
                        }
                    },
                tint = colorResource(AppColor.current.primary)
            )


        }
        // selectedIndex follows pagerState.currentPage, so swiping also moves the highlighted tab.
        // A tab tap animates the pager inside a coroutine from rememberCoroutineScope, because
        // animateScrollToPage suspends.
        TransactionTabs(
            selectedIndex = pagerState.currentPage,
            sessionChoose = uiState.session.value!!,
            exchange = uiState.stockState.exchange.value,
            onClick = { index ->
                coroutineScope.launch { pagerState.animateScrollToPage(index) }
            },
            chooseSession = { eventAction?.showTradingSession?.invoke(true) }
        )
        // weight(1f) lets the pager take the height left in the column after the header and tabs.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 12.dp)
        ) { page ->
            when (page) {
                // Deal times are formatted in Asia/Hong_Kong for HK and in America/New_York for
                // every other exchange. Scrolling for more calls getTradeData, and the update
                // callback calls the view model's update.
                0 -> DealByDealUI(
                    uiState = uiState.tradeUiState,
                    timeZone = if (uiState.stockState.exchange.value == Exchange.HK) "Asia/Hong_Kong" else "America/New_York",
                    preClose = uiState.preClose.value,
                    exchange = uiState.stockState.exchange.value,
                    modifier = Modifier.fillMaxSize(),
                    style = regularStyle(),
                    loadMore = { eventAction?.getTradeData?.invoke() },
                    update = { eventAction?.update?.invoke() }
                )
                // The statistics page renders the view model's listStatistics.
                1 -> TransactionStatisticsUI(uiState.listStatistics)
            }
        }
    }
}

/**
 * Convenience entry point that leaves preColose null, so the previous close is whatever uiState
 * already holds. onPriceClick receives the current pager page.
 */
@Composable
fun TransactionDetailsScreen(modifier: Modifier = Modifier, exchange: String?, symbol: String?, onPriceClick: (Int) -> Unit) =
    TransactionDetails(modifier = modifier, exchange = exchange, symbol = symbol, toDetail = onPriceClick)
