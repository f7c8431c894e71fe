/*
 * Holds one stored composable lambda that draws a full-width 12dp separator in the theme's
 * separator color inside a lazy list item scope. An accessor hands it out, so every caller gets
 * the same lambda instance.
 */
package com.app.trade.trade.ui.us

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.ui.theme.AppColor
import com.app.ui.theme.themeColor
import com.app.ui.ui.compose.baseStyle

object ComposableSingletons {

    object USOptionTradeUIKt {
        // Full-width 12dp separator row for lazy lists
        private val `lambda-1`: @Composable (LazyItemScope.() -> Unit) = {
            Spacer(
                modifier = baseStyle(Modifier)
                    .fillMaxWidth()
                    .height(12.dp)
                    .background(color = themeColor(AppColor.current.separatorColor))
            )
        }

        /**
         * Returns the same stored lambda on every call.
         */
        fun getLambda1(): @Composable (LazyItemScope.() -> Unit) {
            return `lambda-1`
        }
    }
}
