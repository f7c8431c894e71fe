/*
 * Shows a confirm dialog with the title and message of the current submit validation error.
 */
package com.app.trade.trade.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.app.trade.bean.SubmitValidationErr
import com.app.ui.ui.kit.dialog.SureDialog

@Composable
fun showSubmitValidationErrDialog(show: MutableState<Boolean>, submitValidationErr:MutableState<SubmitValidationErr?>) {
    // When the error state is null, both title and message fall back to empty strings.
    SureDialog(show, submitValidationErr.value?.message ?: "", title = submitValidationErr.value?.title ?: "")
}
