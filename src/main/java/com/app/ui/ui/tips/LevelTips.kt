/*
 * Shows a tip banner with a button, but only while a shared view-mode flag is set. Tapping the
 * button is debounced against a shared last-click time. A tap that passes asks the SSO repository
 * to promote the account. On success it refreshes the stored user level, clears the flag to hide
 * the banner and shows a toast.
 */
package com.app.ui.ui.tips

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.defaultTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.toast.ToastUtils
import com.app.ui.viewmodel.LocalViewMode
import com.app.base.bean.user.LocalUserUtils
import com.app.net.repository.SSORepository

import kotlinx.coroutines.launch

@Composable
fun LevelTipsIfViewMode() {
    // The flag is read on every composition, so the banner is composed only while it is true.
    if (LocalViewMode.showLevelTips.value) {
        LevelTipsContent()
    }
}

@Composable
fun LevelTipsContent() {
    // The scope is tied to this composition, so a pending promote request is cancelled if the
    // banner leaves composition.
    val scope = rememberCoroutineScope()
    Row(
        Modifier.fillMaxWidth().height(60.dp).background(colorResource(AppColor.current.tipsBackground())).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the tip text the width left after the 16 dp spacer and the 60 dp
        // button, so long text wraps instead of crowding the button.
        Text(text = stringResource(id = R.string.level_change_tips),Modifier.weight(1f), color = colorResource(AppColor.current.tipsAccent()), style = defaultTextStyle())
        Spacer(Modifier.width(16.dp))
        Box(
            modifier = Modifier.width(60.dp).height(28.dp)
                .background(colorResource(AppColor.current.tipsAccent()), RoundedCornerShape(100.dp))
                .clickable(MutableInteractionSource(), null, onClick = {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Ignore clicks within 200 ms of the last accepted one
                    if (currentTimeMillis - 200 >= lastClickTime) {
                        scope.launch {
                            val repo = SSORepository.promoteAccount()
                            // On failure nothing changes: the banner stays and no message is
                            // shown.
                            if (repo.isSuccess) {
                                // The level is refreshed before the flag is cleared, so the stored
                                // user reflects the promotion by the time the banner disappears.
                                LocalUserUtils.refreshLevel()
                                LocalViewMode.showLevelTips.value = false
                                ToastUtils.showErrToastFromRes(R.string.changed_lv2_hk)
                            }
                        }
                        // The time is stored as soon as the request is launched, so the 200 ms
                        // window counts from the tap, not from the response.
                        lastClickTime = currentTimeMillis
                    }
                }),
            contentAlignment = Alignment.Center
        ) {
            Text(text = stringResource(id = R.string.change), style = defaultTextStyle())
        }
    }
}
