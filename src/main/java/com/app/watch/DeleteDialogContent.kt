/*
 * Renders the body of a delete-confirmation dialog inside a caller's Column, and picks one of two
 * layouts from the group key. One layout is a bold prompt that shows how many stocks are in
 * chooseList. The other is a tappable select icon with a label, and the icon's look comes from
 * showDeleteALL. Both values are Compose state, so the content recomposes whenever the selection
 * or the flag changes.
 */
package com.app.watch

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.base.bean.GroupType
import com.app.ui.theme.Roboto
import com.app.ui.theme.RobotoFbold
import com.app.ui.theme.baseTextStyle
import com.app.ui.ui.compose.composeImage
import com.app.watch.bean.StockBean

class DeleteDialogContent(
    private val key: String,
    private val chooseList: SnapshotStateList<StockBean>,
    private val showDeleteALL: MutableState<Boolean>
) {

    @Composable
    fun ColumnScope.deleteDialogContent() {
        // GroupType.isLogic picks the layout; when it returns true, only the count prompt is shown
        // and showDeleteALL is never read.
        if (GroupType.isLogic(key)) {
            Text(
                text = "确定删除${chooseList.size}个自选股吗？",
                style = baseTextStyle().RobotoFbold()
            )
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon mirrors showDeleteALL, and a tap hands the flag to
                    // ToggleDeleteAllClick with a 200 ms window; indication = null removes the
                    // press ripple.
                    composeImage(
                        resId = if (showDeleteALL.value) {
                            R.mipmap.ic_select_s
                        } else R.drawable.ic_select_n,
                        modifier = Modifier
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null, onClick = ToggleDeleteAllClick(200, showDeleteALL)
                            )
                            .size(14.dp)
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(
                        text = "同时删除自选",
                        style = baseTextStyle().Roboto()
                    )
                }
            }
        }
        // It sits outside the if/else, so both branches end with the same 25 dp gap.
        Spacer(modifier = Modifier.height(25.dp))
    }
}
