/*
 * Builds the order screen's price field and the effects that keep its text in step with market
 * data. PriceInput binds an InputBox to priceUiState.inputPrice, adds subtract and add buttons
 * that call priceEventAction, and attaches entry checks. PriceLabel places that input under an
 * optional warning. PriceLaunchedEffect, also reachable through PriceSideEffects, runs three
 * effects that truncate US prices, seed the field once from the current price, and push the step
 * lots, calling onChange as they go. Every part reads and writes the same PriceUiState states, and
 * the initInputPrice flag decides whether the current price may overwrite the field.
 */
package com.app.trade.trade.ui.order.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.utils.kt.decimalPlacesFor
import com.app.base.utils.kt.maxPrecisionFor
import com.app.base.utils.kt.parseBigDecimal
import com.app.trade.trade.state.data.PriceEventAction
import com.app.trade.trade.state.data.PriceUiState
import com.app.trade.trade.state.data.getPriceLotAdd
import com.app.trade.trade.state.data.getPriceLotSubtract
import com.app.trade.trade.ui.OrderActionIconButton
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.fontFamily
import com.app.ui.theme.labelTextStyle
import com.app.ui.theme.textStyle
import com.app.ui.ui.compose.CheckEnter
import com.app.ui.ui.compose.DecimalFormatThousandSeparator
import com.app.ui.ui.compose.InputBox
import com.app.ui.ui.kit.StackedTopLayout

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 下单-输入-价格
 */
@Composable
fun PriceInput(
    priceUiState: PriceUiState,
    priceEventAction: PriceEventAction?
) {
    // The checks below read priceUiState.inputPrice directly rather than this local, but both
    // refer to the same state object.
    val inputState = priceUiState.inputPrice
    val dividerColor = colorResource(AppColor.current.divider)
    InputBox(
        input = inputState,
        hint = "",
        options = KeyboardOptions(keyboardType = KeyboardType.Number),
        visualTransformation = DecimalFormatThousandSeparator(),
        textStyle = textStyle(fontFamily).copy(color = colorResource(AppColor.current.textPrimary)),
        backgroundColor = Color.Transparent,
        borderColor = dividerColor,
        borderWidth = 1.dp,
        shape = RoundedCornerShape(8.dp),
        contentPadding = 0.dp,
        minHeight = 44.dp,
        checks = listOf(
            CheckEnter.Quantity,
            CheckEnter.MaxQuantity {
                // The bound is returned from a lambda, so it is produced only when the check
                // invokes it.
                BigDecimal("10000000")
            },
            CheckEnter.Positive,
            CheckEnter.MaxPrecision {
                // Precision is worked out from the current text and exchange each time the check
                // runs, so it follows exchange changes without recomposing the checks list.
                priceUiState.inputPrice.value.text.maxPrecisionFor(priceUiState.exchange.value)
            }
        ),
        leadingIcon = {
            //减号
            OrderActionIconButton(
                enabled = priceUiState.canSubtract.value,
                iconRes = R.drawable.order_btn_subtract,
                disabledIconRes = R.drawable.order_btn_subtract_disabled,
                size = 42.dp,
                onClick = { priceEventAction?.subtract?.invoke() }
            )
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(colorResource(AppColor.current.divider))
            )
            Spacer(Modifier.width(12.dp))
        },
        trailingIcon = {
            Spacer(Modifier.width(12.dp))
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(colorResource(AppColor.current.divider))
            )
            //加号
            OrderActionIconButton(
                enabled = priceUiState.canAdd.value,
                iconRes = R.drawable.order_btn_add,
                disabledIconRes = R.drawable.order_btn_add_disabled,
                size = 42.dp,
                onClick = { priceEventAction?.add?.invoke() }
            )
        }
    )
}

/**
 * 价格变化
 */
