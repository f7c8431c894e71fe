/*
 * Draws the left-hand side of a quantity stepper inside a Row: a 42 dp subtract icon button, then
 * a 1 dp full-height divider, then a 12 dp gap. The button is enabled from canSubtract and
 * isLockQuantity. A press calls subtract() on the event action.
 */
package com.app.trade.trade.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.trade.trade.state.data.QuantityEventAction
import com.app.trade.trade.state.data.QuantityUiState
import com.app.trade.trade.ui.OrderActionIconButton
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource

// ==================== Subcomponents ====================

// ---- Subtract Button ----

private class OrderModifySubtractButton(
    private val quantityUiState: QuantityUiState,
    private val quantityEventAction: QuantityEventAction
) {

    /**
     * The function is declared on RowScope, so it can only be called within a Row's content, where
     * the divider's fillMaxHeight takes the row's height.
     */
    @Composable
    fun RowScope.renderSubtractButton() {
        // A locked quantity disables the button even when canSubtract is true. The remembered
        // lambda gives recompositions the same onClick.
        OrderActionIconButton(
            enabled = quantityUiState.canSubtract.value && !quantityUiState.isLockQuantity.value,
            iconRes = R.drawable.order_btn_subtract,
            disabledIconRes = R.drawable.order_btn_subtract_disabled,
            onClick = remember { { onSubtractClick(quantityEventAction) } },
            size = 42.dp
        )
        Box(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
                .background(color = colorResource(id = AppColor.current().divider()))
        )
        Spacer(modifier = Modifier.width(12.dp))
    }

    private companion object {

        private fun onSubtractClick(quantityEventAction: QuantityEventAction) {
            quantityEventAction.subtract()
        }
    }
}
