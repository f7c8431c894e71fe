/*
 * Shows a bottom dialog with two swipeable pages, the trade record list and the transaction
 * statistics distribution. A toggle button and the pager share one pager state: the button shows
 * the current page, and a click scrolls the pager to the chosen page. A timer refreshes the
 * distribution 5 seconds after each change of the last distribution time.
 */
package com.app.chart.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.chart.compose.RecordContent
import com.app.chart.compose.DistributedContent
import com.app.chart.state.TradeUIState
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.kit.ChooseButton
import com.app.ui.ui.kit.Divider
import com.app.ui.ui.kit.dialog.BaseBottomDialog
import java.math.BigDecimal
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun DealBottomDialog(
    tradeUIState: TradeUIState,
    exchange: Exchange,
    showState: MutableState<Boolean> = mutableStateOf(false),
    preClose: BigDecimal,
    timeZone: String,
    loadMore: () -> Unit = {},
    refreshDistributed: () -> Unit,
    onDismissRequest: () -> Unit,
    update: () -> Unit
) {
    // The page count of 2 must match the two branches of the page `when` below; any other index
    // renders an empty page.
    val pagerState = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = 0f,
        pageCount = { 2 }
    )

    // This scope follows the composition, so the delayed refresh and page animations are cancelled
    // when the dialog leaves it.
    val scope = rememberCoroutineScope()

    // Refreshes the distribution once, 5 seconds after each change of the last distribution time
    DisposableEffect(tradeUIState.lastDistributedTime.value) {
        // A new distribution time disposes the old effect first, so only the latest pending
        // refresh can still run.
        val job = scope.launch {
            delay(5_000) //延迟 5 秒
            refreshDistributed.invoke()
        }
        // Without this cancel, a refresh could fire after the dialog closes or while a newer timer
        // is also pending.
        onDispose { job.cancel() }
    }

    BaseBottomDialog(show = showState, gesturesEnabled = true, onDismiss = onDismissRequest) {
        // The column takes at most 80% of the available height.
        Column(
            modifier = Modifier
                .fillMaxHeight(0.8f)
                .background(colorResource(AppColor.current.background())),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp), contentAlignment = Alignment.TopStart
            ) {
                // The button gets the current page as its selected index and calls back with the
                // index tapped: 0 for records, 1 for statistics.
                ChooseButton(
                    Modifier.align(Alignment.Center),
                    stringResource(R.string.trade_record),
                    stringResource(R.string.transaction_statistics),
                    pagerState.currentPage
                ) {
                    // `animateScrollToPage` suspends, so it needs a coroutine rather than a direct
                    // call from the click.
                    scope.launch {
                        pagerState.animateScrollToPage(it)
                    }
                }
            }

            Divider()

            // `weight(1f)` gives the pager all the height left below the button row and divider.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .weight(1f)
                    .padding(16.dp)
            ) {
                when (it) {
                    0 -> RecordContent(tradeUIState, preClose, exchange, timeZone, loadMore, update)
                    1 -> DistributedContent(tradeUIState.distributedList.value)
                }
            }
        }
    }
}
