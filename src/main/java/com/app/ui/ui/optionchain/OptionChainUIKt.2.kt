package com.app.ui.ui.optionchain

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.bean.RealtimeHKBean
import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ISubscribeCode
import com.app.base.utils.kt.formatSignedValue
import com.app.net.api.trade.response.USTradeSymbolInfoResponse
import com.app.net.repository.QuoteRepository
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType

/**
 * onClick and onDoubleClick are accepted but not passed to any child here.
 */
@Composable
fun Content(
    uiState: OptionChainVM.State,
    symbol: String,
    eventAction: OptionChainVM.EventAction,
    currentPrice: MutableState<String>,
    onClick: (String) -> Unit,
    onDoubleClick: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            items(uiState.optionType) { item -> OptionTypeRowItem(item, uiState, eventAction) }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = symbol,
                style = TextStyle(
                    fontSize = 14.sp,
                    color = BaseColor.black,
                    fontWeight = FontWeight.Medium
                )
            )

            // The price text is hidden until either the socket or the repository supplies a value.
            if (currentPrice.value.isNotEmpty()) {
                Text(
                    text = currentPrice.value,
                    style = TextStyle(
                        fontSize = 14.sp,
                        color = BaseColor.black,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }

        // The expiration row is omitted entirely while the list is empty.
        if (uiState.optionExpirationList.isNotEmpty()) {
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                items(uiState.optionExpirationList) { item ->
                    ExpirationRowItem(item, uiState, eventAction)
                }
            }
        }
    }
}
@Composable
fun OptionChainUI(
    exchange: String,
    symbol: String,
    onClick: (String) -> Unit,
    onDoubleClick: (String) -> Unit
) {
    val vm: OptionChainVM = viewModel()
    val uiState = vm.uiState
    val eventAction = vm.eventAction

    // Both effects are keyed on Unit, so they run once per composition entry and do not rerun when
    // exchange or symbol change.
    LaunchedEffect(Unit) {
        vm.init(exchange, symbol)
    }

    LaunchedEffect(Unit) {
        vm.loadInstrumentOptionChains(symbol)
    }

    // 实时行情
    val currentPrice = remember { mutableStateOf("") }
    // Remembered per symbol so the same subscribe code object is used for subscribe, unsubscribe
    // and the realtime lookup; the exchange is always reported as US.
    val subscribeCode = remember(symbol) {
        object : ISubscribeCode {
            override fun getExchangeType(): String {
                return Exchange.US.type
            }

            override fun getISymbolName(): String {
                return symbol
            }
        }
    }

    // Keyed on symbol: a new symbol unsubscribes the old Realtime subscription in onDispose before
    // subscribing the new one, so only one stays active per screen instance.
    DisposableEffect(symbol) {
        val subscribe = SubscribeType.Realtime(subscribeCode, listOf(symbol))
        SocketManage.subscribe(subscribe)
        onDispose {
            SocketManage.unsubscribe(subscribe)
        }
    }

    // Falls back to an empty bean when no realtime entry exists yet, so the effect below still
    // runs and can use the repository path.
    val realtimeBean = SocketManage.getRealtimeHK()[subscribeCode.getSubscribeCode()]
        ?: RealtimeHKBean.empty(subscribeCode)

    // Keyed on the bean, so this reruns each time the socket map yields a different bean for this
    // code. While trading, the live price always overwrites; otherwise the repository is queried
    // only while no price has been shown yet, so a stale live price is kept instead of being
    // refetched.
    LaunchedEffect(realtimeBean) {
        when {
            realtimeBean.isTrading -> {
                currentPrice.value = realtimeBean.currentPrice
            }

            currentPrice.value.isNullOrEmpty() -> {
                // 非交易时间，回退到 QuoteRepository 查询
                val symbolInfo = QuoteRepository.getSymbolInfo(
                    subscribeCode.getExchangeBean(),
                    subscribeCode.getISymbolName()
                ).getOrNull()
                // Only a USTradeSymbolInfoResponse sets the price; a failed query (getOrNull gives
                // null) or any other response type leaves the price empty.
                if (symbolInfo is USTradeSymbolInfoResponse) {
                    currentPrice.value = symbolInfo.nominal.formatSignedValue(symbolInfo.change)
                }
            }
        }
    }

    Content(
        uiState = uiState,
        symbol = symbol,
        eventAction = eventAction,
        currentPrice = currentPrice,
        onClick = onClick,
        onDoubleClick = onDoubleClick
    )
}
