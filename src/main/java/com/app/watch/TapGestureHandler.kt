/*
 * Handles taps and long presses on one stock row. A long press goes to LongPressPopup with the
 * anchor rectangle and popup state, while a tap opens a trade screen chosen by symbol type.
 */
package com.app.watch

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputScope
import com.app.base.Nav3Controller
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.SymbolType
import com.app.ui.nav.TradeScreen
import com.app.watch.bean.StockBean

suspend fun PointerInputScope.handleTapGestures(
    anchorRectInWindow: MutableState<Rect>,
    stockBean: StockBean,
    popupInfo: MutableState<PopupInfo?>,
    navController: Nav3Controller,
) {
    // detectTapGestures keeps looping over gestures, so this function only returns when the
    // pointer input coroutine is cancelled.
    detectTapGestures(
        onLongPress = LongPressPopup(anchorRectInWindow, stockBean, popupInfo),
        onTap = {
            if (stockBean.symbolType == SymbolType.UNKNOWSTOCK.type) {
                // Unknown symbols are not opened
            } else if (stockBean.symbolType == SymbolType.OPTION.type) {
                // Options always open with the USOption exchange and just the symbol id.
                TradeScreen.openOption(
                    navController,
                    Exchange.USOption,
                    stockBean.iSymbolId,
                )
            } else {
                // Every other non-unknown symbol type passes the whole bean.
                TradeScreen.openStock(navController, stockBean)
            }
        }
    )
}