@Composable
fun PriceLaunchedEffect(
    priceUiState: PriceUiState,
    priceEventAction: PriceEventAction?,
    exchange: Exchange?
) {
    // Keyed on the text alone, so a change that only moves the selection does not restart it.
    // setExchange is always called before onChange on each run.
    LaunchedEffect(priceUiState.inputPrice.value.text) {
        //预处理
        val inputPriceState = priceUiState.inputPrice
        val inputPrice = inputPriceState.value.text
        val precision = inputPrice.decimalPlacesFor(exchange, true)
        priceEventAction?.setExchange?.invoke(exchange)
        when (exchange) {
            // Only US and USOption prices are truncated here; other exchanges keep the text as
            // typed.
            Exchange.US, Exchange.USOption -> {
                // 小数位超过精度时向下截断
                if ((inputPriceState.value.text.split(".").getOrNull(1)?.length ?: 0) > precision) {
                    inputPriceState.value = inputPriceState.value.copy(
                        text = inputPriceState.value.text.parseBigDecimal()
                            .setScale(precision, RoundingMode.DOWN).toPlainString()
                    )
                }
            }

            else -> {}
        }
        // Called on every run, so after a truncation onChange fires for the cut text and again on
        // the restart.
        priceEventAction?.onChange?.invoke()
    }

    // Keyed on both values so seeding is retried when a price arrives later. Once the flag is true
    // this effect does nothing until the flag is cleared.
    LaunchedEffect(priceUiState.currentPrice.value, priceUiState.initInputPrice.value) {
        //初始化输入框价格为当前价格
        if (!priceUiState.initInputPrice.value) {
            priceUiState.run {
                val inputPriceState = priceUiState.inputPrice
                val currentPrice = priceUiState.currentPrice.value.orEmpty()
                // Only a current price above zero seeds the field; otherwise the field and the
                // flag stay as they are.
                if (priceUiState.currentPrice.value.parseBigDecimal() > BigDecimal.ZERO) {
                    val precision = currentPrice.decimalPlacesFor(exchange, true)
                    // Cut, not rounded. Example: current "187.6589" with precision 2 becomes
                    // "187.65".
                    inputPriceState.value = inputPriceState.value.copy(
                        text = currentPrice.parseBigDecimal()
                            .setScale(precision, RoundingMode.DOWN).toPlainString()
                    )
                    // Setting the flag stops later price ticks from overwriting what the user
                    // types.
                    initInputPrice.value = true
                }
            }
        }
    }

    // Keyed on the whole TextFieldValue, so a cursor move also reruns it and sends the lots again.
    LaunchedEffect(priceUiState.inputPrice.value, priceUiState.tradeSymbolInfo.value) {
        priceUiState.run {
            val symbolInfo = tradeSymbolInfo.value ?: return@LaunchedEffect
            //设置下单价格对应的手数
            if (symbolInfo.symbolCode.isNullOrEmpty()) return@LaunchedEffect
            // Empty or non-numeric text returns here and also skips the onChange call below.
            val costPrice = inputPrice.value.text.toDoubleOrNull() ?: return@LaunchedEffect
            // Passing the price through Double means a text such as "12.50" reaches the lot
            // functions as "12.5". The subtract lot is passed first and the add lot second.
            priceEventAction?.setPriceLot?.invoke(
                getPriceLotSubtract(costPrice.toString(),
                    symbolInfo.symbolCode,
                    symbolInfo.exchangeBean
                ),
                getPriceLotAdd(costPrice.toString(),
                    symbolInfo.symbolCode,
                    symbolInfo.exchangeBean
                )
            )
        }

        // Reached only when symbol info, a non-empty symbol code and a numeric price are all
        // present.
        priceEventAction?.onChange?.invoke()
    }
}

/**
 * 下单-价格输入（顶部显示价格提示）
 */
@Composable
fun PriceLabel(
    priceUiState: PriceUiState,
    priceEventAction: PriceEventAction?
) {
    // The price input goes in the content slot and the warning in the top slot.
    StackedTopLayout(
        content = {
            PriceInput(
                priceUiState = priceUiState,
                priceEventAction = priceEventAction
            )
        },
        top = {
            val warnText = priceUiState.showPriceWarn.value
            if (!warnText.isNullOrEmpty()) {
                // Drawn only when the warning text is non-null and non-empty, so an empty string
                // shows nothing.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(4.dp))
                        .background(
                            color = colorResource(AppColor.current.warnBackground),
                        )
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Reads the state again and uses orEmpty, which cannot change the result
                    // because the check above has already passed.
                    Text(
                        text = priceUiState.showPriceWarn.value.orEmpty(),
                        style = labelTextStyle().copy(
                            color = colorResource(
                                AppColor.current.warnText
                            )
                        )
                    )
                }
            }
        })
}

/**
 * A plain alias that runs the same three effects with the same arguments.
 */
@Composable
fun PriceSideEffects(priceUiState: PriceUiState, priceEventAction: PriceEventAction?, exchange: Exchange?) =
    PriceLaunchedEffect(priceUiState, priceEventAction, exchange)
