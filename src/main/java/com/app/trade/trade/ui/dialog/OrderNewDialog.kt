/*
 * Shows an error dialog for a failed new order, with a fixed title and a message supplied by the
 * caller.
 */
package com.app.trade.trade.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.ui.kit.dialog.ErrorDialog

@Composable
fun showOrderNewFailedDialog(show: MutableState<Boolean>, msg:MutableState<String>, onClick: () -> Unit) {
    // Reading msg.value here makes the dialog recompose when the message state changes.
    ErrorDialog(show, stringResource(R.string.order_new_failed) , msg.value, onSureClick = onClick)
}
