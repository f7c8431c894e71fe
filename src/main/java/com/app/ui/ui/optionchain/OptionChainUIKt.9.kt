package com.app.ui.ui.optionchain

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.app.base.utils.kt.parseBigDecimal
import com.app.ui.ui.optionchain.bean.ChainItem
import com.app.ui.ui.optionchain.bean.OptionType

// Index of the first strike above the current price, or 0 when there is none.
fun indexOfStrikeAbovePrice(uiState: OptionChainVM.State, currentPrice: MutableState<String>): Int {
    // The scan stops at the first strike strictly greater than the current price, so a strike
    // equal to the price is skipped. With strikes 100, 110, 120 and price 110 the result is 2; a
    // price above every strike falls back to 0, the same as the top row.
    return uiState.strikePriceList.map { it.strikePrice.parseBigDecimal }.indexOfFirst {
        it > currentPrice.value.parseBigDecimal
    }.takeIf { it != -1 } ?: 0
}

fun buildOptionChainRows(
    uiState: OptionChainVM.State,
    indexPrice: State<*>,
    currentPrice: MutableState<String>,
    currentType: OptionType,
    rememberScrollState: ScrollState,
    onClick: (ChainItem) -> Unit,
    onDoubleClick: (ChainItem) -> Unit,
    lazyListScope: LazyListScope,
) {
    // The same list supplies both the rows and the size passed to each side, so the two always
    // agree.
    val list = uiState.strikePriceList

    // The key joins index and strike, so a strike that moves to another position counts as a new
    // item and its row state is not carried over. The same strike appearing twice stays distinct
    // because the index differs.
    lazyListScope.itemsIndexed(
        items = list,
        key = { index, item ->
            "$index${item.strikePrice}"
        },
    )
    { index, item ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            //CALL
            V(
                OptionType.Call,
                rememberScrollState,
                item,
                currentPrice.value,
                index,
                list.size,
                indexPrice.value.toString(),
                onClick,
                onDoubleClick
            )
            //SHARE DIVIDER
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {

            }
            //PUT
            V(
                OptionType.Put,
                rememberScrollState,
                item,
                currentPrice.value,
                index,
                list.size,
                indexPrice.value.toString(),
                onClick,
                onDoubleClick
            )
        }
    }
}

// Centered box of fixed width whose content is always laid out left to right.
@Composable
fun fixedWidthBox(
    width: Dp,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = Modifier
            .width(width)
            .fillMaxHeight(),
        contentAlignment = Alignment.Center
    ) {
        // Forcing left to right keeps cell content in the same order under a right-to-left locale,
        // so the call and put columns stay lined up with each other.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            content()
        }
    }
}
