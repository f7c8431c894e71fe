/*
 * Draws one full-width lazy-list row, 46 dp high, filled with the theme's tips background colour
 * and showing the login_history_tips string as one centred line of body text.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.appFontFamily
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.colorResource

object HistoryLoginTipsLambda {
    @Composable
    fun LazyItemScope.composeLoginHistoryTips() {
        // The background comes after the size modifiers, so it covers the whole 46 dp band, and
        // the Box centres the text both ways within it.
        Box(
            modifier = Modifier.fillMaxWidth().height(46.dp).background(colorResource(AppColor.current.tipsBackground())),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.login_history_tips),
                style = bodyTextStyle(appFontFamily())
            )
        }
    }
}
