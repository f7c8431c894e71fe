/*
 * Shows an error dialog with an image, an optional title, a description and one confirm button.
 * Visibility is tied to the caller's show state: the state, onDismiss and cancelable go to
 * showBaseCenterDialog, and both the default dismiss handler and the confirm button set show to
 * false. The confirm tap is throttled through ThrottledClick against the recorded last-click time.
 */
package com.app.ui.ui.kit.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.themedStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.primaryTextStyle
import com.app.ui.ui.compose.composeImage

/**
 * The title may be empty, which hides it, while des is always rendered; by default onDismiss just
 * clears show.
 */
@Composable
fun ErrorDialog(show: MutableState<Boolean>,
                title: String,
                des: String,
                sureBtText: String = stringResource(id = R.string.common_confirm),
                onSureClick: () -> Unit = { },
                onDismiss: () -> Unit = { hideDialog(show) },
                cancelable: Boolean = true,) {

    showBaseCenterDialog(show, onDismiss, cancelable) {
        Column(
            modifier = Modifier
                .width(280.dp)
                .background(colorResource(AppColor.colors().dialogBackground()), shape = RoundedCornerShape(20.dp))
                .padding(
                    start = 20.dp,
                    top = 20.dp,
                    end = 20.dp,
                    bottom = 24.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            composeImage(R.mipmap.kit_error_dialog)
            // An empty title also skips its spacer, so the gap below the image stays 12 dp instead
            // of 24 dp.
            if (title.isNotEmpty()) {
                Spacer(modifier = Modifier.height(12.dp))
                Text(text = title, style = themedStyle(primaryTextStyle()).copy(lineHeight = 24.sp, textAlign = TextAlign.Center))
            }
            Spacer(modifier = Modifier.height(12.dp))
            Text(text = des, style = themedStyle(bodyTextStyle()).copy(textAlign = TextAlign.Center, lineHeight = 24.sp))
            Spacer(modifier = Modifier.size(16.dp))
            // widthIn(183.dp) sets only a minimum width. Passing a null indication removes the
            // press ripple. ThrottledClick(200, ...) drops a tap within 200 ms of the last
            // recorded click: with a last click at 1000 and a tap at 1150, 1150 - 200 = 950 <
            // 1000, so the tap is ignored. A tap that passes runs onSureClick and then hides the
            // dialog itself.
            Text(text = sureBtText, modifier = Modifier
                .widthIn(183.dp)
                .background(colorResource(AppColor.colors().sureColor()), RoundedCornerShape(8.dp))
                .clickable(MutableInteractionSource(), indication = null, onClick = ThrottledClick(200, onSureClick, show))
                .padding(top = 8.dp, bottom = 8.dp),
                style = primaryTextStyle().copy(color = colorResource(AppColor.colors().confirmText()), lineHeight = 22.sp, textAlign = TextAlign.Center))
        }
    }
}

/**
 * This is the default onDismiss, used when the caller gives no handler of its own.
 */
private fun hideDialog(show: MutableState<Boolean>) {
    show.value = false
}
