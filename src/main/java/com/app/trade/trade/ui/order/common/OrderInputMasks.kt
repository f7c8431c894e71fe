/*
 * Renders the price and quantity warnings held in the dialog's UI states as a small rounded box in
 * the palette's warning colours. Renders nothing when there is no warning text.
 */
package com.app.trade.trade.ui.order.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.app.trade.trade.state.data.PriceUiState
import com.app.trade.trade.state.data.QuantityUiState
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.labelTextStyle

/** The price warning shown over the price input of the modify dialog. */
@Composable
fun PriceRight(priceUiState: PriceUiState) {
    // Reading the state's value here makes this composable recompose whenever the warning text
    // changes.
    InputWarn(priceUiState.showPriceWarn.value)
}

/** The quantity warning (lot size, minimum) shown over the quantity input of the modify dialog. */
@Composable
fun QuantityRight(quantityUiState: QuantityUiState) {
    InputWarn(quantityUiState.showQuantityWarn.value)
}

@Composable
private fun InputWarn(warnText: String?) {
    // Null or empty text emits no Box at all, so the input keeps no blank warning space.
    if (warnText.isNullOrEmpty()) return
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(4.dp))
            .background(color = colorResource(AppColor.current.warnBackground))
            .padding(horizontal = 4.dp, vertical = 2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = warnText,
            style = labelTextStyle().copy(color = colorResource(AppColor.current.warnText))
        )
    }
}
