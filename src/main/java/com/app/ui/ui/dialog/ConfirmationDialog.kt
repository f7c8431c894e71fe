/*
 * Declares a confirmation dialog composable with a show flag, title, hint, body, button labels and
 * a confirm callback. The default body is the hint in the colored hint style, followed by a 24 dp
 * spacer. The cancel and confirm labels default to common string resources, which are resolved
 * during composition.
 */
package com.app.ui.ui.dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.ui.theme.colored
import com.app.ui.theme.hintTextStyle

@Composable
fun ConfirmationDialog(
    show: MutableState<Boolean>,
    title: String = "",
    hint: String = "",
    content: @Composable (ColumnScope.() -> Unit) = {
        Text(text = hint, style = hintTextStyle().colored())
        Spacer(modifier = Modifier.height(24.dp))
    },
    cancelText: String = stringResource(id = R.string.common_cancel),
    confirmText: String = stringResource(id = R.string.common_confirm),
    onConfirm: (() -> Unit)
) {

}
