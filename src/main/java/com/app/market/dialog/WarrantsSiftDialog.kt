/*
 * Builds a bottom-sheet filter for warrants, made of chip sections for category choices and paired
 * min/max number inputs, with a reset and confirm bar at the bottom. Each chip section keeps its
 * picks in a bean's SnapshotStateList, and each range row keeps its text in a bean's MutableState
 * fields, seeded from siftMap. On confirm, SiftBottomBar reads those same beans, builds a map
 * keyed by type strings and passes it to clickSure; on reset it calls clickReset and then clears
 * them. The chips and both buttons share the top-level lastClickTime, so one tap throttles all the
 * others.
 */
package com.app.market.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.market.market.bean.SiftBean
import com.app.market.market.bean.WarrantsInputBean
import com.app.market.market.bean.WarrantsSiftBean
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.confirmStyle
import com.app.ui.theme.labelStyle
import com.app.ui.theme.normalTextStyle
import com.app.ui.theme.resetStyle
import com.app.ui.theme.selectedTextStyle
import com.app.ui.theme.titleStyle
import com.app.ui.ui.compose.CheckEnter
import com.app.ui.ui.compose.InputBox
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.kit.dialog.showBaseBottomDialog

import java.math.BigDecimal

/**
 * 权证筛选弹窗
 */
@Composable
fun WarrantsSiftDialog(
    show: MutableState<Boolean>,
    // 存储筛选参数的数据源
    siftMap: SnapshotStateMap<String, List<String>>,
    // 全量发行商列表
    showPublisherList: SnapshotStateList<SiftBean>,
    // 点击确定的回调
    clickSure: (map: Map<String, List<String>>) -> Unit,
    // 重置按钮
    clickReset: () -> Unit,
    // 牛熊证或窝轮
    isCbbc: Boolean = false
) {

    showBaseBottomDialog(show) {
        // Every argument is handed to WarrantsSiftDialogBody, and its renderSiftDialog draws the
        // content inside the bottom dialog.
        WarrantsSiftDialogBody(show, isCbbc, showPublisherList, siftMap, clickSure, clickReset).run { renderSiftDialog() }
    }

}

/**
 * Two buttons of equal weight. Both handlers work directly on the beans that SiftSection and
 * WarrantsRangeInput display, so a reset clears what is on screen and a confirm sends what is on
 * screen.
 */
