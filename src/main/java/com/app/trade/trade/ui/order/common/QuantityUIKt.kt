/*
 * Renders the order-quantity input for a trade ticket and links it to a QuantityEventAction.
 * QuantityUI shows a label (contract count with unit for US options, shares otherwise) and a lock
 * toggle. Below that is an optional warning stacked over an integer-only input box, with minus and
 * plus buttons and a quick-pick toggle. The quick-pick panel offers all, half, a third and a
 * quarter of each available maximum. All state comes from MutableState fields on QuantityUiState;
 * typed text goes straight into inputQuantity, while button and quick-pick taps call nullable
 * callbacks on the action, so a null action or callback makes them do nothing. The LaunchedEffect
 * helpers call onChange when the typed quantity changes, and push a new lot size before
 * recalculating when the symbol info changes.
 */
package com.app.trade.trade.ui.order.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.utils.kt.formatWithScale
import com.app.base.utils.kt.integerToBigDecimal
import com.app.base.utils.kt.orDefault
import com.app.base.utils.kt.roundDownToLot
import com.app.trade.bean.OrderData
import com.app.trade.trade.state.data.QuantityEventAction
import com.app.trade.trade.state.data.QuantityUiState
import com.app.trade.trade.ui.OrderActionIconButton
import com.app.trade.trade.ui.OrderSelectIconButton
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.captionStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.inputStyle
import com.app.ui.theme.primaryTextStyle
import com.app.ui.theme.secondaryTextStyle
import com.app.ui.theme.titleStyle
import com.app.ui.ui.compose.CheckEnter
import com.app.ui.ui.compose.DecimalFormatThousandSeparator
import com.app.ui.ui.compose.InputBox
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.rowItem
import com.app.ui.ui.compose.horizontalPadding
import com.app.ui.ui.kit.StackedTopLayout

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 快速选仓
 */
@Composable
private fun QuickQuantityPanel(
    quantityUiState: QuantityUiState,
    onClick: (BigDecimal) -> Unit,
) {
    val accPosSate = quantityUiState.accountPositionState
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = AppColor.current.panelBackground).copy(alpha = 0.4f))
            .padding(horizontal = horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header row: the leading weight-1 spacer fills the label column of each
        // QuantityQuickPicks row (label weight 1 plus four weight-1 cells inside a weight-4 row),
        // so each fraction heading sits over its column.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Spacer(modifier = Modifier.weight(1f))
            QuantityText(
                modifier = Modifier.weight(1f),
                text = stringResource(id = R.string.order_all),
                style = secondaryTextStyle(bodyStyle)
            )
            QuantityText(
                modifier = Modifier.weight(1f),
                text = "1/2",
                style = secondaryTextStyle(bodyStyle)
            )
            QuantityText(
                modifier = Modifier.weight(1f),
                text = "1/3",
                style = secondaryTextStyle(bodyStyle)
            )
            QuantityText(
                modifier = Modifier.weight(1f),
                text = "1/4",
                style = secondaryTextStyle(bodyStyle)
            )
        }
        // 最大可买
        QuantityQuickPicks(
            stringResource(id = R.string.order_max_buy),
            accPosSate.maxBuyState,
            quantityUiState.quantityLot,
            StockColor.colorForFlag(true).copy(alpha = 0.05f),
            onClick
        )
        // 持仓可平
        QuantityQuickPicks(
            if (!accPosSate.holdQuantityIsPut.value) {
                stringResource(id = R.string.order_max_sell_hold)
            } else {
                stringResource(id = R.string.trade_short_position_buy)
            },
            accPosSate.holdQuantityState,
            quantityUiState.quantityLot,
            StockColor.colorForFlag(false).copy(alpha = 0.05f),
            onClick
        )
        // 最大可买(现金可支付)
        QuantityQuickPicks(
            stringResource(id = R.string.order_max_buy_cash),
            accPosSate.maxBuyCashState,
            quantityUiState.quantityLot,
            StockColor.colorForFlag(true).copy(alpha = 0.05f),
            onClick
        )
        // Only US option symbols get a fourth row; for any other exchange, or when tradeSymbolInfo
        // is null, it is skipped.
        if (quantityUiState.tradeSymbolInfo.value?.exchangeBean == Exchange.USOption) {
            val sellState = accPosSate.holdQuantityState.value
            val shortSell = accPosSate.shortSell
            // Picks which state feeds the sellable row. If holdQuantityIsPut is false and the held
            // quantity is above zero, a fresh state holding null is used, so all four cells show
            // the default text and ignore taps. Otherwise the shortSell state is passed through,
            // and QuantityQuickPicks reads its value directly. Only the held quantity value and
            // the shortSell state object are keys, so a change to holdQuantityIsPut alone does not
            // redo this choice.
            val sellState2 = remember(sellState, shortSell) {
                if (!accPosSate.holdQuantityIsPut.value) {
                    if (
                        ((accPosSate.holdQuantityState.value ?: BigDecimal.ZERO) > BigDecimal.ZERO)
                    ) {
                        mutableStateOf<BigDecimal?>(null)
                    } else {
                        accPosSate.shortSell
                    }
                } else {
                    accPosSate.shortSell
                }
            }
            QuantityQuickPicks(
                stringResource(id = R.string.trading_can_sold),
                sellState2,
                quantityUiState.quantityLot,
                StockColor.colorForFlag(false).copy(alpha = 0.05f),
                onClick
            )
        }
    }
}

