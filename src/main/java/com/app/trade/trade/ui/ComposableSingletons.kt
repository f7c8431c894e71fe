/*
 * Holds composable lambdas as properties of nested singleton objects, so callers reuse one
 * instance of each instead of building a new lambda. The order book ones draw nothing, the order
 * detail one shows fixed text, and the order form one shows the trade indicator string.
 */
package com.app.trade.trade.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.theme.fontFamily
import com.app.ui.theme.withFontFamily

object ComposableSingletons {

     object OrderBookUI {
        /**
         * This one runs in a `BoxScope` receiver; the other two take no receiver, and all three
         * emit no content.
         */
        val lambda1: @Composable (BoxScope.() -> Unit) = { }
        val lambda2: @Composable (() -> Unit) = { }
        val lambda3: @Composable (() -> Unit) = { }
    }

     object OrderDetailUIKt {
        val lambda1: @Composable (ColumnScope.() -> Unit) = {Text("sdfas") }
    }

     object OrderFormUIKtLambdas {
        val lambda1: @Composable (() -> Unit) = {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                // The string is resolved inside composition, so it follows the current locale and
                // configuration.
                val text = stringResource(R.string.order_trade_indicator)
                Text(
                    text = text,
                    style = withFontFamily(fontFamily())
                )
            }
        }
    }
}
