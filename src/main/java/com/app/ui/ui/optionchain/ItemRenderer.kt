/*
 * Renders one option chain row in a lazy list. Nothing is drawn until an expiration is chosen.
 * After that, the row's symbol is found in that expiration's chain list and passed to ShowItem
 * with a back color.
 */
package com.app.ui.ui.optionchain

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.app.ui.ui.optionchain.bean.ChainItem
import com.app.ui.ui.optionchain.bean.OptionType

class ItemRenderer(
    private val items: List<*>,
    private val uiState: OptionChainVM.State,
    private val indexPrice: State<*>,
    private val currentPrice: MutableState<*>,
    private val currentType: OptionType,
    private val rememberScrollState: ScrollState,
    private val onClick: (String) -> Unit,
    private val onDoubleClick: (String) -> Unit,
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // Items must be ChainItem, and any other type throws a cast error.
        val item = items[index] as ChainItem
        val currentExpiration = uiState.currentExpiration.value
        // Nothing is shown until an expiration is selected
        if (currentExpiration != null) {
            // Keyed on the expiration so the derived map lookup is rebuilt when it changes; the
            // map key is expiration + flag.
            val chainsState = remember(currentExpiration) {
                derivedStateOf {
                    uiState.instrumentOptionChainMaps[
                        currentExpiration.expiration + currentExpiration.flag
                    ]
                }
            }
            val chains = chainsState.value
            // Recomputed only when chains changes; null when no entry matches either the call or
            // put symbol.
            val symbolId = remember(chains) {
                chainsState.value?.firstOrNull { it.symbolId == item.callSymbol || it.symbolId == item.putSymbol }
            }?.symbolId
            // Only the row at indexPrice gets currentPrice; e.g. indexPrice 5 colors row 5, and
            // other rows get an empty string.
            val backColor = if ((indexPrice.value as Number).toInt() != index) "" else currentPrice.value as String? ?: ""
            ShowItem(
                currentType,
                rememberScrollState,
                item,
                symbolId,
                index,
                (indexPrice.value as Number).toInt(),
                backColor,
                onClick,
                onDoubleClick,
            )
        }
    }
}
