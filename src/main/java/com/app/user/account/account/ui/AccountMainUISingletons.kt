/*
 * Holds two lazy-list item lambdas, created once in this object: a full-width 8 dp separator band
 * and a bottom spacer.
 */
package com.app.user.account.account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.getBottomHigh
import com.app.ui.ui.compose.baseModifier

internal object AccountMainUISingletons {
    /**
     * The separator colour is read from AppColor.current each time the item composes, so it
     * follows whichever theme colours are current at that point.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        // 分割线
        Spacer(
            Modifier.baseModifier()
                .fillMaxWidth()
                .height(8.dp)
                .background(color = colorResource(AppColor.current.separatorColor))
        )
    }

    /**
     * Its height is whatever getBottomHigh() returns; no fixed dp value is set here.
     */
    val lambda2: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(getBottomHigh()))
    }
}
