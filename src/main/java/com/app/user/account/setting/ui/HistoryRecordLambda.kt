/*
 * Draws one rounded card for the login history list, tinted from the theme's card background, that
 * holds a single history item followed by a gap.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.base.utils.toShimmerColor
import com.app.net.api.sso.response.HistoryLoginResponse
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource

object HistoryRecordLambda {
    // Shimmering card whose item is drawn without a record
    @Composable
    fun LazyItemScope.composeHistoryRecordItem(
        index: Int,
        record: SnapshotStateList<HistoryLoginResponse.Record>
    ) {
        // The colour is read from the current AppColor theme and then passed through
        // toShimmerColor(true) before it becomes the card background.
        val bgColor = colorResource(AppColor.current.cardBackground()).toShimmerColor(true)
        // The rounded shape only shapes the drawn background and does not clip the content, and
        // the 12 dp Spacer after the item leaves space inside the card below it.
        Column(
            modifier = Modifier.background(bgColor, RoundedCornerShape(12.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Passes null rather than an entry taken from record.
            renderHistoryLoginItem(null)
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}
