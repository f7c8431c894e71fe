/*
 * Renders a scrollable list of the stored user accounts, where each row can switch to that
 * account, and in manage mode can also delete accounts other than the signed-in one. The
 * composable gets AccountSettingVM, gives it the navigation controller once, and sends every row
 * action through the view model's event object. It reads the account list and the current user
 * directly from LocalUserUtils. A local flag, toggled from the title bar, switches between switch
 * mode and manage mode. That flag sets the title, the action label, the per-row controls and
 * whether the add-account row is shown.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.user.LocalUserUtils
import com.app.ui.LoadStateContent
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.largeTextStyle
import com.app.ui.theme.normalTextStyle
import com.app.ui.theme.smallTextStyle
import com.app.ui.theme.textPrimary
import com.app.ui.theme.textSecondary
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.TitleBack
import com.app.ui.ui.compose.click
import com.app.user.account.setting.vm.AccountSettingVM

@Composable
internal fun AccountSettingUI(navController: Nav3Controller) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so recomposition
    // reuses the same view model and its state instead of creating a new one.
    val viewmodel: AccountSettingVM = viewModel()
    val event = viewmodel.event
    val state = viewmodel.state

    // Keyed on Unit, so the effect runs once when this screen enters composition, not on every
    // recomposition. A different navController passed in later would not be rebound.
    LaunchedEffect(Unit) {
        viewmodel.bindNavController(navController)
    }

    // In manage mode accounts can be deleted and the "add account" entry is hidden
    var isManagerAccount by remember { mutableStateOf(false) }
    // The view model's load state is passed here on every recomposition, as a sibling placed ahead
    // of the titled page.
    LoadStateContent(state.loadState)

    AppTitleUI(
        title = {
            TitleBack(
                title = stringResource(if (isManagerAccount) R.string.manage_accounts else R.string.switch_accounts),
                rightImageRow = {
                    val actionStr = stringResource(if (isManagerAccount) R.string.common_complete else R.string.app_manage)
                    Text(
                        text = actionStr,
                        modifier = Modifier.click {
                            // Flipping the flag recomposes the screen. Going from false to true
                            // changes the title to the manage string and the action to the
                            // complete string, shows a delete icon on each row and removes the add
                            // row. Tapping again reverses all of this.
                            isManagerAccount = !isManagerAccount
                        },
                        style = textPrimary(normalTextStyle())
                    )
                },
                onBack = {
                    navController.popBackStack()
                },
            )
        },
        navigationBarColor = colorResource(AppColor.colors.pageBackground)
    ) {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState())
        ) {
            // Each account yields a 16dp spacer followed by a 64dp rounded card.
            LocalUserUtils.appUserList.value.forEach {
                // Keyed by the row's account and the current user, so the flag is recomputed when
                // the list shifts or the signed-in account changes.
                val isCurrentAccount = remember(it, LocalUserUtils.appUser.value) { it == LocalUserUtils.appUser.value }
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    modifier = Modifier
                        .height(64.dp)
                        .fillMaxWidth()
                        .background(colorResource(AppColor.colors.cardBackground), RoundedCornerShape(12.dp))
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The delete icon and its 8dp gap exist only in manage mode, so switch mode
                    // rows start directly with the label.
                    if (isManagerAccount) {
                        Image(
                            painter = painterResource(R.drawable.icon_account_delete),
                            contentDescription = "delete",
                            modifier = Modifier.size(20.dp).click {
                                // The signed-in account is never passed to deleteAccount. Its tap
                                // is ignored, and the tint below shows the icon in the disabled
                                // color so the row signals this.
                                if (!isCurrentAccount) {
                                    event.deleteAccount(it)
                                }
                            },
                            colorFilter = ColorFilter.tint(
                                colorResource(
                                    if (isCurrentAccount) AppColor.colors.iconDisabled
                                    else AppColor.colors.iconDefault
                                )
                            )
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    // Shows the account prefix string, a space, then it.account. The weight(1f)
                    // takes all width left over, pushing the tag or login button to the row's end.
                    // In manage mode the current account's label turns secondary, matching its
                    // disabled delete icon.
                    Text(
                        text = stringResource(R.string.app_accounts) + " " + it.account,
                        modifier = Modifier.weight(1f),
                        style = if (isManagerAccount && isCurrentAccount) textSecondary(largeTextStyle())
                        else textPrimary(largeTextStyle())
                    )
                    // The two conditions here and below are complements, so every row shows
                    // exactly one of the current-login tag or the login button.
                    if (isCurrentAccount) {
                        Spacer(modifier = Modifier.width(8.dp))
                        Box(
                            modifier = Modifier.background(
                                colorResource(AppColor.colors.tagBackground),
                                RoundedCornerShape(4.dp)
                            ).padding(horizontal = 4.dp, vertical = 2.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = stringResource(R.string.current_login),
                                style = smallTextStyle().copy(color = colorResource(AppColor.colors.primary))
                            )
                        }
                    }
                    // The login button stays visible in manage mode as well. Tapping it hands this
                    // row's account to switchAccount, and only non-current accounts reach that
                    // call.
                    if (!isCurrentAccount) {
                        Box(
                            modifier = Modifier.background(
                                colorResource(AppColor.colors.primary),
                                RoundedCornerShape(32.dp)
                            ).padding(horizontal = 12.dp, vertical = 3.dp).click {
                                event.switchAccount(it)
                            },
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = stringResource(R.string.user_login),
                                style = smallTextStyle().copy(color = colorResource(AppColor.colors.onPrimary))
                            )
                        }
                    }
                }
            }
            // Adding is offered only outside manage mode, so the list cannot grow while accounts
            // are being deleted.
            if (!isManagerAccount) {
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    modifier = Modifier
                        .height(64.dp)
                        .fillMaxWidth()
                        .background(colorResource(AppColor.colors.cardBackground), RoundedCornerShape(12.dp))
                        .click {
                            event.addAccount()
                        }
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(R.drawable.icon_account_add),
                        contentDescription = "add",
                        modifier = Modifier.size(20.dp),
                        colorFilter = ColorFilter.tint(colorResource(AppColor.colors.primary))
                    )
                    // A 4dp gap separates the 20dp add icon from its label. Both are tinted with
                    // the primary color.
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        stringResource(R.string.add_accounts),
                        style = normalTextStyle().copy(color = colorResource(AppColor.colors.primary))
                    )
                }
            }
        }
    }
}
