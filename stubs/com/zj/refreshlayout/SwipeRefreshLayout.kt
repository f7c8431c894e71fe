// Stand-in for com.zj.refreshlayout (a Compose pull-to-refresh served only on JitPack): pulling the
// content down past the trigger distance and letting go sets refreshing and calls onRefresh; the
// header follows the pull and stays shown while refreshing.
package com.zj.refreshlayout

import androidx.compose.animation.core.animate
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

enum class RefreshHeaderState {
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
}

@Stable
class SwipeRefreshState(isRefreshing: Boolean) {
    var isRefreshing by mutableStateOf(isRefreshing)
        internal set

    /** How far the content is pulled down, in pixels. */
    var indicatorOffset by mutableFloatStateOf(0f)
        internal set

    var headerState by mutableStateOf(if (isRefreshing) RefreshHeaderState.Refreshing else RefreshHeaderState.PullDownToRefresh)
        internal set
}

@Composable
fun rememberSwipeRefreshState(isRefreshing: Boolean): SwipeRefreshState =
    remember { SwipeRefreshState(isRefreshing) }

@Composable
fun SwipeRefreshLayout(
    refreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    swipeEnabled: Boolean = true,
    refreshTriggerDistance: Dp = 60.dp,
    dragMultiplier: Float = 0.5f,
    headerContent: @Composable (SwipeRefreshState) -> Unit = { RefreshIndicator(it) },
    content: @Composable () -> Unit,
) {
    val state = rememberSwipeRefreshState(refreshing)
    val scope = rememberCoroutineScope()
    val currentOnRefresh by rememberUpdatedState(onRefresh)
    val currentRefreshing by rememberUpdatedState(refreshing)
    val mutex = remember { MutatorMutex() }
    val trigger = with(LocalDensity.current) { refreshTriggerDistance.toPx() }

    // A newer settle cancels the one running.
    suspend fun settle(target: Float) = mutex.mutate {
        animate(state.indicatorOffset, target) { value, _ -> state.indicatorOffset = value }
    }

    LaunchedEffect(refreshing) {
        state.isRefreshing = refreshing
        if (refreshing) {
            state.headerState = RefreshHeaderState.Refreshing
            settle(trigger)
        } else {
            settle(0f)
            state.headerState = RefreshHeaderState.PullDownToRefresh
        }
    }

    val connection = remember(state, trigger, swipeEnabled, dragMultiplier) {
        object : NestedScrollConnection {
            private fun pull(delta: Float): Float {
                val old = state.indicatorOffset
                state.indicatorOffset = (old + delta).coerceAtLeast(0f)
                if (!state.isRefreshing) {
                    state.headerState = if (state.indicatorOffset >= trigger) {
                        RefreshHeaderState.ReleaseToRefresh
                    } else {
                        RefreshHeaderState.PullDownToRefresh
                    }
                }
                return state.indicatorOffset - old
            }

            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Pushing up first takes back the pulled distance.
                if (!swipeEnabled || state.isRefreshing || available.y >= 0f || state.indicatorOffset <= 0f) return Offset.Zero
                return Offset(0f, pull(available.y))
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                // What the content could not scroll down (it is at its top) pulls the header out.
                if (!swipeEnabled || state.isRefreshing || source != NestedScrollSource.UserInput || available.y <= 0f) return Offset.Zero
                return Offset(0f, pull(available.y * dragMultiplier) / dragMultiplier)
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                if (state.isRefreshing || state.indicatorOffset <= 0f) return Velocity.Zero
                if (state.headerState == RefreshHeaderState.ReleaseToRefresh) {
                    state.isRefreshing = true
                    state.headerState = RefreshHeaderState.Refreshing
                    currentOnRefresh()
                    scope.launch {
                        settle(trigger)
                        // The caller did not (or no longer does) report refreshing: hide the header.
                        if (!currentRefreshing) {
                            state.isRefreshing = false
                            settle(0f)
                            state.headerState = RefreshHeaderState.PullDownToRefresh
                        }
                    }
                } else {
                    scope.launch { settle(0f) }
                }
                return available
            }
        }
    }

    Box(modifier.nestedScroll(connection).clipToBounds()) {
        Box(
            Modifier
                .fillMaxWidth()
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    layout(placeable.width, placeable.height) {
                        placeable.place(0, state.indicatorOffset.roundToInt() - placeable.height)
                    }
                }
        ) {
            headerContent(state)
        }
        Box(Modifier.offset { IntOffset(0, state.indicatorOffset.roundToInt()) }) {
            content()
        }
    }
}

@Composable
fun SwipeRefresh(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    pullEnabled: Boolean = true,
    indicator: @Composable (SwipeRefreshState) -> Unit = { RefreshIndicator(it) },
    content: @Composable () -> Unit,
) = SwipeRefreshLayout(
    refreshing = isRefreshing,
    onRefresh = onRefresh,
    modifier = modifier,
    swipeEnabled = pullEnabled,
    headerContent = indicator,
    content = content,
)

/** The default header: a progress ring that fills with the pull and spins while refreshing. */
@Composable
fun RefreshIndicator(state: SwipeRefreshState) {
    Box(Modifier.fillMaxWidth().padding(vertical = 16.dp), contentAlignment = Alignment.Center) {
        if (state.headerState == RefreshHeaderState.Refreshing) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
        } else if (state.indicatorOffset > 0f) {
            val density = LocalDensity.current
            val progress = with(density) { (state.indicatorOffset / 60.dp.toPx()).coerceIn(0f, 1f) }
            CircularProgressIndicator(progress = { progress }, modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
        }
    }
}