/**
 * Fixed 32 dp high cell with centred text, shared by the header and the quick-pick rows so their
 * heights match.
 */
@Composable
private fun QuantityText(modifier: Modifier = Modifier, text: String, style: TextStyle) {
    Box(
        modifier = modifier.height(32.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            textAlign = TextAlign.Center,
            style = style
        )
    }
}

/**
 * Reads the quantity state and action from the current OrderData's commonOrderState. Both effects
 * run on first composition, so onChange can fire twice at startup.
 */
@Composable
fun QuantityLaunchedEffect(orderData: MutableState<OrderData>) {
    val state = orderData.value.commonOrderState.quantityUiState
    val action = orderData.value.commonOrderState.quantityEventAction
    // 数量改变计算
    LaunchedEffect(state.inputQuantity.value) {
        action?.onChange?.invoke()
    }
    // 标的信息改变
    LaunchedEffect(state.tradeSymbolInfo.value, orderData.value) {
        state.tradeSymbolInfo.value?.let {
            action?.setQuantityLot?.invoke(it.precision.integerToBigDecimal())
            action?.onChange?.invoke()
        }
    }
}

/**
 * Same two effects as QuantityLaunchedEffect, for callers holding the state and action directly; a
 * symbol change is the only trigger for the lot update here.
 */
@Composable
fun QuantityLaunchedEffectSimple(quantityUiState: QuantityUiState, action: QuantityEventAction?) {
    // 数量改变计算
    LaunchedEffect(quantityUiState.inputQuantity.value) {
        action?.onChange?.invoke()
    }
    // 标的信息改变
    LaunchedEffect(quantityUiState.tradeSymbolInfo.value) {
        quantityUiState.tradeSymbolInfo.value?.let {
            action?.setQuantityLot?.invoke(it.precision.integerToBigDecimal())
            action?.onChange?.invoke()
        }
    }
}

/**
 * The label column holds the quantity caption and the lock toggle. The content column holds the
 * warning and the input field. The quick-pick panel is appended below only while isFastPositions
 * is true.
 */
