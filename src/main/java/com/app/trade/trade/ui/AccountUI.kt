/*
 * Renders a one-line account switcher that shows the current account's name and opens an account
 * chooser when tapped. The chooser is shown only when there is more than one account. Whether the
 * dialog is visible comes from `uiState.showAccountList`. Picking an account goes back through
 * `eventAction.updateAccount`. Taps are ignored if they come too soon after a click timestamp kept
 * outside this function.
 */
package com.app.trade.trade.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.base.bean.user.TradeAccountListResponse
import com.app.base.utils.kt.orDefault
import com.app.trade.trade.state.AccountState
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.ui.ui.dialog.AccountDialog

@Composable
fun AccountSwitchBar(accountState: AccountState) {
    val uiState = accountState.uiState
    val eventAction = accountState.eventAction
    val showDialog = uiState.showAccountList
    val current = uiState.currentAccount.value
    val accounts = uiState.accountList
    // The callback is remembered per `eventAction`, so the dialog gets the same lambda instance
    // across recompositions until that holder changes. The trailing `Unit` makes the lambda return
    // Unit, since the safe-call chain yields a nullable result.
    val onSelect = remember(eventAction) {
        { account: TradeAccountListResponse ->
            eventAction?.updateAccount?.invoke(account)
            Unit
        }
    }
    // The dialog is composed on every pass, and its `show` flag decides visibility. Keeping it
    // outside the `Row` keeps it out of the bar's layout.
    AccountDialog(
        show = showDialog,
        response = current,
        accountList = accounts,
        onClick = onSelect
    )
    Row(modifier = Modifier
        .height(32.dp)
        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
            // Ignore clicks within 200 ms of the previous one
            val currentTime = System.currentTimeMillis()
            // Example: with the last accepted click at 1000 ms, a tap at 1150 ms gives 150 < 200
            // and is dropped without updating the timestamp. The next window therefore counts from
            // the last accepted tap.
            if (currentTime - lastClickTime() < 200) return@clickable
            // With zero or one account the tap is still accepted and the timestamp updated, but
            // nothing opens.
            if (uiState.accountList.size >1) {
                eventAction?.chooseAccount?.invoke()
            }
            setLastClickTime(currentTime)
        }
        .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start) {
        // The name shrinks from 18sp toward 12sp before it is ellipsized. The weight with `fill =
        // false` takes only the width needed, so the arrow sits right after the text.
        AutoSizeText(
            uiState.currentAccount.value?.accountName.orDefault(),
            modifier = Modifier
                .weight(1f, fill = false),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textStyle = bodyTextStyle()
                .copy(color = colorResource(AppColor.current.textColorRes())),
            maxTextSize = 18.sp,
            minTextSize = 12.sp,
        )
        // The arrow uses the same more-than-one condition as the tap handler, so it appears only
        // when tapping does something.
        if (uiState.accountList.size > 1) {
            composeImage(res = R.drawable.ic_optional_arrow_down,
                modifier = Modifier
                    .size(16.dp)
                    .padding(start = 4.dp),
                tint = colorResource(AppColor.current.textColorRes()))
        }
    }
}
