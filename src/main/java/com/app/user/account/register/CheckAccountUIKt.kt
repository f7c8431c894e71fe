/*
 * Builds the account-check screen in Compose. CheckAccountUI gets a CheckAccountVM, runs its init
 * with the nav controller once, blocks system back, drives a one-second phone countdown from the
 * state's flags, and hosts the area-code picker plus a titled container whose body comes from
 * CheckAccountContentLambda. The focus flags and the picker visibility are remembered here and
 * passed down to that body. BorderedContainer draws a 48dp rounded input frame whose border colour
 * follows a focus flag, and renderBorderedContainer exposes it inside the module.
 * TheBottomAchieveArea is a tappable row that opens the find-account screen.
 */
package com.app.user.account.register

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.isDigitsOnly
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.ui.nav.UserScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.appFontFamily
import com.app.ui.theme.appTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.TitleContainer
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.composeImage
import com.app.user.account.login.ui.AreaCodeUI
import com.app.user.account.register.viewModel.CheckAccountVM
import kotlinx.coroutines.delay

@Composable
fun CheckAccountUI(
    navController: Nav3Controller,
    bizId: String = "true",
    sessionKey: String = ""
) {
    // viewModel() scopes the VM to the current ViewModelStoreOwner, so the same instance and its
    // state survive recomposition.
    val viewModel: CheckAccountVM = viewModel()
    val state = viewModel.state
    val event = viewModel.event

    // 区号选择面板是否显示
    val areaCodeVisible = remember { mutableStateOf(false) }
    // These flags live in remember rather than in the VM, so they start again as false when this
    // composable leaves and re-enters composition.
    val isPhoneFocused = remember { mutableStateOf(false) }
    val isAccountFocused = remember { mutableStateOf(false) }
    val isCodeFocused = remember { mutableStateOf(false) }

    // Keyed on Unit, init runs once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.init(navController)
    }
    // The empty handler consumes the system back press, so the header arrow is the only way back.
    BackHandler {
        //禁止返回
    }

    // 手机号验证码倒计时
    LaunchedEffect(state.isPhoneCountDown.value) {
        // The effect restarts each time isPhoneCountDown changes. With the flag true and 60
        // seconds left, it ticks 60 times over about a minute and stops at 0. If the flag turns
        // false mid-count, the effect is relaunched, the loop condition fails at once, and the
        // remaining seconds stay as they were.
        while (state.isPhoneCountDown.value && state.countDownPhoneSeconds.value > 0) {
            delay(1000)
            state.countDownPhoneSeconds.value--
        }
        // Clearing the flag here relaunches the effect once with false, and that run exits
        // straight away.
        state.isPhoneCountDown.value = false
    }
    // 区号选择UI
    AreaCodeUI(areaCodeVisible) {
        // The picked entry's countryCode replaces the phone prefix in shared state.
        state.phoneCode.value = it.countryCode
    }
    TitleContainer(
        header = {
            Row(
                modifier = Modifier.height(36.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Tapping the back arrow pops the back stack, since system back does nothing on
                // this screen.
                composeImage(
                    res = R.mipmap.app_jiantou_back,
                    modifier = Modifier
                        .size(24.dp)
                        .click(200) { navController.popBackStack() },
                    tintColor = colorResource(AppColor.current.iconTint())
                )
            }
        },
        content = {
            CheckAccountContentLambda(state, bizId, navController, isAccountFocused, isPhoneFocused, areaCodeVisible, isCodeFocused, event, sessionKey)(this)
        }
    )
}

/**
 * Thin internal wrapper so other files in the module can reach the private BorderedContainer.
 */
@Composable
internal fun renderBorderedContainer(isBorderFocused: Boolean, content: @Composable () -> Unit) = BorderedContainer(isBorderFocused, content)

@Composable
private fun BorderedContainer(
    selected: Boolean, content: @Composable () -> Unit
) {
    // The unfocused border uses the same colour as the fill, so only the focused state shows a
    // visible outline.
    val normalBorder = colorResource(AppColor.current.inputBackground())
    val selectedBorder = colorResource(AppColor.current.inputFocusedBorder())
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(
                color = colorResource(AppColor.current.inputBackground()),
                shape = RoundedCornerShape(8.dp)
            )
            .border(
                width = 1.dp,
                color = if (selected) selectedBorder else normalBorder,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Content is centred vertically and starts after 16dp of horizontal padding.
        content()
    }
}

@Composable
fun TheBottomAchieveArea(navController: Nav3Controller) {
    Row(
        modifier = Modifier.clickable {
            UserScreen.navigateToFindAccount(navController)
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Padding comes after size, so the 2dp top inset is taken from inside the 18dp box and
        // shifts the icon down.
        composeImage(
            R.mipmap.icon_show_failed,
            modifier = Modifier
                .size(18.dp)
                .padding(top = 2.dp),
            tintColor = colorResource(AppColor.current.iconTint())
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = stringResource(R.string.user_account_achieve_str),
            style = appTextStyle(fontFamily = appFontFamily()),
        )
    }
}