@Composable
fun QuantityUI(quantityUiState: QuantityUiState, quantityEventAction: QuantityEventAction?) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        rowItem(
            left = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // US option symbols show a contract-count caption with a unit line built from
                    // the symbol name, or the default text when that name is null.
                    if (quantityUiState.tradeSymbolInfo.value?.exchangeBean == Exchange.USOption) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = stringResource(id = R.string.trade_number_contracts),
                                style = secondaryTextStyle(titleStyle)
                            )
                            Text(
                                text = "(${stringResource(
                                    id = R.string.trade_unit_sheets,
                                    quantityUiState.tradeSymbolInfo.value?.symbolName.orDefault()
                                )})",
                                style = secondaryTextStyle(captionStyle)
                            )
                        }
                    } else {
                        Text(
                            text = stringResource(id = R.string.order_shares),
                            style = secondaryTextStyle(titleStyle)
                        )
                    }

                    Spacer(modifier = Modifier.width(2.dp))
                    // The click lambda is remembered per action instance so its identity stays
                    // stable across recompositions; a null action or lock callback makes the
                    // toggle do nothing.
                    OrderSelectIconButton(
                        selected = quantityUiState.isLockQuantity.value,
                        R.mipmap.order_lock,
                        R.drawable.order_lock_not,
                        remember(quantityEventAction) {
                            {
                                quantityEventAction?.lock?.invoke()
                            }
                        }
                    )
                }
            },
            showDivider = false,
        ) {
            // The warning is drawn above the input only when showQuantityWarn holds a non-empty
            // string; null or empty shows nothing.
            StackedTopLayout(
                top = {
                    quantityUiState.showQuantityWarn.value?.let {
                        if (it.isNotEmpty()) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(shape = RoundedCornerShape(4.dp))
                                    .background(color = colorResource(id = AppColor.current.warnBackground))
                                    .padding(horizontal = 4.dp, vertical = 2.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                Text(
                                    text = it, style = captionStyle.copy(
                                        color = colorResource(id = AppColor.current.warnText)
                                    )
                                )
                            }
                        }
                    }
                }
            ) {
                // Typing writes into inputQuantity, which the LaunchedEffect helpers watch to
                // trigger onChange. Editing is disabled while the quantity is locked. Entry is
                // limited to positive integers of at most 8 characters, and the thousands
                // separators come from the visual transformation, so the stored text has none.
                InputBox(
                    input = quantityUiState.inputQuantity,
                    hint = "",
                    enabled = !quantityUiState.isLockQuantity.value,
                    checks = listOf(
                        CheckEnter.PositiveInteger,
                        CheckEnter.MaxLength(8)
                    ),
                    backgroundColor = Color.Transparent,
                    borderColor = colorResource(id = AppColor.current.divider),
                    borderWidth = 1.dp,
                    shape = RoundedCornerShape(8.dp),
                    options = KeyboardOptions(keyboardType = KeyboardType.Number),
                    textStyle = primaryTextStyle(inputStyle).copy(color = colorResource(AppColor.current.textPrimary)),
                    leadingIcon = {
                        SubtractButton(quantityUiState, quantityEventAction)
                    },
                    trailingIcon = {
                        ButtonRow(quantityUiState, quantityEventAction)
                    },
                    visualTransformation = DecimalFormatThousandSeparator(),
                    minHeight = 44.dp,
                )
            }
        }
        if (quantityUiState.isFastPositions.value) {
            QuickQuantityPanel(quantityUiState = quantityUiState, onClick = remember(quantityEventAction) {
                { notifyQuantitySelected(quantityEventAction, it) }
            })
        }
    }
}

/**
 * Forwards a chosen quick-pick quantity to setQuantity; nothing happens if the action or callback
 * is null.
 */
private fun notifyQuantitySelected(action: QuantityEventAction?, it: BigDecimal) {
    action?.setQuantity?.invoke(it)
}

/**
 * One quick-pick row: a label cell and four tappable cells holding maxData divided by 1, 2, 3 and
 * 4.
 */
@Composable
private fun QuantityQuickPicks(
    text: String,
    maxData: MutableState<BigDecimal?>,
    quantityLot: MutableState<BigDecimal?>,
    color: Color,
    onClick: (BigDecimal) -> Unit
) {
    // Recomputed only when the maximum or the lot value changes. Each divisor n gives maxData / n,
    // cut down to a whole number, then passed through roundDownToLot with the lot. For example, a
    // maximum of 1050 gives 1050, 525, 350 and 262 before lot rounding. If either value is null or
    // the lot is not above zero, all four entries are null.
    val quantityList = remember(maxData.value, quantityLot.value) {
        val list = (1..4).map {
            if (
                maxData.value != null &&
                quantityLot.value != null &&
                (quantityLot.value ?: BigDecimal.ZERO) > BigDecimal.ZERO
            ) {
                // The non-null assertions depend on the checks in the condition just above.
                maxData.value!!
                    .divide(
                        it.integerToBigDecimal(),
                        0,
                        RoundingMode.DOWN
                    ).roundDownToLot(quantityLot.value!!)
            } else {
                null
            }
        }
        list
    }
    Row(verticalAlignment = Alignment.Top) {
        QuantityText(
            modifier = Modifier.weight(1f),
            text = text,
            style = primaryTextStyle(bodyStyle)
        )
        Row(
            modifier = Modifier
                .weight(4f)
                .clip(shape = RoundedCornerShape(2.dp))
                .background(color),
            verticalAlignment = Alignment.Top
        ) {
            // Null entries render as the default text and trigger no callback. Non-null entries
            // show as plain integers via formatWithScale(0). Taps are throttled through the shared
            // lastClickTime. With a last click at 1000 ms, a tap at 1150 is dropped (1150 - 200 <
            // 1000) and one at 1200 is accepted. An accepted tap on a null cell still updates
            // lastClickTime.
            quantityList.forEach { item ->
                QuantityText(
                    modifier = Modifier
                        .weight(1f)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            // ignore clicks within 200 ms of the previous one
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - 200 >= lastClickTime) {
                                if (item != null) {
                                    onClick(item)
                                }
                                lastClickTime = currentTimeMillis
                            }
                        },
                    text = item?.toPlainString()?.formatWithScale(0).orDefault(),
                    style = primaryTextStyle(bodyStyle)
                )
            }
        }
    }
}

