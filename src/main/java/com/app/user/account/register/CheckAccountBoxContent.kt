/*
 * Draws the decoration for the verification-code field: a Box aligned top-start that lays a hint
 * text over the field while state.verifyCode is empty. The class is itself a composable function
 * that takes the inner text field, so an instance can be passed directly as a decorationBox.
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

class CheckAccountBoxContent(private val state: CheckAccountUIState) :
    @Composable (
        @Composable () -> Unit
    ) -> Unit {

    @Composable
    override fun invoke(
        innerTextField: @Composable () -> Unit
    ) {
        renderHintAndField(innerTextField)
    }

    /**
     * 渲染占位提示与输入框
     *
     * @param innerTextField 传入 BasicTextField 内部输入区域的可组合函数
     */
    @Composable
    fun renderHintAndField(innerTextField: @Composable () -> Unit) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // The hint depends on verifyCode rather than on the field's own value, and any
            // non-empty text, even a space, hides it.
            if (state.verifyCode.value.text.isEmpty()) {
                Text(
                    stringResource(R.string.user_verify_code_hint),
                    color = colorResource(AppColor.current.textHint()),
                    fontSize = 16.sp,
                )
            }
            innerTextField()
        }
    }
}
