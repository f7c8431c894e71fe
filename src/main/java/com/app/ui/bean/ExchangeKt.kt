/*
 * Renders an exchange as a small tag: each exchange kind picks a themed background and text
 * colour, then showTypeString() is drawn in that colour over an optional rounded background.
 */
package com.app.ui.bean

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.app.base.bean.type.Exchange
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.fontStyle

@Composable
fun Exchange.ShowType(showType: Boolean = false) {
    // VA reuses the HK tag colours, and US and USOption share the US ones.
    val bgColor = when (this) {
        is Exchange.HK -> colorResource(AppColor.current.hkTagBackground())
        is Exchange.US, Exchange.USOption -> colorResource(AppColor.current.usTagBackground())
        is Exchange.VA -> colorResource(AppColor.current.hkTagBackground())
    }
    val fontColor = when (this) {
        is Exchange.HK -> colorResource(AppColor.current.hkTagText())
        is Exchange.US, Exchange.USOption -> colorResource(AppColor.current.usTagText())
        is Exchange.VA -> colorResource(AppColor.current.hkTagText())
    }
    Text(
        text = showTypeString(),
        modifier = Modifier
            .background(
                if (!showType) Color.Transparent else bgColor,
                RoundedCornerShape(1.dp)
            )
            .padding(horizontal = 2.dp),
        style = fontStyle().copy(color = fontColor),
    )
}
