/*
 * Provides one no-data placeholder composable: a full-width column of fixed 198 dp height that
 * centres an icon above a message with 10 dp between them, held as a lambda value so a list can
 * take it as its empty-state slot.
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

internal object FeaturedRankAllUIKt {
    /**
     * 排行榜没有数据时的占位 UI：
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
