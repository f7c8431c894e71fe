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

/**
 * 板块详情没有数据时的占位 UI：
 * - 居中展示 `common_on_data` 文案提示无数据。
 */
internal object SertorDetailUIKt {
    @JvmField
    val emptyContent: @Composable () -> Unit = {
        Box(
            modifier = Modifier.height(290.dp).fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // Text is centred in a fixed 290dp box using the theme hint colour, which stops the
            // layout collapsing when there is no data.
            Text(
                text = stringResource(R.string.common_on_data),
                color = colorResource(AppColor.current.hintText()),
                textAlign = TextAlign.Center,
                style = baseTextStyle()
            )
        }
    }
}
