/*
 * Shows a small delay image for an exchange when the user's level there is UserLevel.DELAY.
 * DelayUI and DelayUIBySymbolID each look up a stock in the local database inside a
 * LaunchedEffect, then pass its isStatusActive flag to DelayIcon as isGrey, and a true value hides
 * the image.
 */
package com.app.ui.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bean.user.UserLevel
import com.app.belsarel.ChiefDateBase

@Composable
fun DelayUI(
    modifier: Modifier = Modifier.size(12.dp),
    exchange: Exchange,
    symbol: String?
) {
    val isGrey = remember { mutableStateOf(false) }
    // Runs again whenever symbol changes. isGrey starts false, so the icon can show until the
    // lookup finds an active stock. A null symbol is sent as an empty string.
    LaunchedEffect(symbol) {
        val stock = ChiefDateBase.database.stockDao.getStockBySymbol(
            symbol ?: "", exchange.type
        )
        // If no stock matches, isGrey keeps its earlier value, which may come from a previous
        // symbol.
        if (stock != null) {
            isGrey.value = stock.isStatusActive
        }
    }
    DelayIcon(
        modifier = modifier,
        exchange = exchange,
        isGrey = isGrey.value
    )
}

@Composable
fun DelayIcon(
    modifier: Modifier = Modifier.size(12.dp),
    exchange: Exchange,
    isGrey: Boolean = false
) {
    val level = LocalUserUtils.getLevel(exchange).collectAsStateWithLifecycle()
    // Both must hold: isGrey false with level DELAY shows the image, while any other case draws
    // nothing and takes no space.
    if (!isGrey && level.value == UserLevel.DELAY) {
        Image(
            painter = painterResource(id = R.drawable.ic_prop_delay),
            contentDescription = null,
            modifier = modifier
        )
    }
}

@Composable
fun DelayUIBySymbolID(
    modifier: Modifier = Modifier.size(12.dp),
    exchange: Exchange,
    symbolID: String?
) {
    val isGrey = remember { mutableStateOf(false) }
    // Same flow as DelayUI, keyed on symbolID and read through stockDao.getStock.
    LaunchedEffect(symbolID) {
        val stock = ChiefDateBase.database.stockDao.getStock(
            symbolID ?: "", exchange.type
        )
        if (stock != null) {
            isGrey.value = stock.isStatusActive
        }
    }
    DelayIcon(
        modifier = modifier,
        exchange = exchange,
        isGrey = isGrey.value
    )
}
