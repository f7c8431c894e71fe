/*
 * Keeps two composable lambdas for lazy-list items, each created once as a JVM field: one draws
 * the tips row from HistoryLoginTipsLambda, the other draws one HistoryRecordLambda item for a
 * given index and record list.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.net.api.sso.response.HistoryLoginResponse

internal object ComposableSingletonsHistoryLoginUIKt {
    @JvmField
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        with(HistoryLoginTipsLambda) {
            composeLoginHistoryTips()
        }
    }

    @JvmField
    val lambda2: @Composable LazyItemScope.(Int, SnapshotStateList<HistoryLoginResponse.Record>) -> Unit = { index, record ->
        with(HistoryRecordLambda) {
            composeHistoryRecordItem(index, record)
        }
    }
}
