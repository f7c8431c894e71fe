/*
 * Renders an order-status picker by handing the caller's filter list to BaseRadioDialog and
 * drawing each entry as one text label. The highlighted entry comes from currentFilter.value, and
 * a pick only goes back through onClick, so the caller must update currentFilter for the highlight
 * to move.
 */
package com.app.trade.orders.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.trade.orders.bean.CurrentFilter
import com.app.ui.theme.normalTextStyle
import com.app.ui.theme.selectedTextStyle
import com.app.ui.theme.themed
import com.app.ui.ui.kit.dialog.BaseRadioDialog

/**
 * Orders 状态筛选弹窗。
 *
 * 调用方只需维护：
 * - `show`：可见性
 * - `currentFilter`：当前选中（受控）
 * - `filterList`：可选项
 * - `onClick(item)`：用户选定后回调
 */
@Composable
fun OrdersFilterDialog(
    show: MutableState<Boolean>,
    currentFilter: MutableState<CurrentFilter>,
    filterList: List<CurrentFilter>,
    onClick: (CurrentFilter) -> Unit,
) {
    // Reading currentFilter.value here makes this composable recompose when that state changes.
    BaseRadioDialog(
        show = show,
        title = stringResource(R.string.order_status),
        selection = currentFilter.value,
        data = filterList,
        itemUI = { item: CurrentFilter, selected: Boolean ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The selected row uses the themed selected style, and every other row uses the
                // themed normal style.
                Text(
                    text = item.showString(),
                    style = if (selected) selectedTextStyle().themed() else normalTextStyle().themed(),
                )
            }
        },
        onClick = { onClick(it) },
    )
}
