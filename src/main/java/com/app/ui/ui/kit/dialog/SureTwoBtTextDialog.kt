/*
 * Builds a centred dialog 280 dp wide on BaseCenterDialog. It shows a title, then one pill-shaped
 * button for each non-empty text. Every path to closing only sets show to false, so the caller's
 * MutableState is the single source of whether the dialog is open. By default only the left button
 * has text, a confirm string.
 */
package com.app.ui.ui.kit.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.themed

/**
 * Message dialog with up to three buttons (left, right, middle), each named by its text and closing
 * the dialog after its action; a button whose text is empty is not shown.
 */
@Composable
fun SureTwoBtDialog(
    show: MutableState<Boolean>,
    txtTitle: String = "",
    txtLeft: String = stringResource(id = R.string.common_confirm),
    txtRight: String = "",
    txtMid: String = "",
    leftResult: () -> Unit = {},
    rightResult: () -> Unit = {},
    midResult: () -> Unit = {},
    cancelable: Boolean = true
) {
    // The lambda given to BaseCenterDialog only clears show, so closing the dialog through it runs
    // none of the result callbacks.
    BaseCenterDialog(show, { show.value = false }, cancelable) {
        Column(
            Modifier
                .width(280.dp)
                .background(colorResource(id = AppColor.colors.dialogBackground), RoundedCornerShape(16.dp))
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(txtTitle, style = themed(bodyTextStyle), textAlign = TextAlign.Center)
            // The pairs sit in a fixed list, so the on-screen order is always left, right, middle,
            // top to bottom. For example, setting txtLeft and txtMid gives two buttons, with left
            // on top.
            listOf(txtLeft to leftResult, txtRight to rightResult, txtMid to midResult)
                .filter { it.first.isNotEmpty() }
                .forEach { (text, result) ->
                    Spacer(Modifier.height(12.dp))
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(44.dp)
                            .background(colorResource(id = AppColor.colors.cancelButtonBackground), RoundedCornerShape(100.dp))
                            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                                // The callback runs before show is cleared. A callback that sets
                                // show to true is therefore overridden, and the dialog still
                                // closes.
                                result()
                                show.value = false
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // Every button uses the same cancel colours, the default confirm button
                        // included.
                        Text(text, style = bodyTextStyle.copy(colorResource(id = AppColor.colors.cancelButtonText)))
                    }
                }
        }
    }
}
