/*
 * Renders the trade settings screen as a titled container on the theme background. The header's
 * back action leaves the screen, and the body is a shared composable lambda.
 */
package com.app.user.account.setting.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.Title
import com.app.ui.ui.compose.TitleContainer

/**
 * 交易设置主页
 */

@Composable
fun TradeSettingUI(
    navController: Nav3Controller
) {
    // The content is the card of confirmation switches.
    TitleContainer(
        header = {
            Title(stringResource(R.string.trade_settings)) {
                // The back action calls navigateBack on the passed controller and does nothing
                // else.
                navController.navigateBack()
            }
        },
        backgroundColor = colorResource(AppColor.current.backgroundRes)
    ) {
        ComposableSingletonsTradeSettingUIKt.lambda1(this)
    }
}
