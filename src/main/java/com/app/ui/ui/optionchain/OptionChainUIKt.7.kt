package com.app.ui.ui.optionchain

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.ui.ui.optionchain.bean.ChainItem

/**
 * 进入节点订阅，离开节点取消订阅
 */
private fun DisposableEffectScope.observeOptionSnapshotSubscriptions(item: ChainItem): DisposableEffectResult {
    // Both subscription objects are built even when a symbol is empty; only the subscribe call is
    // guarded.
    val callSubscribeType = SubscribeType.USOptionSnapshot(
        { data -> item.updateCall(data) },
        listOf(item.callSymbol)
    )
    val putSubscribeType = SubscribeType.USOptionSnapshot(
        { data -> item.updatePut(data) },
        listOf(item.putSymbol)
    )
    // An empty symbol is never subscribed, which keeps a side with no contract off the socket; the
    // unsubscribe below uses the same check so the pair stays balanced.
    if (item.callSymbol.isNotEmpty()) {
        SocketManage.subscribe(callSubscribeType)
    }
    if (item.putSymbol.isNotEmpty()) {
        SocketManage.subscribe(putSubscribeType)
    }
    // The dispose block re-checks the symbols read when subscribing; each unsubscribe must pass
    // the same instance that was subscribed, so the objects are built once above and captured
    // here.
    return onDispose {
        if (item.callSymbol.isNotEmpty()) {
            SocketManage.unsubscribe(callSubscribeType)
        }
        if (item.putSymbol.isNotEmpty()) {
            SocketManage.unsubscribe(putSubscribeType)
        }
    }
}

/**
 * Same enter/leave pairing as the snapshot observer, for USOrder pushes routed to updateCall and
 * updatePut.
 */
private fun DisposableEffectScope.observeOrderSubscriptions(item: ChainItem): DisposableEffectResult {
    val callSubscribeType = SubscribeType.USOrder(
        { data -> item.updateCall(data) },
        listOf(item.callSymbol)
    )
    val putSubscribeType = SubscribeType.USOrder(
        { data -> item.updatePut(data) },
        listOf(item.putSymbol)
    )
    if (item.callSymbol.isNotEmpty()) {
        SocketManage.subscribe(callSubscribeType)
    }
    if (item.putSymbol.isNotEmpty()) {
        SocketManage.subscribe(putSubscribeType)
    }
    return onDispose {
        if (item.callSymbol.isNotEmpty()) {
            SocketManage.unsubscribe(callSubscribeType)
        }
        if (item.putSymbol.isNotEmpty()) {
            SocketManage.unsubscribe(putSubscribeType)
        }
    }
}

/**
 * Same enter/leave pairing, for USExtendSnap pushes.
 */
private fun DisposableEffectScope.observeExtendSnapSubscriptions(item: ChainItem): DisposableEffectResult {
    val callSubscribeType = SubscribeType.USExtendSnap(
        { data -> item.updateCall(data) },
        listOf(item.callSymbol)
    )
    val putSubscribeType = SubscribeType.USExtendSnap(
        { data -> item.updatePut(data) },
        listOf(item.putSymbol)
    )
    if (item.callSymbol.isNotEmpty()) {
        SocketManage.subscribe(callSubscribeType)
    }
    if (item.putSymbol.isNotEmpty()) {
        SocketManage.subscribe(putSubscribeType)
    }
    return onDispose {
        if (item.callSymbol.isNotEmpty()) {
            SocketManage.unsubscribe(callSubscribeType)
        }
        if (item.putSymbol.isNotEmpty()) {
            SocketManage.unsubscribe(putSubscribeType)
        }
    }
}

private fun onCallSymbolTap(onClick: (String) -> Unit, item: ChainItem) {
    onClick(item.callSymbol)
}

private fun onCallSymbolClick(onClick: (String) -> Unit, item: ChainItem) {
    onClick(item.callSymbol)
}

private fun onPutSymbolClick(onClick: (String) -> Unit, item: ChainItem) {
    onClick(item.putSymbol)
}

// Shifts the content 32 dp upwards.
private fun Density.offsetUp32Dp(): IntOffset = IntOffset(0, -32.dp.toPx().toInt())
