/*
 * Builds the total-asset header from the state and event held in an AccountAssetState. The eye,
 * the currency selector and the deposit button each get a throttled handler class built with a 200
 * ms window. The currency rows come from AccountAssetHeaderCurrencyMenuContent, which gets the
 * same remembered rotation angle. The two MutableFloatState extensions at the end are used here,
 * in the menu rows and in RotateOnClick to read and write that angle.
 */
package com.app.user.account.account.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.base.bean.type.Currency
import com.app.base.utils.kt.formatWithScaleOrZero
import com.app.ui.theme.AppColor
import com.app.ui.theme.boldFont
import com.app.ui.theme.boldStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.regularFont
import com.app.ui.theme.regularStyle
import com.app.user.account.account.state.AccountAssetState

/**
 * The total-asset header: the total across the user's accounts in the chosen currency, the
 * currency menu, the eye that hides the total, and the deposit button. The arrow starts at 180
 * and each open, pick or dismiss adds 180, so the menu is open while the angle is a multiple of 360.
 */
@Composable
fun AccountAssetUI(accountAssetState: AccountAssetState) {
    val state = accountAssetState.state
    val event = accountAssetState.event
    // remember keeps the angle across recompositions. Starting at 180 keeps the menu closed on
    // first display, since 180 % 360 is 180.
    val rotationAngle = remember { mutableFloatStateOf(180f) }
    val asset = state.assetDetail.value
    // Any currency other than USD or CNY falls back to navWoInsurance.
    val total = when (state.currency.value) {
        Currency.USD -> asset.navWoInsuranceUsd
        Currency.CNY -> asset.navWoInsuranceCny
        else -> asset.navWoInsurance
    }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Spacer(modifier = Modifier.height(12.dp))
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Text(text = stringResource(id = R.string.total_asset), style = regularStyle(regularFont()))
            Spacer(modifier = Modifier.width(8.dp))
            Image(
                painter = painterResource(id = if (state.isHiddenAsset.value) R.drawable.common_eyes_close else R.drawable.common_eyes_open),
                contentDescription = "hide asset",
                modifier = Modifier.size(16.dp).clickable(interactionSource = MutableInteractionSource(), indication = null, onClick = HiddenAssetOnClick(200, event)),
                colorFilter = ColorFilter.tint(colorResource(id = AppColor.current.textSecondary))
            )
            Spacer(modifier = Modifier.width(12.dp))
            Row(
                modifier = Modifier.clickable(interactionSource = MutableInteractionSource(), indication = null, onClick = RotateOnClick(200, rotationAngle)),
                verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
            ) {
                Text(text = state.currency.value.type, style = regularStyle(regularFont()))
                Image(
                    painter = painterResource(id = R.mipmap.icon_arrow_down),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp).rotate(rotationAngle.getRotationAngle()),
                    colorFilter = ColorFilter.tint(colorResource(id = AppColor.current.textSecondary))
                )
                DropdownMenu(
                    expanded = rotationAngle.getRotationAngle() % 360f == 0f,
                    onDismissRequest = { rotationAngle.setRotationAngle(rotationAngle.getRotationAngle() + 180) },
                    modifier = Modifier.width(120.dp)
                ) {
                    // A new content object is built each time the menu content composes, and it
                    // reads the current state and the shared angle.
                    with(AccountAssetHeaderCurrencyMenuContent(event, rotationAngle, state)) { renderCurrencyItems() }
                }
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Text(
                text = if (state.isHiddenAsset.value) "******" else formatWithScaleOrZero(total, 2),
                modifier = Modifier.weight(1f),
                style = boldStyle(boldFont())
            )
            Row(
                modifier = Modifier.clickable(interactionSource = MutableInteractionSource(), indication = null, onClick = DepositOnClick(200, event)),
                verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
            ) {
                Image(painter = painterResource(id = R.mipmap.icon_account_deposit), contentDescription = "", modifier = Modifier.size(16.dp))
                Spacer(modifier = Modifier.width(4.dp))
                Text(text = stringResource(id = R.string.user_deposit), style = regularStyle(regularFont()))
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * Writing floatValue on a MutableFloatState makes composables that read it recompose, which
 * updates both the arrow rotation and the menu's expanded flag.
 */
fun MutableFloatState.setRotationAngle(value: Float) {
    this.floatValue = value

}

/**
 * Reading floatValue during composition subscribes the caller to later angle changes.
 */
fun MutableFloatState.getRotationAngle(): Float {

    return this.floatValue
}
