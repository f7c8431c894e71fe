/*
 * Supplies a composable block that shows the market order label at the end of a row in the default
 * font; it matches the auction variant except for the OrderIndicator value it reads.
 */
package com.app.trade.trade.ui.order

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.app.base.bean.type.OrderIndicator
import com.app.base.bean.type.getShowTableString
import com.app.ui.theme.defaultFont
import com.app.ui.theme.textStyle

object ComposableSingletonsOrderMarketUIKt {
    fun getOrderMarketLambda(): @Composable () -> Unit {
        return {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Weight 1f gives this spacer the width the text does not use, so the label lines
                // up at the row's end.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = OrderIndicator.Market.getShowTableString(),
                    style = textStyle(defaultFont())
                )
            }
        }
    }
}
