/*
 * Builds the email login form: an account field with an optional dropdown of saved accounts, and a
 * password field below it. LoginEmailUI reads the account and password states from LoginEmailState
 * and passes the account state and the delete and update events to LoginInputAccountUI. One
 * rotation angle holds whether the dropdown is open and also turns the trailing arrow icon. Every
 * tap handler checks and updates the shared lastClickTime, which gives a common 200 ms debounce.
 * Saved accounts come from LocalUserUtils.appUserList, and the arrow and menu appear only when
 * that list holds more than one entry.
 */
package com.app.user.account.login.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.base.bean.user.AppUserBean
import com.app.base.bean.user.LocalUserUtils
import com.app.ui.theme.AppColor
import com.app.ui.theme.defaultFont
import com.app.ui.theme.textStyle
import com.app.ui.theme.themeColor
import com.app.ui.ui.compose.CheckEnter
import com.app.ui.ui.compose.InputBox
import com.app.ui.ui.compose.InputPasswordBox
import com.app.ui.ui.compose.autoSizeText.pxToDp
import com.app.ui.ui.compose.lastClickTime
import com.app.user.account.login.state.LoginEmailState

/**
 * Lays out the account input, a 16 dp gap and the password input. The MutableState objects from
 * LoginEmailState are passed on as they are, so both input boxes work on the same state that
 * LoginEmailState holds.
 */
@Composable
internal fun LoginEmailUI(loginEmailState: LoginEmailState) {
    val account = loginEmailState.state.account
    LoginInputAccountUI(
        account,
        loginEmailState.event.deleteAccountEvent,
        loginEmailState.event.updateAccountEvent
    )
    Spacer(modifier = Modifier.height(16.dp))
    val password = loginEmailState.state.password
    // The password field takes a length check of 15 and the PASSWORD check. Background and border
    // use the same theme color, so the border does not stand out from the fill.
    InputPasswordBox(password,
        hint = stringResource(R.string.user_login_pwd_hint),
        backgroundColor = themeColor(AppColor.current.inputBackground()),
        borderColor = themeColor(AppColor.current.inputBackground()),
        hintColor = themeColor(AppColor.current.textHint()),
        checks = listOf(CheckEnter.MaxLength(15), CheckEnter.PASSWORD)
    )

}

/**
 * Account input with a trailing arrow that opens a menu of saved accounts. Picking a row calls
 * onUpdateAccountClick and closes the menu. Tapping a row's delete icon calls onDeleteAccountClick
 * and leaves the menu open.
 */
