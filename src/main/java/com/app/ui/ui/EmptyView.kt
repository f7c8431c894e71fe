/*
 * Provides a fixed-height empty-state placeholder with a no-stock image and caption, and a
 * pill-shaped open-accounts button. The button throttles taps through lastClickTime and
 * setLastClickTime, so its 200 ms window counts from whatever time was last stored through that
 * pair.
 */
package com.app.ui.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.themedStyle
import com.app.ui.theme.titleStyle
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime

@Composable
fun EmptyView(string: String = "") {
    // The fixed 198 dp height with centred arrangement keeps the image and caption in the middle
    // of that space whatever the caption length.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(198.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = painterResource(id = R.drawable.ic_no_stock), contentDescription = "")
        Spacer(modifier = Modifier.height(10.dp))
        Text(text = string, style = themedStyle(bodyStyle))
    }
}

@Composable
fun OpenAccountsButton(modifier: Modifier = Modifier, onClickAccount: () -> Unit) {

    // A radius of 100 px on a 44 dp box gives full half-circle ends up to a density of about 4.5
    // (44 × 4.5 = 198 px, half is 99). Indication is null, so taps show no ripple.
    Box(
        modifier = modifier
            .background(
                color = AppColor.current.buttonBackground.colorResource(),
                shape = RoundedCornerShape(100f)
            )
            .height(44.dp)
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                // Ignore clicks that come within 200 ms of the previous one
                val clickTime = System.currentTimeMillis()
                // For example, taps at 0, 150 and 250 ms: 150 − 200 is below 0, so that tap is
                // dropped, and 250 − 200 = 50 passes.
                if (clickTime - 200 >= lastClickTime()) {
                    onClickAccount()
                    // This runs only after the callback returns, so a throwing onClickAccount
                    // leaves the old time in place.
                    setLastClickTime(clickTime)
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // White text on buttonBackground. This uses titleStyle directly, not wrapped in
        // themedStyle as EmptyView's caption is.
        Text(
            text = stringResource(R.string.open_accounts),
            style = titleStyle.copy(color = Color.White)
        )
    }
}
