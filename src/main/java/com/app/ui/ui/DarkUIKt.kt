/*
 * Shows a small locale-specific icon for a stock, but only when its stored record reports active
 * status. StockDarkUI reads the record in a coroutine keyed on the symbol and keeps the result in
 * state. DarkIcon chooses the zh or en drawable from the detected locale.
 */
package com.app.ui.ui

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.utils.LocaleUtils
import com.app.belsarel.ChiefDateBase
import com.app.ui.ui.compose.composeImage

@Composable
fun DarkIcon(between: Modifier = Modifier.size(12.dp)) {
    // Remembered with no keys, so the locale is read once per composition entry.
    val icon = remember {
        val language = LocaleUtils.detectLocale()


        // TW is matched by type and CN by equality. Every other locale gets the en icon.
        if (language is LocaleUtils.LocaleBean.TW || language == LocaleUtils.LocaleBean.CN) {
            R.drawable.ic_stock_dark_zh
        } else {
            R.drawable.ic_stock_dark_en
        }
    }
    composeImage(
        res = icon,
        modifier = between
    )

}


@Composable
fun StockDarkUI(
    between: Modifier = Modifier.size(12.dp),
    symbol: String?,
    exchange: Exchange
) {
    // Starts false, so no icon shows until the lookup returns an active record.
    val isGrey = remember { mutableStateOf(false) }

    // Keyed on symbol only, so a change of exchange alone does not rerun the lookup.
    LaunchedEffect(key1 = symbol) {
        // A null symbol is queried as "". A null result leaves isGrey at its previous value.
        ChiefDateBase.database.stockDao.deleteStock(symbol ?: "", exchange.type)?.also {
            isGrey.value = it.isStatusActive()
        }
    }

    if (isGrey.value) {
        DarkIcon(between)
    }
}
