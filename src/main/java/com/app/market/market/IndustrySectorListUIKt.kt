package com.app.market.market

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.baseTextStyle
import com.app.ui.theme.colorResource

internal object IndustrySectorListUIKt {
    /**
     * 行业板块列表没有数据时的占位提示。
     * - 居中渲染 `common_on_data` 文案。
     */
    @JvmField
    val emptyContent: @Composable () -> Unit = {
        Box(
            modifier = Modifier.height(290.dp).fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The text takes the hint colour from AppColor.current, so it follows the active
            // theme; the 290dp box keeps the list height steady while empty.
            Text(
                text = stringResource(R.string.common_on_data),
                color = colorResource(AppColor.current.hintText()),
                textAlign = TextAlign.Center,
                style = baseTextStyle()
            )
        }
    }
}
