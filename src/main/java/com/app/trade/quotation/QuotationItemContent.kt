/*
 * Renders the top block of a quotation item: the current price and its description, colored by
 * rise or fall, a row of property icons, and, outside trading hours, a line with the pre- or
 * post-market change and time. Three view-model flows feed it, and each emission recomposes the
 * parts that read it. The inner column writes its position and height into two caller-owned states
 * on every layout pass. Tapping any icon sets a local flag, which is passed with the properties
 * list to PropertiesDialog.
 */
package com.app.trade.quotation

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.app.base.R
import com.app.base.bean.type.getImageResourceWithOutBorder
import com.app.base.utils.kt.orDefault
import com.app.trade.quotation.vm.QuotationVM
import com.app.ui.StockColor
import com.app.ui.theme.boldStyle
import com.app.ui.theme.changeFont
import com.app.ui.theme.descFont
import com.app.ui.theme.priceFont
import com.app.ui.theme.regularFont
import com.app.ui.theme.textStyle
import com.app.ui.ui.compose.autoSizeText.AutoSizeText

/**
 * Both MutableState fields are only written here, never read; whoever constructs this class reads
 * them to learn where the measured block sits and how tall it is.
 */
class QuotationItemContent(
    private val vm: QuotationVM,
    private val childOffsetInItem: MutableState<Int>,
    private val childHeight: MutableState<Int>,
) {

    @Composable
    fun LazyItemScope.renderItem() {
        val currentPrice = vm.currentPriceFlow.collectAsStateWithLifecycle()
        val propertiesList = vm.propertiesWrapFlow.collectAsStateWithLifecycle()
        val tradeBean = vm.tradeBeanFlow.collectAsStateWithLifecycle()
        // The flag survives recomposition through remember, but it resets when the item leaves
        // composition, for example when it scrolls out of a lazy list.
        val showPropertiesDialog = remember { mutableStateOf(false) }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only this inner column is measured, so the dialog composed below never affects the
            // reported values.
            Column(
                Modifier.onGloballyPositioned { childCoordinate ->
                    childOffsetInItem.value = childCoordinate.positionInParent().y.toInt()
                    // The height is in pixels and already includes the pre- or post-market row
                    // whenever that row is shown.
                    childHeight.value = childCoordinate.size.height
                }, verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    Modifier.padding(top = 12.dp, bottom = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The price column and the icon row both use weight 1f, so they split the
                    // row's width equally.
                    Column(Modifier.weight(1f)) {
                        AutoSizeText(
                            text = currentPrice.value.currentPrice.orDefault(),
                            color = StockColor.colorForDecimal(currentPrice.value.clearBigDecimal {
                                isCurrentRise
                            }),
                            fontSize = 32.sp,
                            maxLines = 1,
                            style = textStyle(priceFont()),
                        )
                        Text(
                            text = currentPrice.value.priceDes.orDefault(),
                            color = StockColor.colorForDecimal(currentPrice.value.clearBigDecimal {
                                isCurrentRise
                            }),
                            style = textStyle(descFont()),
                            lineHeight = 22.sp,
                        )
                    }

                    Row(
                        Modifier.weight(1f),
                        Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // This weighted spacer pushes the icons to the end of their half of the
                        // row.
                        Spacer(modifier = Modifier.weight(1f))
                        // If the properties list is null, no icons are drawn. Icons appear in the
                        // order returned by obtainSortProperties, and a tap on any of them opens
                        // the same dialog.
                        propertiesList.value?.obtainSortProperties()?.forEach { propertiesType ->
                            Image(
                                painter = painterResource(
                                    id = propertiesType.getImageResourceWithOutBorder()
                                ),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(20.dp)
                                    .clickable(
                                        interactionSource = MutableInteractionSource(),
                                        indication = null,
                                        onClick = {
                                            showPropertiesDialog.value = true
                                        })
                            )
                        }
                    }
                }
                // If the trade bean is null, the row is hidden. It is also hidden while isTrading
                // is true.
                tradeBean.value?.also {
                    if (!it.isTrading()) {
                        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(bottom = 4.dp).height(32.dp)) {
                            Row(verticalAlignment = Alignment.Top) {
                                // If isBefore is false, the label shows the after-trading string.
                                // This happens in every non-trading state that is not "before".
                                Text(
                                    text = stringResource(if (it.isBefore()) R.string.chart_before_trading else R.string.chart_after_trading),
                                    modifier = Modifier.alignByBaseline(),
                                    lineHeight = 18.sp,
                                    style = boldStyle(regularFont()),
                                )
                                Spacer(modifier = Modifier.size(8.dp))
                                // The change text is colored from isCurrentRice, not from the
                                // current-price flow. So its color can differ from the price above
                                // it.
                                Text(
                                    text = it.changeDes,
                                    modifier = Modifier.alignByBaseline(),
                                    lineHeight = 18.sp,
                                    style = boldStyle(changeFont()).copy(
                                        color = StockColor.colorForDecimal(it.isCurrentRice)
                                    ),

                                    )
                                // This spacer takes up the leftover width and pushes the time text
                                // to the row's end.
                                Spacer(modifier = Modifier.weight(1f))
                                // The time is shown with the order_us_title string in parentheses
                                // after it.
                                Text(
                                    text = "${it.obtainTime()}(${stringResource(id = R.string.order_us_title)})",
                                    modifier = Modifier.alignByBaseline(),
                                    lineHeight = 18.sp,
                                    style = boldStyle(regularFont()),
                                )
                            }
                        }
                    }
                }
            }
        }

        // The dialog is composed only when the properties list is non-null. It sits outside the
        // measured column, so it does not change the reported offset or height.
        propertiesList.value?.also {
            PropertiesDialog(showPropertiesDialog, it)
        }
    }


}
