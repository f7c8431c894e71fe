/*
 * Holds a reusable composable that draws the close icon at 20 dp with an empty content
 * description.
 */
package com.app.user.account.register.dialog

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.app.base.R

/**
 * Typed as a composable lambda, so it can fill any slot parameter of that type.
 */
val closeIconLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.mipmap.icon_nav_close), contentDescription = "",
        modifier = Modifier.size(20.dp)
    )
}
