/*
 * Supplies a single composable lambda for the empty state: an icon and a message stacked in the
 * centre of a full-width, 198 dp tall column, with a 10 dp spacer between them.
 */
package com.app.market.market

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.ui.theme.baseTextStyle
import com.app.ui.theme.themedTextStyle

internal object WarrantsCBBCUIKt {
    /**
     * 窝轮牛熊没有数据时的占位 UI：
     * - 展示 `ic_no_stock` 图标 + `common_on_data` 文案。
     */
    @JvmField
    val emptyContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth().height(198.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.ic_no_stock),
                contentDescription = ""
            )
            Spacer(
                modifier = Modifier.height(10.dp)
            )
            Text(
                text = stringResource(R.string.common_on_data),
                style = themedTextStyle(baseTextStyle())
            )
        }
    }
}
