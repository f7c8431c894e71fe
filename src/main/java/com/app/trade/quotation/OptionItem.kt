/*
 * Renders one list item showing the current option price and its description, both colored by rise
 * or fall, beside a right-aligned row of tag icons, and opens a properties dialog when an icon is
 * tapped. Price and properties come from two view-model flows, so the item recomposes whenever
 * either emits. After every layout pass, the block holding the price row writes its vertical
 * offset and height into the two MutableState holders given at construction. Taps on the price and
 * on the icons share one last-click timestamp, so a tap is taken only if it comes at least 200 ms
 * after the last accepted one.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.app.base.bean.type.imageResourceWithOutBorder
import com.app.base.utils.kt.orDefault
import com.app.trade.bean.PriceBean
import com.app.trade.bean.PropertiesTypeWrapBean
import com.app.trade.quotation.vm.UsOptionVM
import com.app.ui.StockColor
import com.app.ui.theme.fontStyle
import com.app.ui.theme.labelFontFamily
import com.app.ui.theme.numericFontFamily
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime

/**
 * 列表项：当前价格、价格说明与标签图标。
 */
class OptionItem(
    private val vm: UsOptionVM,
    private val childOffsetInItem: MutableState<Int>,
    private val childHeight: MutableState<Int>
) {

    @Composable
    fun LazyItemScope.OptionItemContent() {
        // Collecting with lifecycle awareness pauses collection while the lifecycle is below
        // STARTED; the last value stays in the State.
        val priceWrap = vm.currentPriceFlow.collectAsStateWithLifecycle()
        val propertiesType = vm.propertiesWrapFlow.collectAsStateWithLifecycle()
        // 是否展示标签弹窗
        val isShowDialog = remember { mutableStateOf(false) }
        Column {
            // onGloballyPositioned runs after layout and again whenever this Column's placement
            // changes, so the offset and height stay current while the list scrolls.
            Column(
                modifier = Modifier
                    .onGloballyPositioned { childCoordinates ->
                        updateItemLayout(childOffsetInItem, childHeight, childCoordinates)
                    }
            ) {
                // Both children of this Row use weight(1f), so the price column and the icon area
                // each take half the width.
                Row(
                    modifier = Modifier
                        .padding(top = 12.dp, bottom = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // 价格 + 涨跌幅
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // apply makes the PriceBean the receiver, so currentPrice, priceDes and
                        // isCurrentRise below are read from it.
                        priceWrap.unwrapPriceBean().apply {
                            Text(
                                text = currentPrice.orDefault(),
                                color = StockColor.colorForDecimal(clearBigDecimal { isCurrentRise }),
                                style = fontStyle(numericFontFamily),
                                lineHeight = 46.sp,
                                modifier = Modifier.clickable(
                                    interactionSource = MutableInteractionSource(),
                                    indication = null
                                ) {
                                    val currentTimeMillis = System.currentTimeMillis()
                                    // The timestamp is shared with the icon taps, so a price tap
                                    // also blocks icon taps for the next 200 ms.
                                    if (currentTimeMillis - 200 >= lastClickTime()) {
                                        // 更新最近点击时间
                                        setLastClickTime(currentTimeMillis)
                                    }
                                }
                            )

                            // The description uses the same rise-or-fall color as the price above
                            // it.
                            Text(
                                text = priceDes.orDefault(),
                                color = StockColor.colorForDecimal(clearBigDecimal { isCurrentRise }),
                                style = fontStyle(labelFontFamily),
                                lineHeight = 22.sp
                            )
                        }
                    }

                    // 标签图标区
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // 用 Spacer 把内容推到右侧对齐
                        Spacer(Modifier.weight(1f))
                        // The wrapper must be non-null here; icons appear in the order
                        // obtainSortProperties returns, after the Spacer pushes them to the right
                        // edge.
                        propertiesType.unwrapPropertiesTypeWrapBean()!!.obtainSortProperties().forEach { bean ->
                            Image(
                                painter = painterResource(bean.imageResourceWithOutBorder),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(20.dp)
                                    .clickable(
                                        interactionSource = MutableInteractionSource(),
                                        indication = null
                                    ) {
                                        val currentTimeMillis = System.currentTimeMillis()
                                        // Example: if the last accepted tap was at 1000, a tap at
                                        // 1150 gives 950, which is below 1000, so it is ignored; a
                                        // tap at 1200 gives 1000 and is accepted.
                                        if (currentTimeMillis - 200 >= lastClickTime()) {
                                            // 展示弹窗
                                            isShowDialog.value = true
                                            // 更新最近点击时间
                                            setLastClickTime(currentTimeMillis)
                                        }
                                    }
                            )
                        }
                    }
                }
            }
        }

        // When there is no properties wrapper, the function returns before the dialog is composed,
        // so the dialog can never show; otherwise isShowDialog controls whether it is visible.
        val value = propertiesType.unwrapPropertiesTypeWrapBean() ?: return
        // 展示弹窗标签
        PropertiesDialog(isShowDialog, value)
    }

    /**
     * 更新视图信息
     *
     * @param childOffsetInItem 子项在Item中的位置偏移量
     * @param childHeight 子项高度
     * @param childCoordinates 子项坐标
     */
    private fun updateItemLayout(
        childOffsetInItem: MutableState<Int>,
        childHeight: MutableState<Int>,
        childCoordinates: LayoutCoordinates
    ) {
        // 子项在父布局中的偏移量
        childOffsetInItem.setChildOffset(childCoordinates.positionInParent().y.toInt())
        // 子项的高度
        childHeight.setChildHeight(childCoordinates.size.height)
    }

    /**
     * Reading value during composition subscribes the caller to changes, so the composable
     * recomposes whenever a new PriceBean is collected.
     */
    private fun State<PriceBean>.unwrapPriceBean(): PriceBean = value

    /**
     * The value is nullable until the properties flow supplies a wrapper; callers handle null in
     * their own way.
     */
    private fun State<PropertiesTypeWrapBean?>.unwrapPropertiesTypeWrapBean(): PropertiesTypeWrapBean? = value
}
