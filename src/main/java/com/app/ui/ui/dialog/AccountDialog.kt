/*
 * Shows an account-switching radio dialog, titled with the switch-account string. The caller's
 * current account is passed as the selection and the state list supplies the rows. Each row shows
 * the account's image next to its showString text, styled by whether that row is selected.
 * Choosing a row passes that account to the caller's onClick.
 */
package com.app.ui.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.base.bean.user.TradeAccountListResponse
import com.app.ui.theme.selectedTextStyle
import com.app.ui.theme.themed
import com.app.ui.theme.unselectedTextStyle
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.kit.dialog.BaseRadioDialog

@Composable
fun AccountDialog(
    show: MutableState<Boolean>,
    response: TradeAccountListResponse?,
    accountList: SnapshotStateList<TradeAccountListResponse>,
    onClick: (TradeAccountListResponse) -> Unit,
) {
    // The dialog appears only when there is a current account and at least one account to list. If
    // response is null or the list is empty, nothing is composed, even when show is true.
    if (response != null && accountList.isNotEmpty()) {
        // The itemUI lambda gets each account and a flag telling whether it is the selected one.
        // BaseRadioDialog decides how that flag is derived from the selection.
        BaseRadioDialog(
            show = show,
            title = stringResource(id = R.string.switch_account),
            selection = response,
            data = accountList,
            itemUI = { item, selected ->
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is loaded from the account's drawable resource id and drawn at a
                    // fixed 20 dp.
                    Image(
                        painter = painterResource(id = item.accountImage),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp)
                    )
                    // Keeps an 8 dp gap between the icon and the label.
                    Spacer(modifier = Modifier.width(8.dp))
                    // The label's font size is bounded between 12 sp and 16 sp, and overflow is
                    // ellipsized. The selected or unselected base style is chosen first, then
                    // themed.
                    AutoSizeText(
                        text = item.showString(),
                        minFontSize = 12.sp,
                        maxFontSize = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        style = (if (selected) selectedTextStyle()
                        else unselectedTextStyle()).themed()
                    )
                }
            },
            onClick = { s ->
                onClick(s)
            },
        )
    }
}
