/*
 * Shows a centered confirmation dialog for one order held in a MutableState, listing its
 * instrument, order number, price and quantity before the user commits. The caller owns the show
 * flag. The close icon, the cancel button and the confirm button each set it to false. Confirming
 * clears show first and then passes the same order object to onConfirm, so show.value is already
 * false when the callback runs. Futures orders get a single exchange-badge-and-contract-code row,
 * while other orders get the name above a badge-and-stock-code row.
 */
package com.app.trade.trade.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.getShowTableString
import com.app.base.bean.type.hasCurrentPrice
import com.app.base.utils.kt.formatPrice
import com.app.base.utils.kt.toDisplayString
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.ui.bean.ShowType
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyFont
import com.app.ui.theme.colorResource
import com.app.ui.theme.primaryStyle
import com.app.ui.theme.secondaryStyle
import com.app.ui.theme.smallFont
import com.app.ui.theme.titleFont
import com.app.ui.ui.kit.dialog.getHorizontalDialog
import com.app.ui.ui.kit.dialog.showBaseCenterDialog
import com.app.ui.ui.kit.dialog.showPlainConfirmCancelBar
import com.app.ui.ui.kit.dialog.showTitledDialog

/**
 * 再次确认弹窗
 * @param [title]  标题
 */
@Composable
fun OrderConfirmationDialog(
    show: MutableState<Boolean>,
    title: String,
    item: MutableState<TradeOrderListResponse?>,
    onConfirm: (TradeOrderListResponse) -> Unit
) {
    // The dialog depends on item being non-null. While item is null nothing is emitted, even if
    // show is true. data is the order read in this composition, and that exact object is what
    // onConfirm later receives.
    item.value?.let { data ->
        showBaseCenterDialog(
            show = show,
        ) {
            // The outer column only applies the shared dialog side padding from
            // getHorizontalDialog. All visible content sits inside the titled frame below.
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = getHorizontalDialog()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title bar's close action only hides the dialog through show. It never calls
                // onConfirm, so closing acts the same as cancelling.
                showTitledDialog(
                    title = title,
                    onClose = {
                        show.value = false
                    },
                    shape = RoundedCornerShape(20.dp)
                ) {
                    Spacer(modifier = Modifier.height(10.dp))
                    // The card groups the instrument header and the three label/value rows on the
                    // card background, with 8dp rounded clipping and 12dp inner padding.
                    Column(
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                            .background(colorResource(AppColor.current.cardBackground())).padding(12.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The header has a fixed 46dp height in both branches. The futures branch
                        // is one row, and the other branch stacks name, a 4dp spacer and a code
                        // row within the same height, centered vertically.
                        Column(
                            modifier = Modifier.height(46.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // isFutures picks the header layout. Futures show the contract code in
                            // body font. Other orders show the name in title font and the stock
                            // code in small font.
                            if (data.isFutures()) {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    // The exchange badge is resolved from the order's marketType
                                    // through Exchange.forType, the same way in both branches.
                                    Exchange.forType(data.marketType()).ShowType()
                                    Spacer(modifier = Modifier.width(4.dp))
                                    Text(
                                        text = data.contractCode().toDisplayString(), style =
                                        secondaryStyle(bodyFont())
                                    )
                                }
                            } else {
                                Text(
                                    text = data.name, style =
                                    primaryStyle(titleFont())
                                )
                                Spacer(modifier = Modifier.height(4.dp))
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    Exchange.forType(data.marketType()).ShowType()
                                    Spacer(modifier = Modifier.width(4.dp))
                                    Text(
                                        text = data.stockCode().toDisplayString(), style =
                                        secondaryStyle(smallFont())
                                    )
                                }
                            }
                        }
                        // Every label sits in a fixed 88dp Box followed by a 5dp spacer. This puts
                        // the values of all three rows in one column starting 93dp from the card's
                        // inner edge, whatever the label length.
                        Row(
                            modifier = Modifier.height(32.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The label box is what keeps the column aligned, so changing its
                            // width in one row only would misalign that row's value.
                            Box(
                                modifier = Modifier.width(88.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                Text(
                                    text = stringResource(R.string.order_num), style =
                                    primaryStyle(bodyFont())
                                )
                            }
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = data.orderNo.toDisplayString(), style =
                                primaryStyle(bodyFont())
                            )
                        }

                        Row(
                            modifier = Modifier.height(32.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Box(
                                modifier = Modifier.width(88.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                Text(
                                    text = stringResource(R.string.order_of_price), style =
                                    primaryStyle(bodyFont())
                                )
                            }
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = if (data.orderIndicator().hasCurrentPrice()) {
                                    data.price.formatPrice(
                                        exchangeType = data.exchangeType,
                                    )
                                } else {
                                    getShowTableString(data.orderIndicator())
                                }, style =
                                primaryStyle(bodyFont())
                            )
                        }

                        Row(
                            modifier = Modifier.height(32.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Box(
                                modifier = Modifier.width(88.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                Text(
                                    text = stringResource(R.string.order_of_quantity), style =
                                    primaryStyle(bodyFont())
                                )
                            }
                            Spacer(modifier = Modifier.width(5.dp))
                            // Quantity text comes ready-made from the response's quantityText, so
                            // this dialog adds no formatting of its own.
                            Text(text = data.quantityText(), style = primaryStyle(bodyFont()))
                        }
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // Cancel only clears show. Confirm clears show and then calls onConfirm(data),
                    // so the dialog is already dismissed when the caller starts acting on the
                    // order.
                    showPlainConfirmCancelBar(
                        onCancelClick = {
                            show.value = false
                        },
                        onSureClick = {
                            show.value = false
                            onConfirm(data)
                        }
                    )
                    // Bottom spacing under the button bar inside the titled frame.
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }

}
