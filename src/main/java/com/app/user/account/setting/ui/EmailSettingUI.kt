/*
 * Shows the email notification settings screen as on/off switches. It asks the view model for the
 * email configuration once, shows the load state, and then draws the switches from the list in the
 * view model's state. The first entry is placed under the login-notification heading, and every
 * later entry is placed under the order-notification heading. Each switch sends its own entry back
 * to updateEmailConfig.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.ui.LoadStateContent
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.getBodyFont
import com.app.ui.theme.getItemFont
import com.app.ui.theme.itemTextStyle
import com.app.ui.ui.compose.Title
import com.app.ui.ui.compose.TitleContainer
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.kit.SwitchButton
import com.app.user.account.setting.vm.EmailSettingVM

@Composable
fun EmailSettingUI(navController : Nav3Controller) {
    // viewModel() returns the instance already held by the current ViewModelStoreOwner, so its
    // state survives recomposition.
    val viewModel: EmailSettingVM = viewModel()
    val uiState = viewModel.state
    
    // A Unit key runs this effect only on first composition, so recomposition does not fetch the
    // configuration again.
    LaunchedEffect(Unit) {
        viewModel.getEmailConfig()
    }
    
    // 加载状态拦截器
    LoadStateContent(loadState = uiState.loadState)

    // Both sections read uiState.emailConfig, so the switches redraw when the view model publishes
    // a new list.
    TitleContainer(
        header = {
            Title(stringResource(R.string.email_notice_manager), onClick = {
                navController.navigateBack()
            })
        },
        backgroundColor = colorResource(AppColor.current.titleBackground),
        content = {
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.login_notification),
                modifier = Modifier.height(32.dp).wrapContentHeight(Alignment.CenterVertically).padding(horizontal = 16.dp), style = bodyTextStyle(getBodyFont())
            )
            Box(modifier = Modifier.background(colorResource(AppColor.current.contentBackground), RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.TopStart) {
                // getOrNull keeps an empty list from throwing; in that case the login section
                // shows only its heading and an empty box.
                val item = uiState.emailConfig.getOrNull(0)
                item?.let {
                    // A switch is on only when the config value is exactly the string "1"; any
                    // other value, including "true", shows it off.
                    EmailSettingItem(title = it.getTypeLabel(), checked = (it.getConfigValue() == "1")) {
                        viewModel.updateEmailConfig(it)
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.order_notification),
                modifier = Modifier.height(32.dp).wrapContentHeight(Alignment.CenterVertically).padding(horizontal = 16.dp), style = bodyTextStyle(getBodyFont())
            )
            Column(modifier = Modifier.background(colorResource(AppColor.current.contentBackground), RoundedCornerShape(12.dp)), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The loop starts at 1 because entry 0 belongs to the login section. With size 3
                // it draws entries 1 and 2; with size 0 or 1 it draws nothing.
                for(i in 1 until uiState.emailConfig.size){
                    EmailSettingItem(title = uiState.emailConfig[i].getTypeLabel(), checked = (uiState.emailConfig[i].getConfigValue() == "1")) {
                        // The tapped entry is passed as it is, and the switch's shown state comes
                        // back only through uiState.
                        viewModel.updateEmailConfig(uiState.emailConfig[i])
                    }
                }
            }
        }
    )
}

@Composable
fun EmailSettingItem(title : String, checked : Boolean,  onClick: () -> Unit) {
    Row(
        modifier = Modifier.height(48.dp).padding(horizontal = 16.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        
        // weight(1f) gives the label the leftover width so the switch stays at the end; long
        // labels shrink from 16 to 12 sp before being cut with an ellipsis.
        AutoSizeText(
            text = title,
            modifier = Modifier.weight(1f),
            style = itemTextStyle(getItemFont()),
            overflow = TextOverflow.Ellipsis,
            minFontSize = 12.sp,
            maxFontSize = 16.sp
        )
        SwitchButton(isSelected = checked, onClick = onClick)
    }
}
