/*
 * Decorates a phone text field by stacking a hint over its inner field, with both aligned to the
 * top start of a Box. The hint shows only while state.phoneNum has no text. layoutWithPhoneHint
 * takes the inner field as a composable, which fits the shape of a BasicTextField decorationBox.
 */
package com.app.user.account.register

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.user.account.register.viewModel.CheckAccountUIState

internal class PhoneHintDecoration(private val state: CheckAccountUIState) {
    @Composable
    fun layoutWithPhoneHint(innerTextField: @Composable () -> Unit) {
        Box(contentAlignment = Alignment.TopStart) {
            // The hint appears only for an empty field. Once a single character is typed, only the
            // inner field remains.
            if (state.phoneNum.value
                .text.isEmpty()
            ) {
                Text(
                    text = stringResource(R.string.user_verify_phone_hint),
                    color = AppColor.colors.hint.colorResource(),
                    fontSize = 16.sp,
                )
            }
            innerTextField()
        }
    }
}
