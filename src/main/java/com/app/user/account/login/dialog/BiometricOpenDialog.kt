/*
 * Decides, when the caller raises the show flag, whether to offer the current user a bottom sheet
 * for turning on biometric login, and reports back through handleEvent once the flow it starts is
 * finished. A launched effect reads two per-user flags from MMKVHelper: it either opens the sheet
 * or calls handleEvent straight away, then clears the caller's flag. From the sheet, the close and
 * skip buttons end the flow. The enable button checks the device and then runs the view model's
 * authentication, which hands off to either a notice dialog or a not-found dialog. Both of those
 * dialogs receive handleEvent as their callback, so the caller's flow can continue from any of
 * these paths.
 */
package com.app.user.account.login.dialog

import androidx.biometric.BiometricManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.R
import com.app.base.utils.mmkv.MMKVHelper
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.buttonStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.detailStyle
import com.app.ui.theme.resolveStyle
import com.app.ui.theme.resolveStyleColor
import com.app.ui.theme.titleStyle
import com.app.ui.ui.compose.clickRecord
import com.app.ui.ui.dialog.showNotFoundBiometricDialog
import com.app.ui.ui.kit.KitButton
import com.app.ui.ui.kit.dialog.BaseBottomDialog
import com.app.ui.utils.biometric.BiometricUtils
import com.app.user.account.login.viewmodel.BiometricOpenVM

/**
 * show is a one-shot trigger owned by the caller and is set back to false here. handleEvent is
 * either called directly or passed to a follow-up dialog, depending on which path the user takes.
 */
