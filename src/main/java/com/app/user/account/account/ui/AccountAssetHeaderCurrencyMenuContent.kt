/*
 * Draws the rows of the header's currency dropdown, one per entry in state.currencyList, each row
 * showing the currency's type and a tinted check on the current currency. An accepted tap adds 180
 * to the rotation angle it shares with AccountAssetUI, which closes the menu. It then passes the
 * currency to event.updateCurrencyEvent and stamps the click time, using the same
 * lastClickTime/markClickTime pair as the other header click handlers.
 */
package com.app.user.account.account.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.baseFontStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.textStyle
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.markClickTime
import com.app.user.account.account.state.AccountAssetEvent
import com.app.user.account.account.state.AccountAssetUiState

/**
 * Built inside AccountAssetUI's DropdownMenu content and entered with `with`, so
 * renderCurrencyItems runs as an extension on the menu's ColumnScope.
 */
class AccountAssetHeaderCurrencyMenuContent(
    private val event: AccountAssetEvent,
    private val rotationAngle: MutableFloatState,
    private val state: AccountAssetUiState,
) {
    @Composable
    fun ColumnScope.renderCurrencyItems() {
        // An empty currencyList leaves the open menu with no rows.
        state.currencyList.forEach { currency ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                    ) {
                        // 200ms 内的重复点击被忽略
                        val currentTimeMillis = System.currentTimeMillis()
                        // Fires only when 200 ms have passed since the last accepted click;
                        // otherwise the tap is dropped.
                        if (currentTimeMillis - 200 >= lastClickTime()) {
                            // The open menu always sits at a multiple of 360, so adding 180 makes
                            // expanded false and closes it in the same tap; for example, 360
                            // becomes 540.
                            rotationAngle.setRotationAngle(rotationAngle.getRotationAngle() + 180)
                            event.updateCurrencyEvent(currency)
                            // Only accepted taps are stamped, so dropped taps do not push the
                            // throttling window further out.
                            markClickTime(currentTimeMillis)
                        }
                    }
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // weight(1f) lets the label take the free width, pushing the check image to the
                // row's end.
                Text(
                    text = currency.type,
                    modifier = Modifier.weight(1f),
                    style = textStyle(baseFontStyle()),
                )
                // Compared by equality with the current currency, so the mark appears only on rows
                // equal to it and on none if no entry matches.
                if (currency == state.currency.value) {
                    Image(
                        painter = painterResource(R.drawable.icon_account_selected),
                        contentDescription = "",
                        colorFilter = ColorFilter.tint(color = colorResource(id = AppColor.current.selectedIconColor())),
                    )
                }
            }
        }
    }
}
