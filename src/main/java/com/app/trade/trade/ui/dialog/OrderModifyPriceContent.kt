/*
 * Shows the price warning from the price UI state as full-width text on a rounded,
 * warning-coloured box. Nothing is drawn when there is no warning.
 */
package com.app.trade.trade.ui.dialog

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
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.defaultTextStyle

private class OrderModifyPriceContent(
    private val priceUiState: PriceUiState
) {

    @Composable
    fun renderPriceText() {
        // A null warning and an empty warning both skip the box, so an empty coloured strip is
        // never drawn.
        if (!priceUiState.showPriceWarn.value.isNullOrEmpty()) {
            // Clip comes before background so that the warning colour fills the 4 dp rounded
            // shape. Padding comes after, so the 4 by 2 dp inset sits inside the coloured area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(shape = RoundedCornerShape(size = 4.dp))
                    .background(color = colorResource(id = AppColor.current().warnBackground()))
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The empty-string fallback only satisfies the nullable type, because the check
                // above has already excluded null.
                Text(
                    text = priceUiState.showPriceWarn.value ?: "",
                    style = defaultTextStyle().copy(
                        color = colorResource(id = AppColor.current().warnText())
                    )
                )
            }
        }
    }
}
