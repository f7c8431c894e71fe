/*
 * Shows a banner's title and content in a one-button confirm dialog whose visibility follows the
 * caller's MutableState flag.
 */
package com.app.user.account.account.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.net.api.fund.response.BannerBean
import com.app.ui.ui.kit.dialog.SureDialog

@Composable
fun showNoticeDialog(
    isShowDialog: MutableState<Boolean>,
    bean: BannerBean?,
    onClose: () -> Unit = {}
) {
    // A null bean gives an empty title and text; the button shows the user_verify_i_know string
    // and runs onClose.
    SureDialog(
        show = isShowDialog, des = bean?.content ?: "", title = bean?.title ?: "",
        sureBtText = stringResource(R.string.user_verify_i_know), onSureClick = onClose
    )
}
