/*
 * Shows a titled filter dialog and fills it with WarrantsSiftDialogContent, handing over the cbbc
 * flag, publisher list, filter map and the confirm and reset callbacks unchanged. Closing the
 * dialog only sets the caller's show state to false.
 */
package com.app.market.dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.market.market.bean.SiftBean
import com.app.ui.ui.kit.dialog.showTitledDialog
import java.util.HashMap

class WarrantsSiftDialogBody(
    private val show: MutableState<Boolean>,
    private val isCbbc:Boolean,
    private val showPublisherList: SnapshotStateList<SiftBean>,
    private val siftMap: SnapshotStateMap<String, List<String>>,
    private val clickSure: (HashMap<String, List<String>>) -> Unit,
    private val clickReset: () -> Unit
) {

    @Composable
    fun ColumnScope.renderSiftDialog() {
        val title = stringResource(R.string.market_filtrate)

        showTitledDialog(
            title = title,
            onClose = {
                hideDialog(show)
            },
        ) {
            // A fresh content object is built each time this lambda runs, and it receives the
            // dialog's content receiver as an explicit argument.
            WarrantsSiftDialogContent(isCbbc,showPublisherList,siftMap,clickSure, clickReset).dialogContent(this)
        }
    }

    private fun hideDialog(show: MutableState<Boolean>) {
        show.value = false
    }


}
