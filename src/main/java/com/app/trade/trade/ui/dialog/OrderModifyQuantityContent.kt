/*
 * Shows the quantity warning from the quantity UI state as full-width text on a rounded,
 * warning-coloured box. Nothing appears while the warning is null or empty.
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
import com.app.trade.trade.state.data.QuantityUiState
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.defaultTextStyle

private class OrderModifyQuantityContent(
    private val quantityUiState: QuantityUiState
) {

    @Composable
    fun renderQuantityText() {
        // An empty string hides the box just as null does, so no blank highlighted strip appears.
        if (!quantityUiState.showQuantityWarn.value.isNullOrEmpty()) {
            // The modifier order matters: clipping before the background rounds the coloured
            // area's 4 dp corners, and padding last keeps the 4 by 2 dp inset inside that colour.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(shape = RoundedCornerShape(size = 4.dp))
                    .background(color = colorResource(id = AppColor.current().warnBackground()))
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The empty-string fallback is never used, since null was excluded above; it only
                // satisfies the nullable type.
                Text(
                    text = quantityUiState.showQuantityWarn.value ?: "",
                    style = defaultTextStyle().copy(
                        color = colorResource(id = AppColor.current().warnText())
                    )
                )
            }
        }
    }
}
