/*
 * Draws the right-hand side of a quantity stepper inside a Row: a 12 dp gap, then a 1 dp
 * full-height divider, then a 42 dp add icon button. The button's enabled state comes from canAdd
 * and isLockQuantity in the quantity UI state. A press calls add() on the event action.
 */
package com.app.trade.trade.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.trade.trade.state.data.QuantityEventAction
import com.app.trade.trade.state.data.QuantityUiState
import com.app.trade.trade.ui.OrderActionIconButton
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource

// ---- Add Button ----

private class OrderModifyAddButton(
    private val quantityUiState: QuantityUiState,
    private val quantityEventAction: QuantityEventAction
) {

    @Composable
    fun RowScope.renderAddButton() {
        // The gap and divider come before the button, which is the reverse of the subtract side,
        // where they follow its button.
        Spacer(modifier = Modifier.width(12.dp))
        Box(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
                .background(color = colorResource(id = AppColor.current().divider()))
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The button is enabled only when adding is allowed and the quantity is unlocked, so
            // canAdd true with isLockQuantity true still shows the disabled icon. The click lambda
            // is remembered, so recompositions pass the same onClick.
            OrderActionIconButton(
                enabled = quantityUiState.canAdd.value && !quantityUiState.isLockQuantity.value,
                iconRes = R.drawable.order_btn_add,
                disabledIconRes = R.drawable.order_btn_add_disabled,
                onClick = remember { { onAddClick(quantityEventAction) } },
                size = 42.dp
            )
        }
    }

    private companion object {

        private fun onAddClick(quantityEventAction: QuantityEventAction) {
            quantityEventAction.add()
        }
    }
}
