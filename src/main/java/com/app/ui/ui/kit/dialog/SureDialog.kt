/*
 * Both composables draw a 280 dp wide, rounded, centred confirmation dialog inside
 * BaseCenterDialog. The dialog shows an optional title, a scrollable description and either one
 * confirm button or a cancel/confirm pair. Visibility is driven by the caller's `show` state: the
 * buttons set it to false themselves after running their callback. Every button reads and writes
 * the shared `lastEventTime`, so a click on any of these buttons blocks clicks on the others for
 * the next 200 ms.
 */
package com.app.ui.ui.kit.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.themed
import com.app.ui.theme.titleTextStyle
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.lastEventTime

/**
 * The default `onDismiss` only hides the dialog. The confirm button sets `show.value = false`
 * directly rather than calling `onDismiss`, so a custom `onDismiss` does not run when the user
 * confirms. `sureBtText` defaults to the shared confirm string resource.
 */
@Composable
fun SureDialog(
    show: MutableState<Boolean>, des: String, hasBtnBackGround: Boolean = true,
    title: String = "", sureBtText: String = stringResource(id = R.string.common_confirm),
    onSureClick: () -> Unit = {}, onDismiss: () -> Unit = { show.value = false },
    cancelable: Boolean = true
) {
    // `show`, `onDismiss` and `cancelable` are passed straight through, so any dismiss behaviour
    // other than the button comes from BaseCenterDialog.
    BaseCenterDialog(show, onDismiss, cancelable) {
        Column(
            Modifier
                .width(280.dp)
                .background(colorResource(id = AppColor.colors.dialogBackground), RoundedCornerShape(16.dp))
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 标题
            if (title.isNotEmpty()) {
                // The title sits between 12 sp and 16 sp and is ellipsized if even 12 sp does not
                // fit. It is skipped entirely, along with its spacer, when `title` is empty.
                AutoSizeText(
                    title, style = themed(titleTextStyle),
                    fontSize = 12.sp, maxFontSize = 16.sp, textOverflow = TextOverflow.Ellipsis
                )
                // The description below is capped at 400 dp and scrolls vertically beyond that, so
                // a long `des` cannot push the button off the dialog.
                Spacer(modifier = Modifier.height(12.dp))
            }
            // 描述
            Text(
                des,
                Modifier
                    .heightIn(max = 400.dp)
                    .verticalScroll(rememberScrollState()),
                style = themed(bodyTextStyle).copy(lineHeight = 24.sp),
                textAlign = TextAlign.Center
            )
            // The gap above the button is smaller (12 dp instead of 20 dp) when the button has no
            // filled background.
            Spacer(modifier = Modifier.height(if (hasBtnBackGround) 20.dp else 12.dp))
            // 底部按钮
            Box(
                Modifier
                    .widthIn(min = 183.dp)
                    .height(44.dp)
                    .let {
                        // With a background, the button is a primary-coloured pill at least 183 dp
                        // wide and 44 dp tall. Without one, only the text is shown, at the same
                        // hit size.
                        if (hasBtnBackGround)
                            it.background(
                                colorResource(id = AppColor.colors.primary),
                                RoundedCornerShape(100.dp)
                            )
                        else it
                    }
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // ignore clicks within 200 ms of the previous one
                        System.currentTimeMillis().let {
                            // Debounce against the shared `lastEventTime`. For example, with
                            // `lastEventTime` = 1000 a click at 1150 gives 950 < 1000 and is
                            // ignored, while a click at 1200 gives 1000 >= 1000 and goes through.
                            if ((it - 200L) >= lastEventTime) {
                                onSureClick()
                                show.value = false
                                // The timestamp is recorded only for accepted clicks, after the
                                // callback has run and the dialog has been hidden.
                                lastEventTime = it
                            }
                        }
                    }
                    .padding(horizontal = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                // Text contrasts with the fill: onPrimary on the primary pill, or primary-coloured
                // text when there is no pill.
                val textColor = if (hasBtnBackGround) AppColor.colors.onPrimary
                else AppColor.colors.primary
                AutoSizeText(
                    sureBtText, style = bodyTextStyle.copy(colorResource(textColor)),
                    fontSize = 12.sp, maxFontSize = 16.sp, textOverflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Same layout as SureDialog, but with a cancel button to the left of the confirm button. Both
 * buttons call their own callback and then hide the dialog. Neither button calls `onDismiss`.
 */
@Composable
fun SureTwoBtDialog(
    show: MutableState<Boolean>, des: String, hasBtnBackGround: Boolean = true,
    title: String = "",
    sureBtText: String = stringResource(id = R.string.common_confirm),
    cancelBtText: String = stringResource(id = R.string.common_cancel),
    onSureClick: () -> Unit = {}, onCancelClick: () -> Unit = {},
    onDismiss: () -> Unit = { show.value = false }, cancelable: Boolean = true
) {
    // The arguments are forwarded unchanged, exactly as in SureDialog.
    BaseCenterDialog(show, onDismiss, cancelable) {
        Column(
            Modifier
                .width(280.dp)
                .background(colorResource(id = AppColor.colors.dialogBackground), RoundedCornerShape(16.dp))
                .padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only horizontal padding is applied here, so top spacing comes from this spacer and
            // bottom spacing from the final one.
            Spacer(modifier = Modifier.height(20.dp))
            // 标题
            if (title.isNotEmpty()) {
                AutoSizeText(
                    title, style = themed(titleTextStyle),
                    fontSize = 12.sp, maxFontSize = 16.sp, textOverflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(12.dp))
            }
            // 描述
            Text(
                des,
                Modifier
                    .heightIn(max = 400.dp)
                    .verticalScroll(rememberScrollState()),
                style = themed(bodyTextStyle).copy(lineHeight = 24.sp),
                textAlign = TextAlign.Center
            )
            // 底部按钮
            Spacer(modifier = Modifier.height(if (hasBtnBackGround) 20.dp else 12.dp))
            // The row is 44 dp tall and spans the 240 dp content width (280 minus 2 × 20 padding).
            // Each weighted button gets (240 − 8) / 2 = 116 dp.
            Row(
                Modifier
                    .height(44.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Cancel button. Its pill uses `cancelButtonBackground`, and its text colour is
                // `cancelButtonText` whether or not a background is drawn.
                Box(
                    Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .let {
                            if (hasBtnBackGround)
                                it.background(
                                    colorResource(id = AppColor.colors.cancelButtonBackground),
                                    RoundedCornerShape(100.dp)
                                )
                            else it
                        }
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            // ignore clicks within 200 ms of the previous one
                            System.currentTimeMillis().let {
                                // Uses the same 200 ms rule and the same shared timestamp as the
                                // confirm buttons. A cancel click therefore also blocks a confirm
                                // click made right after it, in this dialog or in SureDialog.
                                if ((it - 200L) >= lastEventTime) {
                                    onCancelClick()
                                    show.value = false
                                    lastEventTime = it
                                }
                            }
                        }
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    AutoSizeText(
                        cancelBtText,
                        style = bodyTextStyle.copy(colorResource(id = AppColor.colors.cancelButtonText)),
                        fontSize = 12.sp, maxFontSize = 16.sp, textOverflow = TextOverflow.Ellipsis
                    )
                }
                // Fixed 8 dp gap between the two equally weighted buttons.
                Spacer(modifier = Modifier.width(8.dp))
                // The confirm button mirrors SureDialog's: a primary pill when `hasBtnBackGround`
                // is set, otherwise text only.
                Box(
                    Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .let {
                            if (hasBtnBackGround)
                                it.background(
                                    colorResource(id = AppColor.colors.primary),
                                    RoundedCornerShape(100.dp)
                                )
                            else it
                        }
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            // ignore clicks within 200 ms of the previous one
                            System.currentTimeMillis().let {
                                // An accepted confirm click runs `onSureClick`, hides the dialog
                                // and then stamps the time. Rejected clicks change nothing.
                                if ((it - 200L) >= lastEventTime) {
                                    onSureClick()
                                    show.value = false
                                    lastEventTime = it
                                }
                            }
                        }
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The colour choice is the same as SureDialog's: onPrimary on the filled pill,
                    // primary when unfilled.
                    val textColor = if (hasBtnBackGround) AppColor.colors.onPrimary
                    else AppColor.colors.primary
                    AutoSizeText(
                        sureBtText, style = bodyTextStyle.copy(colorResource(textColor)),
                        fontSize = 12.sp, maxFontSize = 16.sp, textOverflow = TextOverflow.Ellipsis
                    )
                }
            }
            // Bottom margin matches the top 20 dp when the buttons are filled. It shrinks to 8 dp
            // for text-only buttons, whose bounds are not visible.
            Spacer(modifier = Modifier.height(if (hasBtnBackGround) 20.dp else 8.dp))
        }
    }
}