/**
 * Leading part of the input: a minus button enabled only when canSubtract is true and the quantity
 * is not locked, then a 1 dp divider and a 12 dp gap before the text.
 */
@Composable
private fun SubtractButton(quantityUiState: QuantityUiState, action: QuantityEventAction?) {
    OrderActionIconButton(
        quantityUiState.canSubtract.value && !quantityUiState.isLockQuantity.value,
        R.drawable.order_btn_subtract,
        R.drawable.order_btn_subtract_disabled,
        42f.dp,
    ) {
        onSubtractClick(action)
    }
    Box(
        modifier = Modifier
            .width(1.dp)
            .fillMaxHeight()
            .background(color = colorResource(id = AppColor.current.divider)))
    Spacer(modifier = Modifier.width(12.dp))
}

/**
 * Trailing part of the input: the quick-pick toggle, a 12 dp gap, a divider, then a plus button
 * enabled only when canAdd is true and the quantity is not locked.
 */
@Composable
private fun ButtonRow(quantityUiState: QuantityUiState, action: QuantityEventAction?) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Shows its selected look while isFastPositions is true; tapping asks the action to toggle
        // fastPositions, which controls whether QuantityUI shows QuickQuantityPanel.
        OrderSelectIconButton(
            quantityUiState.isFastPositions.value,
            R.mipmap.order_fast_positions,
            R.drawable.order_fast_positions_not,
        ) {
            onFastPositionsClick(action)
        }
        Spacer(modifier = Modifier.width(12.dp))
        Box(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
                .background(color = colorResource(id = AppColor.current.divider))
        )
        OrderActionIconButton(
            quantityUiState.canAdd.value && !quantityUiState.isLockQuantity.value,
            R.drawable.order_btn_add,
            R.drawable.order_btn_add_disabled,
            42f.dp,
        ) {
            onAddClick(action)
        }
    }
}

/**
 * Each click helper calls its callback only if both the action and that callback are non-null.
 */
private fun onSubtractClick(action: QuantityEventAction?) {
    action?.subtract?.invoke()
}

private fun onFastPositionsClick(action: QuantityEventAction?) {
    action?.fastPositions?.invoke()
}

private fun onAddClick(action: QuantityEventAction?) {
    action?.add?.invoke()
}

/**
 * Public aliases for the composables above. QuantityMinus and QuantityPlus expose just the leading
 * and trailing button groups, for layouts that place them around their own input.
 */
@Composable
fun OrderDataEffects(orderData: MutableState<OrderData>) = QuantityLaunchedEffect(orderData)

@Composable
fun QuantityEffects(quantityUiState: QuantityUiState, action: QuantityEventAction?) =
    QuantityLaunchedEffectSimple(quantityUiState, action)

@Composable
fun QuantityContent(quantityUiState: QuantityUiState, quantityEventAction: QuantityEventAction?) =
    QuantityUI(quantityUiState, quantityEventAction)

@Composable
fun QuantityMinus(quantityUiState: QuantityUiState, action: QuantityEventAction?) = SubtractButton(quantityUiState, action)

@Composable
fun QuantityPlus(quantityUiState: QuantityUiState, action: QuantityEventAction?) = ButtonRow(quantityUiState, action)
