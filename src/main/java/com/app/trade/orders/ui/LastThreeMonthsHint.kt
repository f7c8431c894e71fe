/*
 * Shows the only_query_last_three_months string horizontally centered in a full-width box, with
 * equal spacing above and below, as a row inside a lazy list.
 */
package com.app.trade.orders.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.ui.theme.themeTextStyle
import com.app.ui.theme.defaultFont

/**
 * 三个月订单提示
 */
internal object LastThreeMonthsHint {

    @Composable
    fun LazyItemScope.composeLastThreeMonthsHint() {
        // The matching 16dp spacers here and at the end keep equal gaps above and below the text.
        Spacer(Modifier.height(16.dp))
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(id = R.string.only_query_last_three_months),
                style = themeTextStyle(defaultFont()),
            )
        }
        Spacer(Modifier.height(16.dp))
    }
}
