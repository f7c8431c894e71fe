/*
 * Puts an option chain for the given exchange and symbol inside a bottom dialog driven by the show
 * state, and passes the option symbol from a single or double tap back to the caller through
 * onClick or onDoubleClick.
 */
package com.app.trade.trade.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.dialogContent as dialogContentStyle
import com.app.ui.ui.compose.getHorizontalPadding
import com.app.ui.ui.kit.dialog.showSimpleBottomDialog
import com.app.ui.ui.optionchain.OptionChainUI

@Composable
fun ChooseUSOptionDialog(
    show: MutableState<Boolean>,
    exchange: String,
    symbol: String,
    onClick: (String) -> Unit,
    onDoubleClick: (String) -> Unit,
): Unit =
    showSimpleBottomDialog(show) {
        // The column fills 80% of the available height, so a 1000-pixel maximum gives an 800-pixel
        // content area.
        Column(
            modifier = Modifier
                .dialogContentStyle()
                .fillMaxHeight(.8f)
                .background(colorResource(AppColor.current().dialogBackground()))
                .padding(horizontal = getHorizontalPadding()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Keyed on onClick, this wrapper lambda is kept across recompositions and rebuilt only
            // when the caller passes a different onClick; the next line does the same for
            // onDoubleClick.
            val clickHandler = remember(onClick) { { optionSymbol: String -> onClick(optionSymbol) } }
            val doubleClickHandler = remember(onDoubleClick) { { optionSymbol: String -> onDoubleClick(optionSymbol) } }
            OptionChainUI(exchange, symbol, clickHandler, doubleClickHandler)
        }
    }