@Composable
fun LoginInputAccountUI(
    input: MutableState<TextFieldValue>,
    onDeleteAccountClick: (AppUserBean) -> Unit,
    onUpdateAccountClick: (AppUserBean) -> Unit,
) {
    // Holds the field's measured width in pixels. It is 0 until the first layout pass and is later
    // converted to dp, so the dropdown matches the field's width.
    val width = remember { mutableIntStateOf(0) }
    val big = Modifier
        .fillMaxWidth()
        .onGloballyPositioned { coords ->
            width.intValue = coords.size.width
        }

    Box(modifier = big) {
        // Holds both the menu state and the arrow's turn. It starts at 180, which is closed, and
        // each toggle adds 180. The menu is open whenever the angle is a multiple of 360, so 180
        // is closed, 360 is open and 540 is closed again.
        val rotationAngle = remember { mutableFloatStateOf(180f) }
        InputBox(
            input = input,
            hint = stringResource(R.string.user_login_account_hint),
            checks = listOf(CheckEnter.NoSpaces),
            backgroundColor = themeColor(AppColor.current.inputBackground()),
            borderColor = themeColor(AppColor.current.inputBackground()),
            hintColor = themeColor(AppColor.current.textHint()),
            borderWidth = 1.dp,
            brush = SolidColor(themeColor(AppColor.current.textHint())),
            textStyle = textStyle(
                style = defaultFont().copy(color = themeColor(AppColor.current.inputText()))
            ),
            alignment = Alignment.CenterStart,
            trailingIcon = {

                if (LocalUserUtils.appUserList.value.size > 1) {
                    // The whole trailing row, spacer included, is the tap target for the toggle,
                    // and it shows no ripple because indication is null.
                    Row(
                        modifier = Modifier
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null,
                                onClick = {
                                    // 处理点击事件
                                    val time = System.currentTimeMillis()
                                    if (time - 200 >= lastClickTime) {
                                        // This runs only if at least 200 ms have passed since the
                                        // last accepted tap. For example, with lastClickTime at
                                        // 1000, a tap at 1150 is ignored and a tap at 1200 is
                                        // accepted. lastClickTime is shared, so a recent tap on a
                                        // menu row also blocks this toggle.
                                        rotationAngle.floatValue += 180f
                                        lastClickTime = time
                                    }
                                }
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(modifier = Modifier.width(16.dp))
                        // Rotation follows the angle, so the arrow turns half a turn each time the
                        // menu opens or closes.
                        Icon(
                            painter = painterResource(id = R.drawable.icon_jiantou_top),
                            contentDescription = "logo",
                            modifier = Modifier
                                .size(16.dp)
                                .rotate(rotationAngle.floatValue),
                            tint = themeColor(AppColor.current.iconTint())
                        )
                    }
                }


            }
        )
        // Uses the same more-than-one-account condition as the arrow, so the menu cannot exist
        // without a way to open it.
        if (LocalUserUtils.appUserList.value.size > 1) {
            // The open state is derived from the angle rather than stored. A dismiss, such as a
            // tap outside the menu, adds 180 without the debounce and moves the angle from an open
            // value such as 360 to 540, which is closed.
            DropdownMenu(
                expanded = rotationAngle.floatValue % 360f == 0f,
                onDismissRequest = { rotationAngle.floatValue += 180f },
                modifier = Modifier
                    .width((width.intValue.pxToDp()))
                    .padding(horizontal = 0.dp)
                    .shadow(
                        elevation = 8.dp,
                        ambientColor = Color(0xFF1D1D1D).copy(alpha = 0.08f), // 环境色
                        spotColor = Color(0xFF1D1D1D).copy(alpha = 0.08f)    // 聚光色
                    ),
                offset = DpOffset(0.dp, 5.dp),
                containerColor = themeColor(AppColor.current.surface()),
                shape = RoundedCornerShape(6.dp)
            ) {
                // Rows alternate colors by index: even rows use surface and odd rows use
                // surfaceVariant. The background fills the whole 48 dp row, but the tap area
                // starts inside the 16 dp horizontal padding because clickable comes after
                // padding.
                LocalUserUtils.appUserList.value.forEachIndexed { i, appUserBean ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .background(
                                color = if (i % 2 == 0) themeColor(AppColor.current.surface())
                                else themeColor(AppColor.current.surfaceVariant())
                            )
                            .padding(horizontal = 16.dp)
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null,
                                onClick = {
                                    val time = System.currentTimeMillis()
                                    if (time - 200 >= lastClickTime) {
                                        // Adding 180 closes the menu before the chosen account is
                                        // reported to the caller.
                                        rotationAngle.floatValue += 180
                                        onUpdateAccountClick(appUserBean)
                                        lastClickTime = time
                                    }
                                }
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Weight 1f lets the account text take the free width, which pushes the
                        // delete icon to the row's end.
                        Text(
                            appUserBean.account,
                            modifier = Modifier.weight(1f),
                            style = textStyle(defaultFont())
                        )
                        // The delete icon has its own clickable, so a tap on it deletes without
                        // selecting the row. It leaves the angle unchanged, and the menu stays
                        // open.
                        Icon(
                            painter = painterResource(id = R.mipmap.kit_del),
                            contentDescription = "",
                            modifier = Modifier
                                .size(16.dp)
                                .clickable(
                                    interactionSource = MutableInteractionSource(),
                                    indication = null,
                                    onClick = {
                                        // 处理点击事件
                                        val time = System.currentTimeMillis()
                                        if (time - 200 >= lastClickTime) {
                                            // Only reports the account. The rows redraw from
                                            // appUserList, and if that list shrinks to one entry,
                                            // the menu and the arrow stop being composed.
                                            onDeleteAccountClick.invoke(appUserBean)
                                            lastClickTime = time
                                        }
                                    }
                                ),
                            tint = themeColor(AppColor.current.iconTint())
                        )
                    }
                }

            }
        }
    }
}
