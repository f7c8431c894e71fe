/*
 * Builds the account-check screen inside a caller's ColumnScope: an account field, then, while the
 * state's isPhoneVerify flag is set, phone and code fields with a hint row, and finally a submit
 * button and a bottom area. The class holds the UI state, event sink, session key and four
 * caller-owned MutableState flags. invoke calls CheckAccountContent, which reads those flags to
 * draw each container's border and hands them to the row builders. The submit button's enabled
 * rule and its click action both branch on isPhoneVerify, so that one flag switches the screen
 * between account-only confirmation and second verification.
 */
package com.app.user.account.register

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.buttonTextColor
import com.app.ui.theme.buttonTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.primaryStyle
import com.app.ui.theme.secondaryStyle
import com.app.ui.theme.titleTextStyle
import com.app.ui.ui.kit.KitButton
import com.app.user.account.register.viewModel.CheckAccountUIEvent
import com.app.user.account.register.viewModel.CheckAccountUIState

/**
 * The focus and dialog flags are created outside this class; reading their values while composing
 * subscribes this screen to them, so any change to them redraws the borders.
 */
class CheckAccountContentLambda (
    private val state: CheckAccountUIState,
    private val isPhone: String,
    private val navController: Nav3Controller,
    private val isAccountFocused: MutableState<Boolean>,
    private val isPhoneFocused: MutableState<Boolean>,
    private val isShowAreaDialog: MutableState<Boolean>,
    private val isCodeFocused: MutableState<Boolean>,
    private val event: CheckAccountUIEvent,
    private val sessionKey: String,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Lets an instance be called like a function from a Column body, passing that column's
        // scope through.
        scope.CheckAccountContent()
    }

    @Composable
    fun ColumnScope.CheckAccountContent() {
        // Background comes before both paddings, so it also fills the padded margin; the two
        // paddings add up to 32dp above and below and 16dp at each side.
        val modifier = Modifier
            .background(colorResource(AppColor.current.background))
            .fillMaxSize()
            .padding(horizontal = 0.dp, vertical = 32.dp)
            .padding(start = 16.dp, end = 16.dp)
        val isAccountFocused = isAccountFocused
        val isPhoneFocused = isPhoneFocused
        val isShowAreaDialog = isShowAreaDialog
        val isCodeFocused = isCodeFocused
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Kept with remember so the same requesters survive recomposition; the phone requester
            // goes to both the account row and the phone row.
            val phoneFocusRequester = remember { FocusRequester() }
            val codeFocusRequester = remember { FocusRequester() }

            Text(
                text = stringResource(R.string.user_profile_check_title),
                style = primaryStyle(titleTextStyle())
            )

            Spacer(modifier = Modifier.height(14.dp))

            Text(
                text = stringResource(R.string.user_profile_check_str),
                style = secondaryStyle(bodyTextStyle())
            )

            Spacer(modifier = Modifier.height(26.dp))

            Text(
                text = stringResource(R.string.user_input_account_str),
                style = primaryStyle(bodyTextStyle())
            )

            Spacer(modifier = Modifier.height(12.dp))
            // The border follows isAccountFocused, and the account row also receives that flag
            // together with the phone requester.
            renderBorderedContainer(
                isBorderFocused = isAccountFocused.value,
                content = { AccountInputRowContent(
                    state,
                    isPhone,
                    phoneFocusRequester,
                    isAccountFocused
                ).AccountInputRow() }
            )
            Spacer(modifier = Modifier.height(16.dp))
            
            // Once the chosen account asks for its phone to be verified, the phone and code fields
            // show, whichever way the user came here; submit then needs them filled.
            if (state.isPhoneVerify.value)
            {
                Text(
                    text = stringResource(R.string.user_title_check_phone_str),
                    style = primaryStyle(bodyTextStyle())
                )

                Spacer(modifier = Modifier.height(8.dp))

                renderBorderedContainer(
                    isBorderFocused = isPhoneFocused.value,
                    content = { PhoneRowContent(state,
                        phoneFocusRequester,
                        isShowAreaDialog,
                        isPhoneFocused).PhoneInputRow() }
                )

                Spacer(modifier = Modifier.height(12.dp))

                // This call takes five arguments, so it builds the code row of that type name, not
                // this class's member function of the same name, which takes none.
                renderBorderedContainer(
                    isBorderFocused = isCodeFocused.value,
                    content = { CheckAccountContent(state,
                        codeFocusRequester,
                        isCodeFocused,
                        event, sessionKey).Content() }
                )

                Spacer(modifier = Modifier.height(16.dp))
                Row(horizontalArrangement = Arrangement.Start,
                    verticalAlignment =  Alignment.Top) {
                    // The weighted spacer takes up the free width, which pushes the hint text to
                    // the row's end edge.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = stringResource(R.string.user_verify_not_receive_code),
                        style = secondaryStyle(bodyTextStyle())
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
            }

            Column(
                modifier = Modifier,
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Account-only check needs just the account; phone verification needs all fields
                val isSubmitEnabled by if (!state.isPhoneVerify.value) {
                    // The two remember calls sit in separate branches, so when isPhoneVerify
                    // flips, the branch just entered creates its own derived state rather than
                    // reusing the other.
                    remember { derivedStateOf { isAccountNotEmpty(state) } }
                } else {
                    remember { derivedStateOf { isFormValid(state) } }
                }

                KitButton(
                    stringResource(R.string.common_submit),
                    horizontalPadding = 0.dp,
                    shape= RoundedCornerShape(22.dp),
                    enabled = isSubmitEnabled,
                    onClick= remember(state, event, sessionKey)  { {
                        handleSubmit(state, event, sessionKey)}
                    },
                    textStyle = buttonTextStyle().copy(color =
                        buttonTextColor(AppColor.current)),
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The bottom area receives the same navController given to this class.
            TheBottomAchieveArea(navController)
        }
    }

    companion object {
        /**
         * True for any non-empty text, including text made only of spaces.
         */
        private fun isAccountNotEmpty(state: CheckAccountUIState) =
            state.accountNum.value.text.isNotEmpty()

        private fun isFormValid(state: CheckAccountUIState): Boolean {
            // The phone must be 7 to 15 characters long: "1234567" passes, "123456" (6) fails, and
            // a 16-character number fails. Length is counted in characters, so separators such as
            // spaces count too.
            val hasPhone = state.phoneNum.value.text.isNotEmpty() &&
                state.phoneNum.value.text.length in 7..15
            val hasCode  =  state.verifyCode.value.text.isNotEmpty()
            val hasAcc   = state.accountNum.value.text.isNotEmpty()
            return hasPhone && hasCode && hasAcc
        }

        private fun handleSubmit(
            state: CheckAccountUIState,
            event: CheckAccountUIEvent,
            sessionKey: String
        ) {
            // isPhoneVerify is read again when the button is clicked, so the action matches the
            // fields that are shown then; account-only mode sends the session key, while phone
            // verification calls its event with no arguments.
            if (!state.isPhoneVerify.value) event.confirmEvent(sessionKey)
            else event.secontVCerifyEvent()
        }
    }
}
