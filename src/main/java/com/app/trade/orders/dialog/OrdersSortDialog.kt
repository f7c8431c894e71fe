/*
 * Renders an order-sort picker on BaseRadioDialog, where each row shows its sort type's label and
 * the selected row also shows a direction arrow. sortType picks the highlighted row, sort picks
 * the arrow direction, and neither is written here, so the caller's onClick must update them.
 */
package com.app.trade.orders.dialog

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.base.bean.sealed.OrdersSortType
import com.app.ui.bean.ListSort
import com.app.ui.theme.AppColor
import com.app.ui.theme.normalTextStyle
import com.app.ui.theme.resolveColor
import com.app.ui.theme.selectedTextStyle
import com.app.ui.theme.themed
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.kit.dialog.BaseRadioDialog

/**
 * Orders 排序选择弹窗。
 *
 * - 选中项在标签右侧绘制箭头：[ListSort.ASC] 时向上，否则旋转 180° 向下。
 */
@Composable
fun OrdersSortDialog(
    show: MutableState<Boolean>,
    sortType: MutableState<OrdersSortType>,
    sort: MutableState<ListSort>,
    sortList: List<OrdersSortType>,
    onClick: (OrdersSortType) -> Unit,
) {
    BaseRadioDialog(
        show = show,
        title = stringResource(R.string.orders_sort),
        selection = sortType.value,
        data = sortList,
        itemUI = {
                item, selected ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = item.getShowString(),
                    style = if (selected) selectedTextStyle().themed() else normalTextStyle().themed(),
                )
                // The weighted spacer takes the leftover row width, pushing the arrow to the right
                // edge while the label stays left.
                Spacer(modifier = Modifier.weight(1f))
                // Unselected rows get no arrow, so direction shows only on the current sort type.
                if (selected) {
                    // One upward image serves both directions: ASC draws it as is, and any other
                    // ListSort value draws it rotated 180 degrees, with an accent tint either way.
                    if (sort.value == ListSort.ASC)
                        composeImage(R.mipmap.sort_arrow_up, modifier = Modifier.size(16.dp), tint = resolveColor(AppColor.colors().accent()))
                    else
                        composeImage(R.mipmap.sort_arrow_up, modifier = Modifier.size(16.dp).rotate(180f), tint = resolveColor(AppColor.colors().accent()))
                }
            }
        }
        ,
        onClick = { onClick(it) },
    )
}
