package com.app.ui.ui.kit.dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource

/** BaseBottomDialog under the names its callers give: needBack for back, dismissOnClickOutside for outside taps. */
@Composable
fun showBaseBottomDialog(
    show: MutableState<Boolean>,
    needBack: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    containerColor: Color = colorResource(AppColor.current.dialogBackgroundColor()),
    content: @Composable ColumnScope.() -> Unit
) = BaseBottomDialog(
    show,
    focusable = dismissOnClickOutside,
    dismissOnBack = needBack,
    containerColor = containerColor,
    content = content
)
