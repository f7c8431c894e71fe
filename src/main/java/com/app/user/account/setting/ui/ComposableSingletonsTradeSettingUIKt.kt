/*
 * Builds a rounded settings card with two rows, and keeps it as a single shared composable lambda.
 * Each row pairs a title and a body text with a switch. Each switch shows the `.value` of a
 * `TradeSettings` property, and tapping it passes the opposite of that value to the matching
 * setter. The lambda extends `ColumnScope`, so it can only be called inside a `Column`.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.ui.TradeSettings
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyFont
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.titleFont
import com.app.ui.theme.titleStyle
import com.app.ui.ui.kit.SwitchButton

/**
 * Because the lambda sits in a singleton field, one instance is created and reused wherever the
 * field is read.
 */
internal object ComposableSingletonsTradeSettingUIKt {
    // Content of the trade settings card: one switch row per confirmation option.
    @JvmField
    val lambda1: @Composable ColumnScope.() -> Unit = {
        Spacer(Modifier.height(16.dp))
        Column(
            Modifier
                .fillMaxWidth()
                .background(colorResource(AppColor.colors.cardBackground), RoundedCornerShape(8.dp))
        ) {
            // Each row has 16dp padding on every side, and the two rows stack with no gap or
            // divider between them.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f gives the text column all the width left after the spacer and switch,
                // so long text wraps instead of pushing the switch out of the row.
                Column(Modifier.weight(1f)) {
                    Text(stringResource(R.string.trade_settings_dialog_1), style = titleStyle(titleFont))
                    Spacer(Modifier.height(4.dp))
                    Text(stringResource(R.string.trade_settings_dialog_2), style = bodyStyle(bodyFont))
                }
                Spacer(Modifier.width(12.dp))
                val transactionConfirmation = TradeSettings.transactionConfirmation
                // The click handler is remembered per property object. It reads `.value` only when
                // tapped, so it always flips the current value: true becomes
                // `setTransactionConfirmation(false)`.
                SwitchButton(
                    transactionConfirmation.value,
                    remember(transactionConfirmation) {
                        { TradeSettings.setTransactionConfirmation(!transactionConfirmation.value) }
                    }
                )
            }
            // This row repeats the first row's layout for the fast confirmation option.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f)) {
                    Text(stringResource(R.string.trade_settings_dialog_3), style = titleStyle(titleFont))
                    Spacer(Modifier.height(4.dp))
                    Text(stringResource(R.string.trade_settings_dialog_4), style = bodyStyle(bodyFont))
                }
                Spacer(Modifier.width(12.dp))
                LocalInspectionMode.current
                val fastTransactionConfirmation = TradeSettings.fastTransactionConfirmation
                // This switch uses the same toggle pattern as the first one: tapping while off
                // calls `setFastTransactionConfirmation(true)`.
                SwitchButton(
                    fastTransactionConfirmation.value,
                    remember(fastTransactionConfirmation) {
                        { TradeSettings.setFastTransactionConfirmation(!fastTransactionConfirmation.value) }
                    }
                )
            }
        }
    }
}