@Composable
fun BiometricOpenDialog(
    show: MutableState<Boolean>,
    handleEvent: () -> Unit
) {
    val context = LocalContext.current
    val viewModel: BiometricOpenVM = viewModel()
    val showBiometricOpenDialog = remember { mutableStateOf(false) }
    // Keyed on show.value, so the effect restarts on every change of the flag. It only does work
    // when the new value is true, and the reset to false restarts it once more with no effect.
    LaunchedEffect(show.value) {
        if (show.value) {
            // The sheet opens only when the user has not chosen "do not remind" and has not
            // already enabled biometric auth. If either flag is set, the prompt is skipped
            // entirely.
            if (!MMKVHelper.getNotReminderOpenBiometricAuth2(MMKVHelper.currentUserId) && !MMKVHelper.getEnabledBiometricAuth2(
                    MMKVHelper.currentUserId
                )
            ) {
                //未设置不再提醒 且 未开启，则显示 open biometric auth dialog
                showBiometricOpenDialog.value = true
            } else {
                //隐藏 open biometric auth dialog
                showBiometricOpenDialog.value = false
                //直接回调
                handleEvent()
            }
            // Clearing the flag makes the next true a real change of key, which relaunches the
            // effect. Without this reset, setting show to true a second time would not reopen the
            // check.
            show.value = false
        }
    }

    //open notice dialog
    val isShowNoticeDialog = remember { mutableStateOf(false) }
    // Hosted here but hidden until a successful authentication sets isShowNoticeDialog. Only its
    // callback continues the caller's flow on the success path.
    BiometricNoticeDialog(isShowNoticeDialog) {
        //直接回调
        handleEvent()
    }

    //not found biometric
    val isShowNotFoundBiometricDialog = remember { mutableStateOf(false) }
    // Opened when canAuthenticate returns anything other than BIOMETRIC_SUCCESS. handleEvent is
    // passed to it as its callback.
    showNotFoundBiometricDialog(isShowNotFoundBiometricDialog) {
        //直接回调
        handleEvent()
    }

    //open biometric auth
    BaseBottomDialog(showBiometricOpenDialog, dismissOnClickOutside = false) {
        BoxWithConstraints {
            // The sheet takes seven eighths of the space it is offered, for example 700dp when
            // maxHeight is 800dp.
            val maxHeightFloat =
                maxHeight * 7f / 8f
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(maxHeightFloat)
                    .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                //close button
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp, end = 16.dp),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    // Closing hides the sheet and continues right away, without going through the
                    // view model as the skip button does.
                    Image(
                        painterResource(R.drawable.area_btn_dialogclose),
                        contentDescription = "",
                        modifier = Modifier
                            .size(24.dp)
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null
                            ) {
                                // Throttles taps against clickRecord, which the skip button also
                                // reads and writes. With clickRecord at 1000, a tap at 1150 gives
                                // 950 and is ignored, while a tap at 1200 gives 1000 and is
                                // accepted.
                                val currentTime = System.currentTimeMillis()
                                if ((currentTime - 200) >= clickRecord){
                                    //隐藏 open biometric auth dialog
                                    showBiometricOpenDialog.value = false
                                    //直接回调
                                    handleEvent()
                                    // clickRecord is stamped only after an accepted tap, so
                                    // ignored taps do not extend the 200 ms window.
                                    clickRecord = currentTime
                                }

                            }
                    )
                }

                Spacer(modifier = Modifier.height(42.dp))

                Text(
                    stringResource(R.string.biometric_active_page_title),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    textAlign = TextAlign.Center,
                    style = titleStyle().resolveStyle()
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    stringResource(R.string.biometric_active_page_sub_title),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    textAlign = TextAlign.Center,
                    style = bodyStyle().resolveStyleColor()
                )
                // This spacer and the one after the image split the leftover column height
                // equally, which centres the illustration between the texts above it and the block
                // below.
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painterResource(R.drawable.bg_user_biometric_auth),
                    contentDescription = ""
                )
                Spacer(modifier = Modifier.weight(1f))

                Text(
                    stringResource(R.string.biometric_active_page_detail_title),
                    modifier = Modifier.padding(horizontal = 32.dp),
                    textAlign = TextAlign.Center,
                    style = detailStyle().resolveStyleColor()
                )
                Spacer(modifier = Modifier.height(12.dp))

                // The enable button has no tap throttle. Its result depends on canAuthenticate:
                // success starts authentication, and every other status code is treated as having
                // no usable biometric hardware.
                KitButton(
                    text = stringResource(R.string.biometric_active_page_enable_button_title),
                    horizontalPadding = 32.dp,
                    shape = RoundedCornerShape(100.dp),
                    enabled = true,
                    textStyle = buttonStyle().copy(
                        color = AppColor.current.buttonTextColor.colorResource()
                    ),
                    onClick = {
                        when (BiometricUtils.canAuthenticate(context)) {
                            // On success, handleEvent is not called here. The sheet swaps to the
                            // notice dialog, and the caller continues through that dialog's
                            // callback.
                            BiometricManager.BIOMETRIC_SUCCESS -> {
                                // 尝试不管三七二十一去进行一次验证
                                viewModel.authenticateBiometric {
                                    // On failure the dialog is hidden and handleEvent is called
                                    // directly, so the caller's flow continues from this path.
                                    if (it) {
                                        //隐藏 open biometric auth dialog
                                        showBiometricOpenDialog.value = false
                                        //显示 open biometric notice dialog
                                        isShowNoticeDialog.value = true
                                    } else {
                                        //隐藏 open biometric auth dialog
                                        showBiometricOpenDialog.value = false
                                        //直接回调
                                        handleEvent()
                                    }
                                }
                            }

                            else -> {
                                //隐藏 open biometric auth dialog
                                showBiometricOpenDialog.value = false
                                //无可用的生物验证设备
                                isShowNotFoundBiometricDialog.value = true
                            }
                        }
                    }
                )
                Spacer(modifier = Modifier.height(12.dp))

                //Skip button
                Box(
                    modifier = Modifier
                        .padding(horizontal = 32.dp, vertical = 11.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            val currentTime = System.currentTimeMillis()
                            if ((currentTime - 200) >= clickRecord){
                                // Hiding the sheet and calling handleEvent happen only when the
                                // view model invokes this callback. Whether that happens
                                // synchronously depends on skipBiometricOpen.
                                viewModel.skipBiometricOpen {
                                    //隐藏 open biometric auth dialog
                                    showBiometricOpenDialog.value = false
                                    //直接回调
                                    handleEvent()
                                }
                                // The tap is stamped as soon as it is accepted, so a second tap
                                // within 200 ms is ignored even if the view model has not called
                                // back yet.
                                clickRecord = currentTime
                            }
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = stringResource(R.string.biometric_active_page_close_button_title),
                        style = bodyStyle().copy(
                            color = AppColor.current.linkTextColor.colorResource()
                        )
                    )
                }

                // Bottom margin under the skip link, which is the last item in the fixed-height
                // column.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}
