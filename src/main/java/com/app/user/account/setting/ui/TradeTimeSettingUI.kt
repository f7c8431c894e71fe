/*
 * Shows a list of order confirmation options from TradeTimeSettingVM and sends a new choice only
 * after biometric verification passes. On first composition the screen asks the view model for the
 * options. Tapping an unchecked row stores that item in state.currentData and raises
 * state.isShowVerifyDialog, which drives BiometricVerifyDialog. When the dialog reports success,
 * the stored item is passed to updateTradeTime. The list, the dialog and the load indicator all
 * read the same view model state.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.ui.LoadStateContent
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.regularFont
import com.app.ui.theme.tipsFont
import com.app.ui.theme.tipsStyle
import com.app.ui.ui.compose.Title
import com.app.ui.ui.compose.TitleContainer
import com.app.ui.ui.compose.click
import com.app.ui.ui.dialog.BiometricVerifyDialog
import com.app.user.account.setting.vm.TradeTimeSettingVM

/**
 * 交易设置相关
 */
@Composable
fun TradeTimeSettingUI(
                   navController: Nav3Controller
                   ) {
    val vm = viewModel<TradeTimeSettingVM>()
    val state = vm.state

    // A Unit key runs this fetch once when the screen enters composition. It is not repeated when
    // later state changes recompose the screen.
    LaunchedEffect(Unit) {
        vm.getTradeTime()
    }

    // The load indicator follows state.loadState, so getTradeTime and updateTradeTime can both
    // show progress through it.
    LoadStateContent(loadState = state.loadState)

    // The dialog's visibility is bound to isShowVerifyDialog. A failed or cancelled verification
    // reaches this callback with false and sends nothing, so the shown selection stays as it was.
    BiometricVerifyDialog(navController, state.isShowVerifyDialog){ verified ->
        if (verified) {
            // currentData is read when the callback fires, so the value sent is the item from the
            // most recent tap, not the item that was checked before.
            vm.updateTradeTime(state.currentData.value)
        }
    }

    TitleContainer(
        backgroundColor = colorResource(AppColor.current.backgroundRes),
        header = {
            Title(stringResource(R.string.trade_order_verify)){
                navController.navigateBack()
            }
        }){
        Spacer(modifier = Modifier.height(16.dp))
        Column(modifier = Modifier.background(colorResource(AppColor.current.cardRes), RoundedCornerShape(12.dp)), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Each item becomes one 48 dp row. Its checked flag decides whether the selected icon
            // appears, and whether a tap does anything at all.
            for (item in state.data){
                Row(
                    modifier = Modifier
                        .click(500) {
                            // 仅在点击未选中项时弹出验证
                            if (!item.checked){
                                // currentData is set before the dialog flag is raised, so the
                                // verify callback already sees the tapped item when it runs.
                                state.currentData.value = item
                                state.isShowVerifyDialog.value = true
                            }
                        }
                        .height(48.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = item.desc,
                        modifier = Modifier.weight(1f),
                        style = bodyStyle(regularFont()),
                    )
                    // Only rows whose item is checked draw the tinted check icon. Its empty
                    // content description keeps it decorative.
                    if (item.checked) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_account_selected),
                            modifier = Modifier.size(20.dp),
                            contentDescription = "",
                            colorFilter = ColorFilter.tint(colorResource(AppColor.current.selectedIconRes))
                        )
                    }
                }
            }

        }
        Spacer(modifier = Modifier.height(8.dp))
        // The explanatory tip sits under the card, 8 dp below it, outside the rounded background.
        Text(
            text = stringResource(R.string.trade_order_verify_tips),
            modifier = Modifier.weight(1f),
            style = tipsStyle(tipsFont())
        )

    }
}
