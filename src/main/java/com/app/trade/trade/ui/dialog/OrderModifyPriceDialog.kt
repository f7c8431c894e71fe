/*
 * Shows a centered dialog for changing an open order's price with step buttons, then confirming
 * it. The price state starts from the order's own price, rounded to the decimals
 * `decimalPlacesFor` gives for that price and exchange. One `PriceEventAction` is built over that
 * state and shared with `PriceSideEffects` and the input's subtract and add buttons. The input
 * itself is not editable. Confirm passes the order and the current input text to `onSureClick`,
 * then closes the dialog. Cancel only closes it. Both state objects are keyed on the shown order,
 * so switching orders rebuilds them.
 */
package com.app.trade.trade.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.base.bean.type.hasCurrentPrice
import com.app.base.interfaces.ITradeSymbolInfo
import com.app.base.utils.kt.decimalPlacesFor
import com.app.base.utils.kt.parseBigDecimal
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.trade.trade.state.data.PriceEventAction
import com.app.trade.trade.state.data.PriceUiState
import com.app.trade.trade.ui.OrderActionIconButton
import com.app.trade.trade.ui.order.common.PriceSideEffects
import com.app.ui.theme.AppColor
import com.app.ui.theme.baseStyle
import com.app.ui.theme.inputStyle
import com.app.ui.theme.resolveColor
import com.app.ui.theme.titleStyle
import com.app.ui.ui.compose.CheckEnter
import com.app.ui.ui.compose.DecimalFormatThousandSeparator
import com.app.ui.ui.compose.InputBox
import com.app.ui.ui.kit.dialog.getHorizontalDialog
import com.app.ui.ui.kit.dialog.showBaseCenterDialog
import com.app.ui.ui.kit.dialog.showConfirmCancelBar
import java.math.RoundingMode

/**
 * `show` drives visibility and is set to false on both cancel and a successful confirm. If
 * `tradeOrderItem` holds null when confirm is tapped, the callback is skipped and the dialog stays
 * open.
 */
@Composable
fun OrderModifyPriceDialog(
    show: MutableState<Boolean>,
    tradeOrderItem: MutableState<TradeOrderListResponse?>,
    onSureClick: (TradeOrderListResponse, String) -> Unit = { _, _ -> },
) {
    showBaseCenterDialog(show) {
        // Price state is rebuilt whenever a different order is shown, starting from the order's price.
        val priceUiState = remember(tradeOrderItem.value) {
            val item = tradeOrderItem.value
            // `setScale` both rounds and pads. With 2 decimals, "10.125" becomes "10.13" under
            // HALF_UP and "10" becomes "10.00". `toPlainString` keeps the text free of exponent
            // notation.
            val decimals = decimalPlacesFor(item?.price, item?.exchangeBean)
            val price = parseBigDecimal(item?.price)
                .setScale(decimals, RoundingMode.HALF_UP)
                .toPlainString()
            PriceUiState.create(
                currentPrice = mutableStateOf(price),
                tradeSymbolInfo = mutableStateOf(null),
                hasCurrentPrice = mutableStateOf(item?.orderIndicator()?.hasCurrentPrice() == true),
            ).also {
                // The order is attached as symbol info only if it implements `ITradeSymbolInfo`;
                // otherwise the field stays null.
                it.tradeSymbolInfo.value = tradeOrderItem.value as? ITradeSymbolInfo
            }
        }
        // This uses the same key as `priceUiState`, so the action always wraps the state of the
        // order on screen. Keyed differently, it could keep stepping a discarded state.
        val priceEventAction = remember(tradeOrderItem.value) {
            PriceEventAction.createAction(priceUiState)
        }
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = getHorizontalDialog())
                .background(resolveColor(AppColor.current.dialogBackground()), RoundedCornerShape(20.dp))
                .padding(start = 20.dp,
                top = 20.dp,
                end = 20.dp,
                bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Text(
                text = stringResource(id = R.string.order_modified_to),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                style = titleStyle().copy(color = resolveColor(AppColor.current.titleText())),
                textAlign = TextAlign.Center,
            )

            Spacer(Modifier.height(12.dp))

            // This receives the same state and action pair as the buttons, plus the order's
            // exchange.
            PriceSideEffects(
                priceUiState = priceUiState,
                priceEventAction = priceEventAction,
                exchange = tradeOrderItem.value?.exchangeBean,
            )

            // Because `enabled = false`, the price changes only through the step buttons or code
            // acting on `priceUiState`. Each button's enabled flag is read from `canSubtract` or
            // `canAdd`. Each click lambda is remembered per action, and because `subtract` and
            // `add` are nullable, a tap with no handler does nothing.
            InputBox(
                input = priceUiState.inputPrice,
                hint = "",
                enabled = false,
                borderColor = resolveColor(AppColor.current.inputBorder()),
                textStyle = inputStyle(baseStyle()).copy(textAlign = TextAlign.Center, color = resolveColor(AppColor.current.inputText())),
                borderWidth = 1.dp,
                shape = RoundedCornerShape(6.dp),
                contentPadding = 16.dp,
                alignment = Alignment.Center,
                leadingIcon = {
                    OrderActionIconButton(
                        enabled = priceUiState.canSubtract.value,
                        iconRes = R.drawable.order_btn_subtract,
                        disabledIconRes = R.drawable.order_btn_subtract_disabled,
                        onClick = remember(priceEventAction) {
                            { priceEventAction.subtract?.invoke() }
                        },
                    )
                    Spacer(Modifier.width(12.dp))
                },
                trailingIcon = {
                    Spacer(Modifier.width(12.dp))
                    OrderActionIconButton(
                        enabled = priceUiState.canAdd.value,
                        iconRes = R.drawable.order_btn_add,
                        disabledIconRes = R.drawable.order_btn_add_disabled,
                        onClick = remember(priceEventAction) {
                            { priceEventAction.add?.invoke() }
                        },
                    )
                },
                checks = listOf(
                    CheckEnter.Quantity,
                    CheckEnter.MaxLength(8),
                    // Allowed decimals follow the typed price and the selected exchange.
                    CheckEnter.MaxPrecision(remember(priceUiState) {
                        {
                            // The lambda is called when the check runs, so the allowed precision
                            // follows the current text and exchange rather than the values at
                            // composition time.
                            decimalPlacesFor(
                                priceUiState.inputPrice.value.text,
                                priceUiState.exchange.value
                            )
                        }
                    })
                ),
                visualTransformation = DecimalFormatThousandSeparator(),
                minHeight = 48.dp,
            )
            Spacer(Modifier.height(12.dp))


            // Cancel discards the stepped price, since nothing is written back to the order.
            showConfirmCancelBar(
                onCancelClick = remember(show) {
                    { dismiss(show) }
                },
                onSureClick = remember(tradeOrderItem, onSureClick, priceUiState, show) {
                    {
                        // The order is read at tap time, not captured when the lambda was
                        // remembered.
                        val item = tradeOrderItem.value
                        if (item != null) {
                            // The callback runs before the dialog is closed, and it receives the
                            // raw stored input text.
                            onSureClick(item, priceUiState.inputPrice.value.text)
                            dismiss(show)
                        }
                    }
                },
            )
        }
    }
}


/**
 * Setting the flag to false is all that closes the dialog; `showBaseCenterDialog` reacts to
 * `show`.
 */
private fun dismiss(show: MutableState<Boolean>) {
    show.value = false
}
