/*
 * Shows a centered modal dialog with an optional title, a message and one confirm button, whose
 * visibility is held in a caller-owned MutableState<Boolean>. The body is drawn inside
 * showBaseCenterDialog, which receives the visibility state, the dismiss callback and the
 * cancelable flag. A tap on the button runs onSureClick, hides the dialog by setting show.value to
 * false, and stores the tap time through updateLastClickTime so the next tap is measured against
 * it.
 */
package com.app.ui.ui.kit.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.contentStyle
import com.app.ui.theme.themedTextStyle
import com.app.ui.theme.titleStyle
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateLastClickTime

/**
 * All texts default to empty strings. With the defaults, the title is skipped, but the message and
 * the button still render as empty Text elements.
 */
@Composable
fun SingleButtonDialog(
    show: MutableState<Boolean>,
    onDismiss: () -> Unit = {},
    title: String = "",
    content: String = "",
    cancelable: Boolean = true,
    onSureClick: () -> Unit = {},
    sureBtText: String = ""
) {
    // Apart from passing show on, this composable changes it in only one place: it sets it to
    // false after an accepted button tap.
    showBaseCenterDialog(show, onDismiss, cancelable) {
        Column(
            modifier = Modifier
                .width(280.dp)
                .background(
                    colorResource(AppColor.current.background),
                    shape = RoundedCornerShape(20.dp)
                )
                .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,

            ) {
            // An empty title only skips the title Text. The 12 dp spacer below still renders, so
            // the message always starts at least 12 dp below the top padding.
            if (title.isNotEmpty()) {
                Text(
                    text = title,
                    style = themedTextStyle(titleStyle).copy(
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                    )
                )
            }

            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = content,
                style = themedTextStyle(contentStyle).copy(
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                )
            )
            Spacer(modifier = Modifier.size(16.dp))

            // The minimum width of 183 dp keeps the tap area wide when the label is short. Passing
            // indication = null means a tap shows no ripple.
            Text(
                text = sureBtText,
                modifier = Modifier
                    .widthIn(min = 183.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // Ignores taps within 200 ms of the last accepted click
                        val now = System.currentTimeMillis()
                        // The tap is accepted only when at least 200 ms have passed since the time
                        // returned by lastClickTime(). For example, a last click at 1000 rejects a
                        // tap at 1150 and accepts one at 1200.
                        if (now - 200 >= lastClickTime()) {
                            // The callback runs before the dialog is hidden, so it still sees show
                            // as true. If it throws, the dialog stays open and no click time is
                            // recorded.
                            onSureClick.invoke()
                            show.value = false
                            updateLastClickTime(now)
                        }
                    }
                    .padding(top = 8.dp, bottom = 8.dp),
                style = titleStyle.copy(
                    color = colorResource(AppColor.current.buttonText),
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp,
                ),
            )
        }
    }
}
