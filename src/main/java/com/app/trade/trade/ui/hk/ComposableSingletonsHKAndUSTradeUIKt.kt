package com.app.trade.trade.ui.hk

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.defaultModifier

// Full-width 8dp divider item placed between list sections.
internal val dividerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        Modifier
            .defaultModifier()
            .fillMaxWidth()
            .height(8.dp)
            .background(colorResource(AppColor.current.divider))
    )
}
