/*
 * Builds the notification settings screen: a system-permission row, a tip shown while
 * notifications are off, an order-news switch, and an entry row for email notices. The composable
 * gets a NotificationSettingVM scoped to the current ViewModelStoreOwner, reads its state to
 * choose what to draw, and sends taps to its event object. Two one-time effects run on entry. The
 * first passes the navigation controller to the view model and re-checks the system permission on
 * every resume. The second loads the message config. Back navigation from the title bar goes
 * straight to the controller.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.LocalLifecycleOwner

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.ui.LoadStateContent
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.captionStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.mediumTextStyle
import com.app.ui.theme.primaryStyle
import com.app.ui.ui.compose.Title
import com.app.ui.ui.compose.TitleContainer
import com.app.ui.ui.compose.click
import com.app.user.account.setting.vm.NotificationSettingVM

@Composable
fun NotificationSettingUI(navController: Nav3Controller) {
    // If no ViewModelStoreOwner is present in the composition, checkNotNull throws
    // IllegalStateException with this message, so the screen must be hosted under an owner.
    val owner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // The arguments are owner, key, factory and extras. With a null key and a null factory, the
    // owner's default factory is used. Extras come from the owner only when it supplies defaults,
    // otherwise they are empty. Recompositions get back the same instance for as long as the owner
    // lives.
    val vm = viewModel<NotificationSettingVM>(
        owner, null, null,
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
        else CreationExtras.Empty
    )
    // Captured here because the effect below adds its observer to this owner's lifecycle.
    val lifecycleOwner = LocalLifecycleOwner.current
    val state = vm.state
    val event = vm.event

    // Keyed on Unit, so it runs once each time the screen enters composition. The controller is
    // set before the observer is added, so it is already in place when the first resume-triggered
    // refresh runs.
    LaunchedEffect(Unit) {
        vm.setNav3Controller(navController)
        // Re-check the system permission whenever the screen comes back to the foreground
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // A lifecycle that is already resumed brings a newly added observer up to its
                    // state by sending ON_RESUME, so this refresh also runs right after the
                    // observer is registered.
                    vm.refreshNotificationPermission()
                }
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
    }

    LaunchedEffect(Unit) {
        // A separate Unit-keyed effect that loads the config once per entry into composition,
        // independent of the permission observer.
        vm.loadMsgConfig()
    }

    // Called with only the load state from the view model.
    LoadStateContent(loadState = state.loadState,)

    TitleContainer(
        header = {
            Title(stringResource(R.string.setting_cell_notification)) {
                navController.navigateBack()
            }
        },
        backgroundColor = AppColor.current.pageBackground.colorResource(),
        content = {
            Spacer(modifier = Modifier.height(16.dp))

            Row(
                modifier = Modifier
                    .height(48.dp)
                    .fillMaxWidth()
                    .background(
                        color = AppColor.current.cardBackground.colorResource(),
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) takes all the width that is left, which pushes the status text and
                // arrow to the end of the row.
                Text(
                    text = stringResource(R.string.setting_system_notification_switch),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 16.dp),
                    style = primaryStyle(mediumTextStyle())
                )
                Row(
                    modifier = Modifier
                        .height(48.dp)
                        .click(time = 200) {
                            // The tap only acts while notifications are closed. When they are
                            // open, the row shows its status and ignores taps.
                            if (!state.isNotificationOpen.value) {
                                event.notificationEvent()
                            }
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both the label and its colour depend on isNotificationOpen. Open shows the
                    // opened text in secondary colour. Closed shows the go-to-open text in accent
                    // colour.
                    Text(
                        text = stringResource(if (state.isNotificationOpen.value) R.string.setting_notification_opened else R.string.setting_notification_goto_open),
                        style = bodyTextStyle().copy(
                            color = (if (state.isNotificationOpen.value) AppColor.current.secondaryText else AppColor.current.accentText).colorResource()
                        )
                    )
                    // The arrow appears only in the closed state, the same case in which the row
                    // reacts to taps.
                    if (!state.isNotificationOpen.value) {
                        Spacer(Modifier.width(4.dp))
                        Icon(
                            painter = painterResource(R.drawable.ic_arrow_end),
                            contentDescription = "arrow",
                            modifier = Modifier.size(14.dp),
                            tint = AppColor.current.iconTint.colorResource(),
                        )
                    }
                }
            }

            if (!state.isNotificationOpen.value) {
                // Shown only while notifications are closed, directly under the permission row
                // with a 4dp gap.
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = stringResource(R.string.setting_notification_close_tips),
                    modifier = Modifier
                        .padding(horizontal = 16.dp),
                    style = captionStyle(bodyTextStyle())
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = stringResource(R.string.setting_notification_subtitle),
                modifier = Modifier
                    .height(32.dp)
                    .wrapContentHeight(Alignment.CenterVertically)
                    .padding(horizontal = 16.dp),
                style = captionStyle(bodyTextStyle())
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = AppColor.current.cardBackground.colorResource(),
                        shape = RoundedCornerShape(12.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Gets the label, the current order-news flag and a tap callback. Each tap goes
                // through the callback below.
                EmailSettingItem(
                    stringResource(id = R.string.setting_notification_order_news),
                    state.isOrdersOpen.value
                ) {
                    // Passes the flag's value from before the tap. For example, if orders are on,
                    // a tap calls ordersEvent(true), and the view model decides what to change.
                    event.ordersEvent(state.isOrdersOpen.value)
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(
                        color = AppColor.current.cardBackground.colorResource(),
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(horizontal = 16.dp)
                    .click(time = 200) {
                        // The whole card is the tap target, unlike the permission row, and the
                        // call takes no argument.
                        event.emailEvent()
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.email_notice_manager),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 16.dp),
                    style = primaryStyle(mediumTextStyle())
                )
                // Always shown, because this row reacts to taps in every state.
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_end),
                    contentDescription = "arrow",
                    modifier = Modifier.size(14.dp),
                    tint = AppColor.current.iconTint.colorResource(),
                )
            }
        })
}
