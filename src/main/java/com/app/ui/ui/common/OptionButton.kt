/*
 * Draws a tappable pill with an icon and a one-line label, filling the parent's height and kept
 * between 94 and 110 dp wide; a tap calls the caller's onClick.
 */
package com.app.ui.ui.common

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.defaultTextStyle
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.composeImage

@Composable
fun OptionButton(onClick: () -> Unit) {
    // Modifier order matters here: clip comes before background so the fill is rounded, and
    // padding comes after it so the 16 dp inset is filled with the theme color too.
    Row(
        modifier = Modifier
            .click(time = 200, onClick = onClick)
            .fillMaxHeight()
            .widthIn(min = 94.dp, max = 110.dp)
            .clip(RoundedCornerShape(100.dp))
            .background(colorResource(AppColor.current.colorResId()))
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 16 dp icon and 8 dp gap, plus 16 dp padding on each side, leave the label at most
        // 110 - 56 = 54 dp.
        composeImage(model = R.mipmap.app_option_chain, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(8.dp))
        // The label is held to a single line within that remaining width.
        AutoSizeText(
            text = stringResource(R.string.quotation_prop_option),
            fontSize = 16.sp,
            maxLines = 1,
            style = defaultTextStyle(),
        )
    }
}
