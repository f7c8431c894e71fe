package com.app.ui.ui.optionchain

import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.R
import com.app.ui.theme.hintFont
import com.app.ui.theme.hintTextStyle
import com.app.ui.theme.tableFont
import com.app.ui.theme.tableTextStyle
import com.app.ui.ui.kit.Divider
import com.app.ui.ui.optionchain.bean.OptionType

/**
 * 期权表
 */
@Composable
fun ShowOptionChainTable(
    uiState: OptionChainVM.State,
    currentPrice: MutableState<Int>,
    onClick: (Int) -> Unit,
    onDoubleClick: (Int) -> Unit,
) {
    // Read once per composition. Changing the type recomposes the whole table, including the row
    // builder, which takes the same value.
    val currentType = uiState.currentType.value
    // One width is shared by title cells and strike cells so the columns stay aligned.
    val tdColumnWidth = 64.dp
    Column {
        // Shared by the call and put title rows so they scroll together
        val titleRowScrollState = rememberScrollState()
        Row(
            modifier = Modifier.height(32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            //1.合约标题
            if (currentType == OptionType.All) CallUI(Modifier
                .weight(1f)
                .horizontalScroll(titleRowScrollState)) {
                // Titles go in fixed 64dp cells so they line up with the row cells that share the
                // same scroll state.
                uiState.optionTitle.forEach { text ->
                    Box(
                        Modifier
                            .width(tdColumnWidth)
                            .padding(horizontal = 4.dp), contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text.toString(),
                            textAlign = TextAlign.Center,
                            style = tableTextStyle(tableFont())
                        )
                    }
                }
            }
            //2.行权价
            Row(
                modifier = Modifier
                    .width(tdColumnWidth),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Dividers and weighted spacers on both sides keep the strike label centred
                // between the call and put blocks.
                Divider()
                Spacer(Modifier.weight(1f))
                Box(
                    Modifier
                        .width(tdColumnWidth)
                        .padding(horizontal = 4.dp), contentAlignment = Alignment.Center
                ) {
                    Text(
                        stringResource(R.string.quotation_strike_price),
                        style = tableTextStyle(tableFont()),
                        textAlign = TextAlign.Center
                    )
                }
                Spacer(Modifier.weight(1f))
                Divider()
            }
            //3.看涨/看跌标题
            PutUI(
                modifier = Modifier
                    .weight(1f)
                    .horizontalScroll(titleRowScrollState)
            ) {
                uiState.optionTitle.forEach { text ->
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .width(tdColumnWidth)
                            .padding(horizontal = 4.dp), contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text.toString(),
                            textAlign = TextAlign.Center,
                            style = tableTextStyle(tableFont())
                        )
                    }
                }
            }
        }
        // Keyed on the expiration, so switching expiry rebuilds the derived state. Inside,
        // derivedStateOf rereads currentPrice and the strike list and recomputes when they change.
        val indexPrice = remember(uiState.currentExpiration.value?.expiration) {
            derivedStateOf {
                // A result of -1 means no strike was found and suppresses the scroll below.
                indexOfStrikeAbovePrice(uiState, currentPrice)
            }
        }
        // This is the screen-level view model, so the list position and the needScroll flag
        // outlive recomposition of this table.
        val vm = viewModel<OptionChainVM>()
        val state = vm.lazyListState
         // Keyed on the index, so the effect reruns only when the computed strike index changes,
         // not on every price tick.
         LaunchedEffect(indexPrice.value) {
            val i = indexPrice.value
            // Scrolls only once per needScroll request, and only when the strike sits past row 4,
            // so four rows stay visible above it. With i = 10 the list starts at item 6. The size
            // check keeps the target index inside the list.
            if (vm.needScroll.value && i != -1 && i > 4 && uiState.strikePriceList.size > i - 4) {
                state.requestScrollToItem(i - 4)
                vm.needScroll.value = false
            }
        }
        LazyColumn(state = state) {
            buildOptionChainRows(
                uiState,
                indexPrice,
                currentPrice,
                currentType,
                titleRowScrollState,
                { onClick.invoke(it) }, { onDoubleClick.invoke(it) }, scope = this
            )
        }
        // The empty placeholder is drawn below the LazyColumn in the same Column rather than
        // replacing it, so the title row stays in view.
        if (uiState.strikePriceList.isEmpty())//空
            Column(
                Modifier
                    .fillMaxWidth()
                    .height(300.dp), Arrangement.Center, Alignment.CenterHorizontally) {
                Image(painterResource(id = R.drawable.ic_no_stock), "")
                Spacer(modifier = Modifier.height(10.dp))
                Text(stringResource(R.string.common_on_data), style = hintTextStyle(hintFont()))
            }
    }
}
