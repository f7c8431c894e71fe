/*
 * Draws a fixed-height empty-state block: a centred image, a 10 dp gap and a text label, stacked
 * in the middle of a full-width column 198 dp high.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.ui.theme.appFontFamily
import com.app.ui.theme.titleTextStyle

object CheckUpdateNoDataLambda {
    @Composable
    fun composeNoDataView() {
        // The 198 dp height does not depend on the image or text, so the block keeps the same
        // size, and Arrangement.Center splits any spare height evenly above and below the content.
        Column(
            modifier = Modifier.fillMaxWidth().height(198.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.ic_no_stock),
                contentDescription = ""
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                stringResource(R.string.common_on_data),
                style = titleTextStyle(appFontFamily())
            )
        }
    }
}
