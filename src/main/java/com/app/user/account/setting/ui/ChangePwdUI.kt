/*
 * Builds the change-password screen, with three password fields bound to the view model's state,
 * live rule checks on the new password and a submit button. Derived states recompute the length,
 * complexity and match results whenever the fields they read change. The button is enabled only
 * when all three checks succeed and the original password is non-empty; a click then calls the
 * view model's changePwdEvent. ConditionRow draws each check result as an icon and a line of text.
 * On first composition the view model receives the nav controller.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.ui.LoadStateContent
import com.app.ui.theme.AppColor
import com.app.ui.theme.buttonTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.regularTextStyle
import com.app.ui.theme.themedButtonStyle
import com.app.ui.theme.themedLabelStyle
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.CheckEnter
import com.app.ui.ui.compose.InputPasswordBox
import com.app.ui.ui.compose.Title
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateLastClickTime
import com.app.ui.ui.dialog.showMessageDialog
import com.app.user.account.setting.vm.ChangePwdVM
import com.app.user.account.setting.vm.ConditionType

@Composable
fun ChangePwdUI(navController: Nav3Controller) {
    val viewModel: ChangePwdVM = viewModel()
    val uiState = viewModel.state
    val event = viewModel.event

    // Empty text gives None, so no rule shows as failed before the user types. For example, 7
    // characters gives Fail, 12 gives Success and 16 gives Fail.
    val checkLength = remember {
        derivedStateOf {
            val value = uiState.newPassword.value
            val length = value.text.length
            when {
                length == 0 -> ConditionType.None
                length in 8..15 -> ConditionType.Success
                else -> ConditionType.Fail
            }
        }
    }

    // The new password needs at least one uppercase letter and at least one digit. "Abcdefg1"
    // gives Success, while "abcdefg1" fails at the uppercase test and "Abcdefgh" fails at the
    // digit test. Both tests use Kotlin's Unicode-aware Char checks, so non-Latin capitals and
    // digits also count.
    val checkComplexity = remember {
        derivedStateOf {
            val value = uiState.newPassword.value.text
            if (value.isEmpty()) return@derivedStateOf ConditionType.None
            if (!value.any { it.isUpperCase() }) return@derivedStateOf ConditionType.Fail
            val containsNumber = value.any { it.isDigit() }
            if (containsNumber) ConditionType.Success else ConditionType.Fail
        }
    }

    // The block reads both fields, so it recomputes when either one changes. If the confirmation
    // is empty, the result is None even when the new password is filled. Otherwise it needs an
    // exact, case-sensitive match.
    val checkMatch = remember {
        derivedStateOf {
            val value = uiState.newPasswordConfirm.value.text
            if (value.isEmpty()) return@derivedStateOf ConditionType.None
            val password = uiState.newPassword.value.text
            if (value == password) ConditionType.Success else ConditionType.Fail
        }
    }

    // None is not Success, so any empty new or confirmation field keeps the button disabled. The
    // original password only has to be non-empty; no rules are checked against it here.
    val enableClick = remember {
        derivedStateOf {
            checkLength.value == ConditionType.Success &&
                    checkComplexity.value == ConditionType.Success &&
                    checkMatch.value == ConditionType.Success &&
                    uiState.password.value.text.length > 0
        }
    }

    // The effect is keyed on Unit, so setController runs once when the screen enters composition
    // and not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.setController(navController)
    }
    showMessageDialog(uiState.isShowSamePwdDialog, uiState.errorMsg.value)
    LoadStateContent(loadState = uiState.loadState)
    AppTitleUI(title = {
        Title(stringResource(R.string.change_login_password), onClick = { navController.goBack() })
    }, 32.dp) {
        Spacer(modifier = Modifier.height(12.dp))
        Text(text = stringResource(R.string.password_origin), style = themedLabelStyle(regularTextStyle()))
        Spacer(modifier = Modifier.height(8.dp))
        // All three fields pass the same checks list of MaxLength(15) and PASSWORD. Each field
        // writes straight into its uiState holder, and the derived states above read from those
        // holders.
        InputPasswordBox(
            uiState.password,
            hint = stringResource(R.string.input_password_origin),
            checks = listOf(CheckEnter.MaxLength(15), CheckEnter.PASSWORD),
            backgroundColor = colorResource(id = AppColor.current.inputBackground()),
            brush = SolidColor(colorResource(id = AppColor.current.primary()))
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(text = stringResource(R.string.password_new), style = themedLabelStyle(regularTextStyle()))
        Spacer(modifier = Modifier.height(8.dp))
        InputPasswordBox(
            uiState.newPassword,
            hint = stringResource(R.string.input_password),
            checks = listOf(CheckEnter.MaxLength(15), CheckEnter.PASSWORD),
            backgroundColor = colorResource(id = AppColor.current.inputBackground()),
            brush = SolidColor(colorResource(id = AppColor.current.primary()))
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The confirmation field uses the same label string as the new-password field; only its
        // hint differs.
        Text(text = stringResource(R.string.password_new), style = themedLabelStyle(regularTextStyle()))
        Spacer(modifier = Modifier.height(8.dp))
        InputPasswordBox(
            uiState.newPasswordConfirm,
            hint = stringResource(R.string.input_password_again),
            checks = listOf(CheckEnter.MaxLength(15), CheckEnter.PASSWORD),
            backgroundColor = colorResource(id = AppColor.current.inputBackground()),
            brush = SolidColor(colorResource(id = AppColor.current.primary()))
        )
        Spacer(modifier = Modifier.height(16.dp))
        ConditionRow(
            stringResource(id = R.string.password_rule_length),
            checkLength.value
        )
        Spacer(modifier = Modifier.height(8.dp))
        ConditionRow(
            stringResource(id = R.string.password_rule_complexity),
            checkComplexity.value
        )
        Spacer(modifier = Modifier.height(8.dp))
        ConditionRow(
            stringResource(id = R.string.password_rule_match),
            checkMatch.value
        )
        Spacer(modifier = Modifier.height(32.dp))
        // The background colour follows enableClick. The Box is still clickable when disabled, and
        // the click handler checks enableClick again before it fires the event.
        Box(
            modifier = Modifier
                .height(44.dp)
                .fillMaxWidth()
                .background(
                    if (enableClick.value) colorResource(id = AppColor.current.primary()) else colorResource(
                        id = AppColor.current.disabled()
                    ),
                    RoundedCornerShape(100.dp)
                )
                .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                    // Ignore clicks within 200 ms of the previous one
                    val now = System.currentTimeMillis()
                    // Suppose the last click was at 1000 ms. A tap at 1150 gives 950, which is
                    // less than 1000, so it is dropped and the stored time stays at 1000. A tap at
                    // 1250 passes. The time is stored even when the button is disabled, so a tap
                    // on the disabled button also starts a new 200 ms window.
                    if (now - 200 >= lastClickTime()) {
                        if (enableClick.value) event.changePwdEvent.invoke()
                        updateLastClickTime(now)
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.user_verify_next_step),
                style = themedButtonStyle(buttonTextStyle())
            )
        }
    }
}

/**
 * Maps a ConditionType to an icon and colours. None and Success share the finished icon and the
 * secondary text colour and differ only in the icon tint. Fail switches to the error icon and uses
 * the error colour for both icon and text. Every branch assigns all three vals, so the when must
 * stay exhaustive, and any new ConditionType needs its own branch.
 */
@Composable
fun ConditionRow(text: String, type: ConditionType) {
    val icon: Painter
    val textColor: Color
    val iconTint: Color
    when (type) {
        ConditionType.None -> {
            icon = painterResource(id = R.drawable.icon_finished)
            textColor = colorResource(id = AppColor.current.textSecondary())
            iconTint = colorResource(id = AppColor.current.iconDefault())
        }

        ConditionType.Success -> {
            icon = painterResource(id = R.drawable.icon_finished)
            textColor = colorResource(id = AppColor.current.textSecondary())
            iconTint = colorResource(id = AppColor.current.success())
        }

        ConditionType.Fail -> {
            icon = painterResource(id = R.drawable.icon_pwd_error)
            textColor = colorResource(id = AppColor.current.error())
            iconTint = colorResource(id = AppColor.current.error())
        }
    }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Icon(
            icon,
            contentDescription = "",
            modifier = Modifier.size(12.dp),
            tint = iconTint
        )
        Spacer(modifier = Modifier.width(4.dp))
        // The copy call replaces only the colour of regularTextStyle, so the other style settings
        // stay the same while the colour follows the condition.
        Text(text = text, style = regularTextStyle().copy(color = textColor))
    }
}
