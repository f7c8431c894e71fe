/*
 * Shows the list of devices signed in to the account and lets the user remove one. DeviceSettingUI
 * gets a DeviceSettingVM and hands its state to State2LazyColumn, which loads and refreshes rows
 * through vm.getDeviceList. Each row is drawn by DeviceItem. Pressing Remove on a row calls
 * event.showRemoveDialog with that device, which should make state.isShowRemoveDialog show the
 * confirm dialog. Confirming then calls event.confirmRemove, which takes no device argument.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.net.api.sso.response.DeviceInfo
import com.app.ui.base.PageUiState
import com.app.ui.theme.AppColor
import com.app.ui.theme.baseFont
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.primaryFont
import com.app.ui.theme.titleStyle
import com.app.ui.ui.compose.State2LazyColumn
import com.app.ui.ui.compose.Title
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.click
import com.app.ui.ui.kit.dialog.SureTwoBtDialog
import com.app.ui.nav.UserScreen
import com.app.user.account.setting.vm.DeviceSettingVM

/**
 * Draws one device row with its details on the left and a Remove pill on the right. Any null text
 * field is shown as "--", so a device with no city shows its login time followed by "--".
 */
@Composable
fun DeviceItem(
    info: DeviceInfo,
    removeClick: () -> Unit,
) {
    Row(
        // The row takes the clicks without doing anything itself
        modifier = Modifier.fillMaxWidth().click { }.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = info.deviceName ?: "--",
                    overflow = TextOverflow.Ellipsis,
                    style = primaryFont().titleStyle(),
                )
                // The spacer sits inside the condition, so a device that isn't the current one
                // gets no gap after its name.
                if (info.isCurrentDevice) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Box(
                        modifier = Modifier
                            .background(
                                AppColor.current().tagBackground().colorResource(),
                                RoundedCornerShape(4.dp)
                            )
                            .padding(horizontal = 4.dp, vertical = 2.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.this_phone),
                            style = baseFont().copy(color = AppColor.current().tagText()
                                .colorResource()),
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = info.deviceType ?: "--",
                style = baseFont().bodyStyle(),
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = info.latestLoginTime ?: "--",
                    style = baseFont().bodyStyle(),
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(
                    text = info.latestLoginCity ?: "--",
                    style = baseFont().bodyStyle(),
                )
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        // The Remove pill is drawn only for devices that aren't the current one. A row with
        // isCurrentDevice true gets the tag next to its name and no Remove pill, so removeClick
        // can't fire for it.
        if (!info.isCurrentDevice) {
            // click comes before background and padding in the chain, so the whole padded pill is
            // the tap target, not just the text.
            Box(
                modifier = Modifier.click { removeClick() }
                    .background(
                        AppColor.current().removeBackground().colorResource(),
                        RoundedCornerShape(100.dp)
                    )
                    .padding(horizontal = 12.dp, vertical = 3.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.app_remove),
                    style = baseFont().copy(color = AppColor.current().tagText().colorResource()),
                )
            }
        }
    }
}

@Composable
fun DeviceSettingUI(navController: Nav3Controller) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recomposition
    // reuses the same state and list.
    val vm = viewModel<DeviceSettingVM>()
    val state = vm.state
    val event = vm.event
    // The dialog's visibility follows state.isShowRemoveDialog. Only the confirm action is wired
    // here, and it goes through the event object rather than through a device captured in this
    // lambda.
    SureTwoBtDialog(
        state.isShowRemoveDialog, stringResource(R.string.remove_device_content),
        sureBtText = stringResource(R.string.app_remove),
        onSureClick = {
            // 执行移除设备操作
            event.confirmRemove()
        }
    )
    AppTitleUI(
        title = {
            Title(
                stringResource(R.string.login_device_mananger),
                {
                    // The title's trailing action is a text link that opens the login history
                    // screen.
                    Text(
                        text = stringResource(R.string.login_history),
                        style = primaryFont().titleStyle(),
                        modifier = Modifier.click {
                            UserScreen.navigateToHistoryLogin(navController)
                        }
                    )
                },
                { navController.back() })
        },
        backgroundColor = AppColor.current().titleBackground().colorResource(),
    ) {
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))
        // weight(1f) makes the rounded list panel fill the height left between the two 16dp
        // spacers.
        Column(
            modifier = Modifier.weight(1f).background(
                AppColor.current().listBackground().colorResource(),
                RoundedCornerShape(12.dp)
            ),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // The state is passed on as PageUiState<Any> so the generic list can render it.
            // requestData runs vm.getDeviceList for loading, and with pullEnabled set it also runs
            // for pull-to-refresh. The footer and empty-state views are turned on as well.
            State2LazyColumn(
                uiState = state as PageUiState<Any>,
                requestData = {
                    vm.getDeviceList()
                },
                pullEnabled = true,
                showFooter = true,
                showEmptyState = true,
                showItem = { item ->
                    (item as DeviceInfo?)?.let {
                        DeviceItem(it) {
                            // Passes the tapped row's DeviceInfo, so the dialog that follows is
                            // tied to this device.
                            event.showRemoveDialog(it)
                        }
                    }
                }
            )
        }
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))
    }
}