@Composable
fun SiftBottomBar(
    warrantsSiftBeans: List<WarrantsSiftBean>,
    warrantsInputBeans: List<WarrantsInputBean>,
    clickSure: (map: HashMap<String, List<String>>) -> Unit,
    clickReset: () -> Unit,
) {
    Row(
        modifier = Modifier.height(68.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier
                .height(44.dp)
                .weight(1f)
                .clip(RoundedCornerShape(100.dp))
                .background(
                    colorResource(id = AppColor.current.unselectedBackground())
                )
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    // Throttle: the reset runs only if at least 200 ms have passed since the last
                    // accepted tap on any chip or button. For example, if lastClickTime is 1000, a
                    // tap at 1150 is ignored and a tap at 1200 runs.
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - 200 >= lastClickTime) {
                        // The caller's reset runs first, then every section's picks and both texts
                        // of every range row are emptied.
                        clickReset.invoke()
                        warrantsSiftBeans.forEachIndexed { _, bean ->
                            bean.chooseList.clear()
                        }
                        warrantsInputBeans.forEach {
                            it.inputLeft.value = TextFieldValue("")
                            it.inputRight.value = TextFieldValue("")
                        }
                        // The timestamp moves only when a tap is accepted, so ignored taps do not
                        // extend the window.
                        lastClickTime = currentTimeMillis
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.market_reset),
                style = titleStyle().resetStyle(),
            )
        }

        Spacer(modifier = Modifier.width(12.dp))
        Box(
            modifier = Modifier
                .height(44.dp)
                .weight(1f)
                .clip(RoundedCornerShape(100.dp))
                .background(colorResource(id = AppColor.current.accent()))
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Confirm uses a 100 ms window, shorter than the 200 ms used by reset and the
                    // chips.
                    if (currentTimeMillis - 100 >= lastClickTime) {
                        // Built fresh on each confirm. A section with nothing picked adds no key,
                        // so the caller receives only the filters that are actually in use.
                        val resultMap = HashMap<String, List<String>>()

                        warrantsSiftBeans.forEachIndexed { _, bean ->
                            val type = bean.type
                            val list = bean.chooseList
                            if (list.isNotEmpty()) {
                                list.forEach {
                                    val typeString = it.typeString
                                    val value = resultMap[type]
                                    // Each pick copies the list gathered so far under its type and
                                    // appends to it. For example, picks A then B under type "x"
                                    // give ["A","B"], in the order chooseList holds them. Beans
                                    // that share a type merge into one list.
                                    val newValue = value?.toMutableList() ?: mutableListOf()
                                    newValue.add(typeString)
                                    resultMap[type] = newValue
                                }
                            }
                        }
                        // 输入的最小值与最大值, 两者都有值且顺序颠倒时交换
                        warrantsInputBeans.forEach {
                            val inputLeft = it.inputLeft.value.text
                            val inputRight = it.inputRight.value.text
                            val leftValue = inputLeft.toBigDecimalOrNull()
                            val rightValue = inputRight.toBigDecimalOrNull()
                            // Empty text, or text that does not parse, counts as zero. So a
                            // non-empty but unparsable text that passes the hint check below is
                            // sent as "0".
                            var left = leftValue ?: BigDecimal.ZERO
                            var right = rightValue ?: BigDecimal.ZERO

                            // Swap only when both sides parsed. For example, min "5" and max "2"
                            // are sent as min 2 and max 5. When only one side is filled, it is
                            // kept as typed.
                            if (leftValue != null && rightValue != null && left > right) {
                                val temp = left
                                left = right
                                right = temp
                            }
                            val minTypeString = it.minTypeString
                            val maxTypeString = it.maxTypeString
                            // A bound is sent only when its text is non-empty and differs from the
                            // hint. Each bound is a one-element list, and it overwrites any chip
                            // value stored under the same key.
                            if (inputLeft.isNotEmpty() && inputLeft != it.hint) {
                                resultMap[minTypeString] = listOf(left.toString())
                            }

                            if (inputRight.isNotEmpty() && inputRight != it.hint) {
                                resultMap[maxTypeString] = listOf(right.toString())
                            }
                        }


                        // Only the caller receives the result; siftMap is not written here.
                        clickSure.invoke(resultMap)
                        lastClickTime = currentTimeMillis
                    }

                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.common_confirm),
                style = titleStyle().confirmStyle(),
            )
        }

    }
}

