/*
 * A shared label lambda that shows an IShowName item's showString() text, styled by whether the
 * item is selected.
 */
package com.app.ui.ui.kit.dialog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.app.base.interfaces.IShowName
import com.app.ui.theme.resolveTextStyle
import com.app.ui.theme.selectedTextStyle
import com.app.ui.theme.unselectedTextStyle

/**
 * The style is picked on each call and passed through resolveTextStyle before Text uses it.
 */
internal val radioItemLabel: @Composable (IShowName, Boolean) -> Unit = { item: IShowName, isSelected: Boolean ->
    val style = if (isSelected) selectedTextStyle() else unselectedTextStyle()
    Text(
        text = item.showString(),
        style = style.resolveTextStyle()
    )
}
