package com.app.ui.ui.optionchain

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import com.app.base.utils.kt.toDisplayText
import com.app.net.repository.OptionRepository
import com.app.socket.SocketManage
import com.app.ui.theme.AppColor
import com.app.ui.theme.regularTextStyle
import com.app.ui.theme.resolveColor
import com.app.ui.theme.rowBackground
import com.app.ui.theme.themed
import com.app.ui.ui.kit.VerticalDivider
import com.app.ui.ui.optionchain.bean.ChainItem
import com.app.ui.ui.optionchain.bean.OptionType

@Composable
fun ShowItem(
    type: OptionType,
    state: ScrollState,
    item: ChainItem,
    selectedSymbol: String?,
    index: Int,
    focusIndex: Int,
    priceLabel: String,
    onSymbolClick: (ChainItem) -> Unit,
    onDoubleClick: (ChainItem) -> Unit
) {
    // The snapshot is fetched once per call symbol and type. Values already set, for example by a
    // socket push that landed first, are never overwritten by this fetch. Blank symbols are
    // filtered out so the request only names real contracts.
    LaunchedEffect(key1 = item.callSymbol, type) {
        OptionRepository.fetchUsOptionChainSnapshot(
            item.iSymbolId,
            listOf(item.callSymbol, item.putSymbol).filter { !it.isNullOrEmpty() }
        ).getOrNull()?.let { snapshots ->
            if (item.callChainData.value.snapshot.value == null) {
                // When the response holds no entry for this symbol, firstOrNull keeps the snapshot
                // null.
                item.callChainData.value.snapshot.value = snapshots.firstOrNull {
                    it.symbol == item.callSymbol
                }
            }
            if (item.putChainData.value.snapshot.value == null) {
                item.putChainData.value.snapshot.value = snapshots.firstOrNull {
                    it.symbol == item.putSymbol
                }
            }
        }
    }
    // Each subscription is keyed on the contract identity. When the row is reused for another
    // strike, it is torn down and set up again.
    DisposableEffect(item.iSymbolId, item.callSymbol, item.putSymbol) {
        observeExtendSnapSubscriptions(item, this)
    }
    // These socket maps are read during composition, not in an effect, so the latest cached values
    // are copied into the item on every recomposition of this row.
    SocketManage.optionChainGreeks[item.callSymbol]?.let {
        item.callChainData.value.chainGreeks.value = it
    }
    SocketManage.optionChainGreeks[item.putSymbol]?.let {
        item.putChainData.value.chainGreeks.value = it
    }
    DisposableEffect(item.iSymbolId, item.callSymbol, item.putSymbol) {
        observeOrderSubscriptions(item, this)
    }
    // Live bid/ask quotes only update a snapshot that is already loaded.
    SocketManage.optionChainOrders[item.callSymbol]?.let { order ->
        val snapshot = item.callChainData.value.snapshot.value ?: return@let
        item.callChainData.value.snapshot.value = snapshot.copy(
            bidPrice = order.bidPrice,
            bidVol = order.bidVol,
            askPrice = order.askPrice,
            askVol = order.askVol
        )
    }
    SocketManage.optionChainOrders[item.putSymbol]?.let { order ->
        val snapshot = item.putChainData.value.snapshot.value ?: return@let
        item.putChainData.value.snapshot.value = snapshot.copy(
            bidPrice = order.bidPrice,
            bidVol = order.bidVol,
            askPrice = order.askPrice,
            askVol = order.askVol
        )
    }
    DisposableEffect(item.iSymbolId, item.callSymbol, item.putSymbol) {
        observeOptionSnapshotSubscriptions(item, this)
    }
    // Each field of the pushed snapshot overrides the loaded one only when it is non-null, so a
    // partial push keeps earlier values. A push that arrives before any snapshot is loaded is
    // dropped.
    SocketManage.optionChainSnapshots[item.callSymbol]?.let { latestSnapshot ->
        val snapshot = item.callChainData.value.snapshot.value ?: return@let
        item.callChainData.value.snapshot.value = snapshot.copy(
            preClose = latestSnapshot.preClose ?: snapshot.preClose,
            high = latestSnapshot.high ?: snapshot.high,
            low = latestSnapshot.low ?: snapshot.low,
            last = latestSnapshot.last ?: snapshot.last,
            volume = latestSnapshot.volume ?: snapshot.volume,
            amount = latestSnapshot.amount ?: snapshot.amount,
            change = latestSnapshot.change ?: snapshot.change,
            changeRate = latestSnapshot.changeRate ?: snapshot.changeRate,
            position = latestSnapshot.position ?: snapshot.position
        )
    }
    // The put side takes the pushed snapshot as is when none is loaded yet.
    SocketManage.optionChainSnapshots[item.putSymbol]?.let { latestSnapshot ->
        item.putChainData.value.snapshot.value = item.putChainData.value.snapshot.value?.copy(
            preClose = latestSnapshot.preClose ?: item.putChainData.value.snapshot.value?.preClose,
            high = latestSnapshot.high ?: item.putChainData.value.snapshot.value?.high,
            low = latestSnapshot.low ?: item.putChainData.value.snapshot.value?.low,
            last = latestSnapshot.last ?: item.putChainData.value.snapshot.value?.last,
            volume = latestSnapshot.volume ?: item.putChainData.value.snapshot.value?.volume,
            amount = latestSnapshot.amount ?: item.putChainData.value.snapshot.value?.amount,
            change = latestSnapshot.change ?: item.putChainData.value.snapshot.value?.change,
            changeRate = latestSnapshot.changeRate
                ?: item.putChainData.value.snapshot.value?.changeRate,
            position = latestSnapshot.position ?: item.putChainData.value.snapshot.value?.position
        ) ?: latestSnapshot
    }
    Box(contentAlignment = Alignment.Center) {
        Row(
            modifier = Modifier.height(64.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The colour is resolved once per row and shared by both cells.
            val highlightColor = resolveColor(
                if (index % 2 == 0) {
                    AppColor.current.highlightRowEven()
                } else {
                    AppColor.current.highlightRowOdd()
                }
            )
            // Even rows get the theme row background and odd rows stay transparent, giving
            // alternating stripes; the highlight colours alternate the same way.
            val rowColor = if (index % 2 == 0) {
                AppColor.current.rowBackground()
            } else {
                Color.Transparent
            }
            if (type == OptionType.All) {
                val onClick = { onCallSymbolClick(onSymbolClick, item) }
                CallUI(
                    modifier = Modifier
                        .pointerInput(Unit) {
                            detectTapGestures(
                                onDoubleTap = { onDoubleClick(item) },
                                onTap = { onClick() }
                            )
                        }
                        .weight(1f)
                        .fillMaxHeight()
                        .background(if (focusIndex > index) highlightColor else rowColor)
                        .horizontalScroll(state)
                ) {
                    ChainDataCell(item.callChainData)
                }
            }
            Row(
                modifier = Modifier.width(64.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                VerticalDivider()
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    // The dot sits on the left edge when the selected contract is this row's call,
                    // and on the right edge when it is the put, so the strike column shows which
                    // side is chosen.
                    if (selectedSymbol != null && selectedSymbol == item.callSymbol) {
                        Spacer(
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .size(6.dp)
                                .clip(RoundedCornerShape(100.dp))
                                .background(color = resolveColor(AppColor.current.selectedDot()))
                        )
                    }
                    Text(
                        text = item.strikePrice.toDisplayText(),
                        style = regularTextStyle().themed()
                    )
                    if (selectedSymbol != null && selectedSymbol == item.putSymbol) {
                        Spacer(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .size(6.dp)
                                .clip(RoundedCornerShape(100.dp))
                                .background(color = resolveColor(AppColor.current.selectedDot()))
                        )
                    }
                }
                VerticalDivider()
            }
            // With type CALL the right-hand cell shows the call data through PutUI and the call
            // tap handler; every other non-All type shows the put data. The strike column sits
            // between the two cells in both layouts.
            if (type == OptionType.CALL) {
                val onClick = { onCallSymbolTap(onSymbolClick, item) }
                PutUI(
                    modifier = Modifier
                        .pointerInput(Unit) {
                            detectTapGestures(
                                onDoubleTap = { onDoubleClick(item) },
                                onTap = { onClick() }
                            )
                        }
                        .weight(1f)
                        .fillMaxHeight()
                        .background(if (focusIndex > index) highlightColor else rowColor)
                        .horizontalScroll(state)
                ) {
                    ChainDataCell(item.callChainData)
                }
            } else {
                val onClick = { onPutSymbolClick(onSymbolClick, item) }
                PutUI(
                    modifier = Modifier
                        .pointerInput(Unit) {
                            detectTapGestures(
                                onDoubleTap = { onDoubleClick(item) },
                                onTap = { onClick() }
                            )
                        }
                        .weight(1f)
                        .fillMaxHeight()
                        .background(if (focusIndex <= index) highlightColor else rowColor)
                        .horizontalScroll(state)
                ) {
                    ChainDataCell(item.putChainData)
                }
            }
        }
        // The price label is drawn over the row inside the outer Box, so it overlays the cells
        // instead of taking extra height. An empty label means no line is drawn for this row.
        if (priceLabel.isNotEmpty()) {
            Row(
                modifier = Modifier.offset { offsetLeft32Dp(this) },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // With both sides shown, the line extends left of the pill and the pill is fully
                // rounded. With one side, the pill starts at the left edge and is rounded only on
                // its end side.
                if (type == OptionType.All) {
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .height(0.5.dp)
                            .background(color = resolveColor(AppColor.current.priceLine()))
                    )
                }
                val shape = if (type == OptionType.All) {
                    RoundedCornerShape(100.dp)
                } else {
                    RoundedCornerShape(topEnd = 100.dp, bottomEnd = 100.dp)
                }
                Box(
                    modifier = Modifier
                        .height(28.dp)
                        .clip(shape)
                        .background(color = resolveColor(AppColor.current.priceLine()))
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = priceLabel,
                        style = regularTextStyle().copy(
                            color = resolveColor(AppColor.current.priceLabelText())
                        )
                    )
                }
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(0.5.dp)
                        .background(color = resolveColor(AppColor.current.priceLine()))
                )
            }
        }
    }
}
