package com.app.watch

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.ui.theme.hintTextStyle
import com.app.watch.bean.StockBean

/**
 * Body of the remove-from-group dialog: lists the chosen stocks. A logic group (all, HK, US...)
 * is made by market, so nothing can be removed from it and the body stays empty.
 */
internal class RemoveFromGroupContent(
    private val key: String,
    private val chooseList: SnapshotStateList<StockBean>,
    private val isLogicGroup: MutableState<Boolean>,
) {
    @Composable
    fun drawContent() {
        if (!isLogicGroup.value) {
            Text(text = chooseList.joinToString { it.name }, style = hintTextStyle())
        }
    }
}
