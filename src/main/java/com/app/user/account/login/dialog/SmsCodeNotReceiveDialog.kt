/*
 * Renders a centered dialog for the case where an SMS verification code does not arrive, offering
 * a contact-customer-service link and an acknowledge button. Visibility lives in the caller's
 * MutableState. Both the link and the button close the dialog by setting that state to false, and
 * the link then also runs contactCustomerClick. The button is debounced against a click timestamp
 * read with lastClickTime and written with updateLastClickTime.
 */
package com.app.user.account.login.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.boldStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.defaultTextStyle
import com.app.ui.ui.ContactCustomerText
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateLastClickTime
import com.app.ui.ui.kit.dialog.BaseCenterDialog

/**
 * 收不到短信验证码时的提示弹窗
 */
@Composable
fun SmsCodeNotReceiveDialog(
    isShow: MutableState<Boolean>,
    contactCustomerClick: () -> Unit = {}
) {
    BaseCenterDialog(isShow, {}, false) {
        // The body is a fixed 280 dp wide card with 16 dp rounded corners, the theme background
        // and 20 dp side padding, with its children centered horizontally.
        Column(
            modifier = Modifier
                .width(280.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(colorResource(id = AppColor.current.background))
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = stringResource(id = R.string.user_verify_not_receive_code_title),
                style = defaultTextStyle().copy(
                    color = colorResource(id = AppColor.current.textPrimary)
                )
            )
            Spacer(modifier = Modifier.height(12.dp))
            // The state is cleared before the callback runs, so the callback sees the dialog
            // already hidden.
            ContactCustomerText() {
                isShow.value = false
                contactCustomerClick.invoke()
            }
            Spacer(modifier = Modifier.height(20.dp))

            // The 183 x 44 dp pill acts as the dismiss button, with no ripple indication.
            Box(
                modifier = Modifier
                    .size(183.dp, 44.dp)
                    .background(
                        color = colorResource(id = AppColor.current.buttonBackground),
                        shape = RoundedCornerShape(100.dp)
                    )
                    .clickable(indication = null, interactionSource = MutableInteractionSource()) {
                        // Debounce: ignore clicks within 200 ms of the previous one
                        val now = System.currentTimeMillis()
                        // A click counts only if at least 200 ms have passed since the stored
                        // time. For example, with a stored time of 1000, a click at 1150 gives 950
                        // < 1000 and is ignored, while a click at 1200 gives 1000 >= 1000 and
                        // closes the dialog.
                        if (now - 200 >= lastClickTime()) {
                            isShow.value = false
                            // The timestamp is written only on accepted clicks, so ignored taps do
                            // not extend the window.
                            updateLastClickTime(now)
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.user_verify_i_know),
                    textAlign = TextAlign.Center,
                    style = boldStyle(defaultTextStyle())
                )
            }

            // The bottom gap matches the 20 dp top spacer.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
