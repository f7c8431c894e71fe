/*
 * Holds the deal-detail callbacks plus an optional trading session. The secondary constructor maps
 * differently named callbacks onto the primary fields and always leaves tradingSession null.
 */
package com.app.trade.quotation.state

import androidx.compose.runtime.Stable
import com.app.base.bean.ChainSnapshotBean
import com.app.base.bean.type.DirectionData
import com.app.base.bean.type.TradingSessionType
import com.app.base.interfaces.IRealTime
import com.app.base.interfaces.ITrade

/**
 * Lambdas compare by reference, so instances built from fresh lambdas are never equal.
 */
@Stable
data class DealDetailEventAction(
    val tradingSession: TradingSessionType? = null,
    val chooseIndex: (Int) -> Unit,
    val getTradeData: () -> Unit,
    val update: () -> Unit,
    val showTradingSession: (Boolean) -> Unit,
    val showDirection: (Boolean) -> Unit,
    val chooseTradingSession: (TradingSessionType) -> Unit,
    val upDateTrade: (ITrade) -> Unit,
    val updateRealTime: (IRealTime) -> Unit,
    val updateSnapshots: (ChainSnapshotBean) -> Unit,
    val sort: () -> Unit,
    val updateDistributed: () -> Unit,
    val refresh: (Boolean) -> Unit,
    val chooseDirection: (DirectionData) -> Unit
) {
    /**
     * Arguments bind by position: setCurrentIndex becomes chooseIndex, mergePendingTrades becomes
     * update, setShowHeader becomes showTradingSession, setShowOverlay becomes showDirection, and
     * setRefreshing becomes refresh. Several share (Boolean) -> Unit, so reordering them still
     * compiles but silently rebinds them.
     */
    constructor(
        setRefreshing: (Boolean) -> Unit,
        setShowOverlay: (Boolean) -> Unit,
        setShowHeader: (Boolean) -> Unit,
        setTradingSession: (TradingSessionType) -> Unit,
        addTrade: (ITrade) -> Unit,
        updateRealTime: (IRealTime) -> Unit,
        updateChainSnapshot: (ChainSnapshotBean) -> Unit,
        toggleSort: () -> Unit,
        setDirection: (DirectionData) -> Unit,
        loadTradeData: () -> Unit,
        loadDistributedData: () -> Unit,
        mergePendingTrades: () -> Unit,
        setCurrentIndex: (Int) -> Unit,
    ) : this(
        null, setCurrentIndex, loadTradeData, mergePendingTrades, setShowHeader, setShowOverlay,
        setTradingSession, addTrade, updateRealTime, updateChainSnapshot, toggleSort,
        loadDistributedData, setRefreshing, setDirection
    )
}
