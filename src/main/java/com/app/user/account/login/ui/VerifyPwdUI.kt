/*
 * Renders a password re-verification screen in Compose, backed by VerifyPwdVM. The screen reads
 * the view model's state for the loading indicator and the password field, and routes taps to its
 * event callbacks for submit and forgotten password. The view model is initialized once with the
 * navigation controller and register key when the screen first composes. Both tappable actions
 * pass through one 200 ms debounce built on the lastClickTime and setLastClickTime helpers.
 */
package com.app.user.account.login.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.ui.LoadStateContent
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.buttonFont
import com.app.ui.theme.buttonTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.linkFont
import com.app.ui.theme.subtitleFont
import com.app.ui.theme.titleFont
import com.app.ui.theme.titleTextStyle
import com.app.ui.ui.compose.BackIconButton
import com.app.ui.ui.compose.CheckEnter
import com.app.ui.ui.compose.InputPasswordBox
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.autoCloseKeyboard
import com.app.ui.ui.compose.setLastClickTime
import com.app.ui.ui.compose.statusBarHeight
import com.app.user.account.login.viewmodel.VerifyPwdVM

/**
 * A composable screen for verifying user password.
 *
 * This function initializes a ViewModel to handle password verification logic,
 * reads its state, and displays a UI that allows the user to enter their
 * password and submit it for verification. It also handles navigation back
 * and provides options for forgotten passwords.
 *
 * @param navController The navigation controller to handle screen transitions.
 * @param registerKey Key handed to the view model when the screen starts.
 */
@Composable
fun VerifyPwdUI(navController: Nav3Controller, registerKey: String) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so recomposition
    // reuses the same object that receives initialize.
    val viewModel: VerifyPwdVM = viewModel()
    val state = viewModel.state
    val event = viewModel.event
    // Keyed on Unit, this effect runs once when the screen enters composition, not on each
    // recomposition; a later change of registerKey does not reach the view model.
    LaunchedEffect(Unit) {
        viewModel.initialize(navController, registerKey)
    }

    // The loading state comes from the view model's state and is emitted before the form column.
    LoadStateContent(state.loadState)

    Column(
        modifier = Modifier
            .autoCloseKeyboard()
            .background(colorResource(AppColor.colors.pageBackground))
            .fillMaxSize()
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The page background reaches the top edge, so this spacer keeps the header out from under
        // the status bar.
        Spacer(modifier = Modifier.height(statusBarHeight()))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back navigation goes straight to the controller without passing through the view
            // model.
            BackIconButton {
                navController.popBackStack()
            }
        }

        Spacer(modifier = Modifier.height(32.dp))

        Text(
            text = stringResource(R.string.verify_login_password),
            style = titleTextStyle(titleFont())
        )

        Spacer(modifier = Modifier.height(12.dp))

        Text(
            text = stringResource(R.string.user_device_verify_password),
            style = bodyTextStyle(subtitleFont())
        )

        Spacer(modifier = Modifier.height(24.dp))

        // The submit button's color and its click guard both read password.value.text, so an edit
        // made through InputPasswordBox changes the button on the next recomposition.
        val password = state.password
        // The checks list is passed through unchanged; InputPasswordBox is what applies
        // MaxLength(15) and PASSWORD to the input.
        InputPasswordBox(
            input = password,
            hint = stringResource(R.string.user_login_pwd_hint),
            checks = listOf(CheckEnter.MaxLength(15), CheckEnter.PASSWORD),
            hintColor = colorResource(AppColor.colors.hintText)
        )

        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.forgot_password),
                modifier = Modifier.clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    // Ignore clicks within 200 ms of the last accepted one
                    val currentClickTime = System.currentTimeMillis()
                    // Example: if the last accepted click was at 1000 ms, a click at 1150 gives
                    // 950, which is less than 1000, so it is ignored. A click at 1200 gives 1000,
                    // which is accepted. The timestamp moves only when a click is accepted.
                    if (currentClickTime - 200 >= lastClickTime()) {
                        event.forgetPwdEvent.invoke()
                        setLastClickTime(currentClickTime)
                    }
                },
                style = bodyTextStyle(linkFont())
            )
        }
        Spacer(modifier = Modifier.height(32.dp))

        // The color shows only whether the field is empty. The Box stays clickable in both cases,
        // so the emptiness check inside the click handler is what stops an empty submit.
        val buttonColor = colorResource(
            if (password.value.text.isNotEmpty()) AppColor.colors.buttonEnabled
            else AppColor.colors.buttonDisabled
        )

        // This Box serves as the submit button; indication = null means a tap shows no ripple.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .background(buttonColor, RoundedCornerShape(30.dp))
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    // Ignore clicks within 200 ms of the last accepted one
                    val currentClickTime = System.currentTimeMillis()
                    if (currentClickTime - 200 >= lastClickTime()) {
                        // With an empty password, no verify event is sent. The timestamp is still
                        // updated below, so a tap on the empty button opens a new 200 ms window
                        // that also blocks the forgot-password link.
                        if (password.value.text.isNotEmpty()) {
                            event.verifyEvent.invoke()
                        }
                        setLastClickTime(currentClickTime)
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.common_submit),
                style = buttonTextStyle(buttonFont())
            )
        }

        // This spacer adds space below the submit button at the end of the column.
        Spacer(modifier = Modifier.height(12.dp))
    }
}
