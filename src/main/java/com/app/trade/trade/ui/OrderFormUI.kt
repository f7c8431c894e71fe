/*
 * Draws an order entry form and, separately, the dialogs that go with it, with both composables
 * reading everything from OrderFormState.uiState. The header shows a tab strip of order
 * indicators, and the panel below it is chosen by the runtime type of currentOrderData. User
 * actions leave through the nullable eventAction callbacks, so a tap does nothing while no action
 * is set. No selection is held locally: a tab counts as selected only when it equals the current
 * order data's orderIndicator, so the selectIndicator handler must update that data for the
 * highlight to move.
 */
package com.app.trade.trade.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.app.base.bean.type.getShowTableString
import com.app.base.utils.kt.getAppString
import com.app.trade.bean.OrderData
import com.app.trade.trade.state.OrderFormState
import com.app.trade.trade.ui.dialog.CalculatorUI
import com.app.trade.trade.ui.dialog.showOrderNewFailedDialog
import com.app.trade.trade.ui.dialog.showSubmitValidationErrDialog
import com.app.trade.trade.ui.order.AuctionMarketPanel
import com.app.trade.trade.ui.order.OrderLimitUI
import com.app.trade.trade.ui.order.OrderMarketUI
import com.app.ui.theme.AppColor
import com.app.ui.theme.appSecondaryStyle
import com.app.ui.theme.appStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.normalStyle
import com.app.ui.theme.selectedBackground
import com.app.ui.theme.selectedStyle
import com.app.ui.theme.titleStyle
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.rowItem

@Composable
fun OrderFormUI(
    orderFormState: OrderFormState,
) {
    // Both are read on each composition, so a new uiState or eventAction on the form state is
    // picked up the next time this recomposes.
    val uiState = orderFormState.uiState
    val eventAction = orderFormState.eventAction

    Column {
        // The left slot is an empty lambda, and the whole header sits in the right slot.
        rowItem(
            modifier = Modifier.padding(bottom = 8.dp),
            {},
            right = {
                if (uiState.currentIndicatorList.size>1){
                    Row(
                        modifier = Modifier
                            .height(44.dp)
                            .background(
                                color = colorResource(AppColor.current.tabBackground), // 容器背景色
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(horizontal = 4.dp), // 容器内边距
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp) // Tab项之间的间距
                    ) {
                        // When no indicator equals the current orderIndicator, no tab is
                        // highlighted and every tab uses the secondary style with a transparent
                        // background.
                        uiState.currentIndicatorList.map { indicator ->
                            val isSelected =
                                indicator == uiState.currentOrderData.value.orderIndicator


                            // Text style and background are both chosen from the same isSelected
                            // flag, so the selected look always changes as a pair.
                            val textStyle = if (isSelected) {
                                appStyle(selectedStyle())
                            } else {
                                appSecondaryStyle(normalStyle())
                            }

                            val backgroundColor = if (isSelected) {
                                colorResource(AppColor.current.selectedBackground)
                            } else {
                                Color.Transparent
                            }
                            Box(
                                modifier = Modifier
                                    .click(time = 200) {
                                        // The tapped indicator is only reported. If eventAction or
                                        // selectIndicator is null the tap is dropped, and the tab
                                        // stays unhighlighted until currentOrderData changes.
                                        eventAction?.selectIndicator?.invoke(indicator)
                                    }
                                    .height(36.dp)
                                    .weight(1f)
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(
                                        color = backgroundColor,
                                        shape = RoundedCornerShape(6.dp)
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = getShowTableString(indicator),
                                    style = textStyle
                                )
                            }
                        }
                    }
                }else{
                    Row(
                        modifier = Modifier
                            .height(44.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        ) {
                        // The weighted spacer takes all free width, which pushes the single title
                        // to the right end of the row.
                        Spacer(modifier = Modifier.weight(1f))

                        // getOrNull guards an empty list. In that case the title is empty.
                        val indicator = uiState.currentIndicatorList.getOrNull(0)

                        Text(
                            text = indicator?.let { getShowTableString(it) }.orEmpty(),
                            style = appStyle(titleStyle())
                        )
                    }

                }

            }
        )
        // The panel follows the order data's type: Limit, EnhancedLimited and GreyLimited all
        // reuse OrderLimitUI with their own limitState. Every branch passes the same two
        // callbacks, which forward to showCalculator and deposit when those are set.
        when (val orderData = uiState.currentOrderData.value) {
            is OrderData.Market -> {
                OrderMarketUI(
                    marketState = orderData.marketState,
                    showCalculator = {
                        eventAction?.showCalculator?.invoke()
                    },
                    deposit = {
                        eventAction?.deposit?.invoke()
                    },
                )
            }

            is OrderData.Limit -> {
                OrderLimitUI(
                    limitState = orderData.limitState,
                    showCalculator = {
                        eventAction?.showCalculator?.invoke()
                    },
                    deposit = {
                        eventAction?.deposit?.invoke()
                    },
                )
            }

            is OrderData.EnhancedLimited -> {
                OrderLimitUI(
                    limitState = orderData.limitState,
                    showCalculator = {
                        eventAction?.showCalculator?.invoke()
                    },
                    deposit = {
                        eventAction?.deposit?.invoke()
                    },
                )
            }

            is OrderData.GreyLimited -> {
                OrderLimitUI(
                    limitState = orderData.limitState,
                    showCalculator = {
                        eventAction?.showCalculator?.invoke()
                    },
                    deposit = {
                        eventAction?.deposit?.invoke()
                    },
                )
            }

            is OrderData.Auction -> {
                // Auction orders use their own panel fed by auctionState rather than the limit or
                // market layout.
                AuctionMarketPanel(
                    auctionState = orderData.auctionState,
                    showCalculator = {
                        eventAction?.showCalculator?.invoke()
                    },
                    deposit = {
                        eventAction?.deposit?.invoke()
                    },
                )
            }
        }
    }
}

/**
 * Each dialog gets a visibility flag plus its content from uiState, so opening or closing a dialog
 * means changing that state rather than calling this function.
 */
@Composable
internal fun OrderDialogs(orderFormState: OrderFormState) {
    val uiState = orderFormState.uiState
    // 计算器
    CalculatorUI(
        show = uiState.showCalculator,
        exchange = uiState.currentMarket.value.exchange,
        calculatorState = uiState.calculatorState
    )

    // 下单失败原因
    showOrderNewFailedDialog(uiState.showOrdersNewRejectReason, uiState.ordersNewRejectReason, onClick = {})
    // 下单数据不合法
    showSubmitValidationErrDialog(uiState.showSubmitValidationErr, uiState.submitValidationErr)
}
