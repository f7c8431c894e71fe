/*
 * Supplies a composable block that shows the auction order label at the end of a row in the
 * default font; callers get it from getAuctionMarketLambda and invoke it inside their own
 * composition.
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

object ComposableSingletonsAuctionMarketUIKt {
    fun getAuctionMarketLambda(): @Composable () -> Unit {
        return {
            Row(
                modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                // The weighted spacer takes the width the text leaves unused, which pushes the
                // label to the row's end edge.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = OrderIndicator.Auction.getShowTableString(),
                    style = textStyle(defaultFont())
                )
            }
        }
    }
}