@Composable
private fun WarrantsRangeInput(
    title: String,
    hint: String,
    inputLeft: MutableState<TextFieldValue>,
    checkEnterList: List<CheckEnter>,
    inputRight: MutableState<TextFieldValue>,
) {
    // Focus flags for the two fields, remembered across recompositions. They gate the reordering
    // below.
    val isInput1Focused = remember { mutableStateOf(false) }
    val isInput2Focused = remember { mutableStateOf(false) }

    val leftBigDecimal = inputLeft.value.text.toBigDecimalOrNull()
    val rightBigDecimal = inputRight.value.text.toBigDecimalOrNull()
    // Runs during composition whenever neither field has focus and both parse. It writes back the
    // ordered values in BigDecimal text form, so leaving the fields with 8 and 3 shows 3 and 8,
    // and "05" becomes "5".
    if (!isInput1Focused.value && !isInput2Focused.value && leftBigDecimal != null && rightBigDecimal != null) {
        var left = leftBigDecimal
        var right = rightBigDecimal

        if (left > right) {
            val temp = left
            left = right
            right = temp
        }
        // A new TextFieldValue built from text alone puts the selection at the start. Writing the
        // same text again after the first pass leaves the field as it was.
        inputLeft.value = TextFieldValue(left.toString())
        inputRight.value = TextFieldValue(right.toString())
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier.height(28.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = title,
                style = bodyStyle().labelStyle(),
            )
        }
        Spacer(modifier = Modifier.height(12.dp))

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Box(
                Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // Focus changes from both boxes feed the flags, so the swap waits until the user
                // has left both fields.
                InputBox(
                    input = inputLeft,
                    hint = hint,
                    checks = checkEnterList,
                    onFocusChanged = { focusState: FocusState ->
                        isInput1Focused.value = focusState.isFocused
                    },
                    backgroundColor = colorResource(id = AppColor.current.unselectedBackground()),
                    minHeight = 44.dp,
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            Spacer(
                modifier = Modifier
                    .size(
                        width = 8.dp,
                        height = 1.dp
                    )
                    .background(colorResource(id = AppColor.current.primary()))
            )
            Spacer(modifier = Modifier.width(8.dp))
            Box(
                Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                InputBox(
                    input = inputRight,
                    hint = hint,
                    checks = checkEnterList,
                    onFocusChanged = { focusState: FocusState ->
                        isInput2Focused.value = focusState.isFocused
                    },
                    backgroundColor = colorResource(id = AppColor.current.unselectedBackground()),
                    minHeight = 44.dp,
                )
            }
        }

    }
}



@Composable
fun WarrantsInputRowEntry(
    warrantsInputBean: WarrantsInputBean,
    siftMap: SnapshotStateMap<String, List<String>>,
) {
    val maxTypeString = warrantsInputBean.maxTypeString
    val minTypeString = warrantsInputBean.minTypeString
    // Only the first element of each stored list is used. Keys missing from siftMap leave the
    // current text as it is. This seeding runs on every composition of this entry.
    siftMap[maxTypeString]?.firstOrNull()?.let {
        warrantsInputBean.inputRight.value = TextFieldValue(it)
    }
    siftMap[minTypeString]?.firstOrNull()?.let {
        warrantsInputBean.inputLeft.value = TextFieldValue(it)
    }
    // ImpliedVolatility and Premium get CheckEnter.QuantityMinus, and every other kind gets
    // CheckEnter.Quantity. All kinds also get MaxPrecision, through a lambda that reads the bean's
    // maxPrecision.
    WarrantsRangeInput(
        title = warrantsInputBean.showString(),
        hint = warrantsInputBean.hint,
        inputLeft = warrantsInputBean.inputLeft,
        checkEnterList = listOf(
            when (warrantsInputBean) {
                is WarrantsInputBean.ImpliedVolatility, is WarrantsInputBean.Premium -> CheckEnter.QuantityMinus
                else -> CheckEnter.Quantity
            },
            CheckEnter.MaxPrecision { warrantsInputBean.maxPrecision }
        ),
        inputRight = warrantsInputBean.inputRight
    )
}

/**
 * Draws a titled grid of chips, four per row. Taps edit chooseList in place, which is the list
 * SiftBottomBar later reads.
 */
