/*
 * Draws a 44 dp top bar holding a back button, the account switch bar and three icons for phone,
 * client service and settings. Each tap calls a callback from the state's event action, which may
 * be null, so a missing callback does nothing. The three icons share one debounce timestamp,
 * lastClickTime, so an accepted tap on one icon blocks taps on all three for 200 ms.
 */
package com.app.trade.trade.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.trade.trade.state.AccountState
import com.app.trade.trade.state.ExchangeTopEventAction
import com.app.trade.trade.state.ExchangeTopState
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.BackIconButton
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.horizontalPadding
import com.app.ui.ui.compose.lastClickTime

@Composable
fun renderTradeTopState(tradeTopState: ExchangeTopState, accountState: AccountState) {
    val eventAction = tradeTopState.eventAction
    Row(
        modifier = Modifier
            .height(44.dp)
            .padding(horizontal = horizontalPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The back button has no debounce and passes straight to runPrimaryAction.
        BackIconButton {
            runPrimaryAction(eventAction)
        }
        Spacer(Modifier.width(12.dp))
        // The 1f weight lets the account switch bar take whatever width the fixed-size items
        // leave.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            AccountSwitchBar(accountState)
        }
        Spacer(Modifier.width(12.dp))
        // The null indication means the icon draws no ripple when tapped.
        composeImage(
            R.drawable.app_phone, modifier = Modifier
                .size(24.dp)
                .clickable(MutableInteractionSource(), null) {
                    // Ignore taps that come within 200 ms of the previous click
                    val currentTime = System.currentTimeMillis()
                    // If the last accepted tap was at 1000 ms, a tap at 1150 gives 950, which is
                    // below 1000, so it is dropped. A tap at 1200 gives 1000 and passes.
                    if (currentTime - 200 >= lastClickTime) {
                        eventAction?.phoneClick?.invoke()
                        // The timestamp moves only on an accepted tap, and it moves even when the
                        // callback is null.
                        lastClickTime = currentTime
                    }
                },
            tint = colorResource(id = AppColor.current.colorId)
        )
        Spacer(Modifier.width(12.dp))
        composeImage(
            R.drawable.app_client_service, modifier = Modifier
                .size(24.dp)
                .clickable(MutableInteractionSource(), null) {
                    val currentTime = System.currentTimeMillis()
                    // The same shared-timestamp check is used here, so a recent phone tap also
                    // blocks this icon.
                    if (currentTime - 200 >= lastClickTime) {
                        eventAction?.clientServices?.invoke()
                        lastClickTime = currentTime
                    }
                },
            tint = colorResource(id = AppColor.current.colorId)
        )
        Spacer(Modifier.width(12.dp))
        composeImage(
            R.mipmap.app_setting, modifier = Modifier
                .size(24.dp)
                .clickable(MutableInteractionSource(), null) {
                    val currentTime = System.currentTimeMillis()
                    // The settings icon keeps to the same 200 ms window as the other two icons.
                    if (currentTime - 200 >= lastClickTime) {
                        eventAction?.showSettings?.invoke()
                        lastClickTime = currentTime
                    }
                },
            tint = colorResource(id = AppColor.current.colorId)
        )
    }
}

/**
 * Navigates up through the event action; a null action or a null callback makes it do nothing.
 */
private fun runPrimaryAction(action: ExchangeTopEventAction?) {
    action?.navigateUp?.invoke()
}
