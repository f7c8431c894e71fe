/*
 * Draws a 20dp search icon tinted with the theme's B color, whose click opens the search screen
 * through SectorDetailClick with a 200 ms debounce.
 */
package com.app.market.market

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.composeImage

class SectorDetailSearchIcon(
    private val navController: Nav3Controller
) {
    @Composable
    fun RowScope.drawSearchIcon(){
        // A new SectorDetailClick is made on every recomposition, and this keeps the debounce
        // because the last click time is read and written through lastClickTime and markClickTime.
        // The null indication shows no ripple.
        composeImage(
            R.drawable.ic_search_optional,
            modifier = Modifier
                .size(20.dp)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = SectorDetailClick(200, navController)
                ),
            colorFilter = colorResource(AppColor.current.B()),
        )
    }

}