@Composable
private fun SiftSection(
    title: String,
    showList: List<SiftBean>,
    chooseList: SnapshotStateList<SiftBean>,
    isMultiple: Boolean,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier.height(28.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = title,
                style = bodyStyle().labelStyle(),
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // 将 showList 拆分为每 4 个元素一组的块
            val groupedSiftBeans = remember {
                // remember has no key here, so the grouping is worked out once. SiftSectionEntry
                // wraps this call in key(data), so new data starts a fresh grouping.
                showList.chunked(4).map {
                    if (it.size < 4) {
                        // 如果最后一行不足 4 个元素，添加占位元素
                        it + List(4 - it.size) { null }
                    } else {
                        it
                    }
                }
            }

            groupedSiftBeans.forEach { rowBeans ->
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)// 横向间距 12
                ) {
                    rowBeans.forEach { item ->
                        val isSelected = chooseList.contains(item)
                        SiftChip(
                            modifier = Modifier.weight(1f),
                            selected = isSelected,
                            multiSelect = isMultiple,
                            text = item?.showString(),
                        ) {
                            // Tapping a selected chip always deselects it, even in single-select
                            // mode, so a section can end up with nothing picked.
                            if (isSelected) {
                                chooseList.remove(item)
                            } else {
                                if (isMultiple) {
                                    // In multi-select mode, All and the specific items exclude
                                    // each other. [A,B] plus a tap on All gives [All], and [All]
                                    // plus a tap on A gives [A].
                                    if (item == SiftBean.All) {
                                        chooseList.clear()
                                        chooseList.add(item)
                                    } else if (item != null) {
                                        chooseList.add(item)
                                        chooseList.remove(SiftBean.All)
                                    }
                                } else {
                                    // Single-select replaces the current pick with the tapped
                                    // item.
                                    if (item != null) {
                                        chooseList.clear()
                                        chooseList.add(item)
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }
}

/**
 * Colours, text style, background and border all switch on selected. A null text draws only an
 * empty Box that carries the caller's weight, so it takes space but cannot be tapped.
 */
@Composable
private fun SiftChip(
    modifier: Modifier,
    selected: Boolean,
    multiSelect: Boolean,
    text: String?,
    onClick: () -> Unit
) {
    val selectText = if (selected) {
        colorResource(id = AppColor.current.primary())
    } else {
        colorResource(id = AppColor.current.secondary())

    }
    val textStyle =
        if (selected) {
            selectedTextStyle()
        } else {
            normalTextStyle()
        }

    val background = if (selected) {
        colorResource(id = AppColor.current.selectedBackground())
    } else {
        colorResource(id = AppColor.current.unselectedBackground())
    }
    val border = if (selected) {
        colorResource(id = AppColor.current.primary())
    } else {
        colorResource(id = AppColor.current.unselectedBackground())
    }
    if (text != null) {
        Row(
            modifier = modifier
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Shares lastClickTime and the 200 ms window with the bottom bar's buttons, so
                    // a chip tapped right after another tap is ignored.
                    if (currentTimeMillis - 200 >= lastClickTime) {
                        onClick.invoke()
                        lastClickTime = currentTimeMillis
                    }
                }
                .padding(vertical = 4.dp)
                .height(44.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(background)
                .border(1.dp, border, RoundedCornerShape(8.dp)),
            verticalAlignment = Alignment.CenterVertically, // 在 Row 内部垂直居中
            horizontalArrangement = Arrangement.Center, // 在 Row 内部水平居中
        ) {

            Text(
                text = text,
                style = textStyle.copy(color = selectText),
            )

        }
    } else {
        Box(modifier = modifier)
    }
}

/**
 * Keeps only the SiftBean elements of showList and drops elements of any other type.
 */
fun WarrantsSiftBean.getShowList(): List<SiftBean> = showList.filterIsInstance<SiftBean>()

/**
 * Returns the bean's own chooseList, so picks made through it are the ones SiftBottomBar reads on
 * confirm and clears on reset.
 */
fun WarrantsSiftBean.getChooseList(): SnapshotStateList<SiftBean> = chooseList

/**
 * expanded: the section takes several picks (the publisher section); the others take one.
 */
@Composable
fun SiftSectionEntry(
    title: String,
    data: List<SiftBean>,
    expanded: Boolean,
    chosedList: SnapshotStateList<SiftBean>,
) {
    // When data differs from the previous list, everything remembered inside SiftSection is
    // discarded, which lets its four-per-row grouping be rebuilt from the new list.
    key(data) {
        SiftSection(title = title, showList = data, chooseList = chosedList, isMultiple = expanded)
    }
}
