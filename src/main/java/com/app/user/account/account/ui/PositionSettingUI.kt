/*
 * Renders the position settings screen: a title bar with a back action, a cost-price section with
 * a help row and one option, and a reorderable list of position header columns. The screen gets
 * PositionSettingVm through viewModel(), binds the navigation controller to it once, and reads
 * vm.state for the header list. User actions (back, help, option select, drag) go to vm.event
 * rather than changing local state. While the user drags, the reorderable library reports each
 * move as a pair of list indices to event.dragEvent, and the list shows whatever order
 * state.positionHeader holds.
 */
package com.app.user.account.account.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.sealed.formatPositionHeader
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.defaultTextStyle
import com.app.ui.theme.mediumTextStyle
import com.app.ui.theme.secondaryTextStyle
import com.app.ui.theme.titleTextStyle
import com.app.ui.ui.compose.Title
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.composeImage
import com.app.user.account.account.vm.PositionSettingVm

import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * Option row with a title and subtitle; selected defaults to true and also sets the subtitle
 * colour, textSelected when selected and secondary text otherwise.
 */
@Composable
private fun SelectableOptionContent(
    selected: Boolean = true,
    title: String,
    subtitle: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier.click(time = 200) {
            // Tapping an option that is already selected does nothing, so onClick only fires for
            // an unselected option.
            if (!selected) {
                onClick()
            }
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = title,
                style = defaultTextStyle().titleTextStyle()
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = subtitle,
                style = if (selected) bodyTextStyle()
                    .copy(color = colorResource(AppColor.current.textSelected))
                else bodyTextStyle().secondaryTextStyle()
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

@Composable
fun PositionSettingScreen(navController: Nav3Controller) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so recomposition
    // reuses the same state and event objects.
    val vm: PositionSettingVm = viewModel()
    val state = vm.state
    val event = vm.event
    // Keyed on Unit, this runs once when the screen enters composition and not on recomposition,
    // so a different navController passed later would not be rebound.
    LaunchedEffect(Unit) {
        vm.bindController(navController)
    }
    AppTitleUI(
        title = {
            Title(stringResource(R.string.position_setting), onClick = { event.backEvent() })
        },
        backgroundColor = colorResource(AppColor.current.background)
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        // The whole row, both the label and the question icon, is the click target that sends the
        // help event.
        Row(
            modifier = Modifier.click(time = 200) { event.questionEvent() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.calculate_avgpx),
                style = defaultTextStyle().titleTextStyle()
            )
            Spacer(modifier = Modifier.width(4.dp))
            Image(
                painterResource(R.drawable.icon_position_question), "",
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(colorResource(AppColor.current.iconTint))
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.position_setting_tips),
            style = defaultTextStyle().secondaryTextStyle()
        )
        Spacer(modifier = Modifier.height(8.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colorResource(AppColor.current.surface),
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // The subtitle is built by concatenation in the form "formula : (a - b) / c", where a,
            // b and c are the three diluted cost price tip strings.
            val subtitle = stringResource(R.string.position_formula) + " : (" +
                    stringResource(R.string.diluted_cost_price_tips1) + " - " +
                    stringResource(R.string.diluted_cost_price_tips2) + ") / " +
                    stringResource(R.string.diluted_cost_price_tips3)
            val title = stringResource(R.string.diluted_cost_price)
            // Passes selected as true, so the subtitle uses the highlighted textSelected colour.
            SelectableOptionContent(
                true,
                title = title,
                subtitle = subtitle,
                onClick = { event.selectEvent() })
        }
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.position_header_setting),
            style = defaultTextStyle().titleTextStyle()
        )
        Spacer(modifier = Modifier.height(8.dp))
        val lazyListState = rememberLazyListState()
        // Wraps the plain list state so the library can map drag positions to items; the move
        // callback receives item info for the source and target, and only their indices are passed
        // on to the view model.
        val reorderableLazyState = rememberReorderableLazyListState(
            lazyListState
        ) { from, to ->
            event.dragEvent(from.index, to.index)
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    colorResource(AppColor.current.surface),
                    shape = RoundedCornerShape(12.dp)
                ),
            state = lazyListState
        ) {
            // Each header value is its own key, and ReorderableItem uses the same key to follow
            // the dragged row. LazyColumn rejects duplicate keys, so positionHeader must not
            // contain the same header twice.
            itemsIndexed(state.positionHeader, key = { _, item -> item }) { _, item ->
                ReorderableItem(reorderableLazyState, item, enabled = true) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(modifier = Modifier.width(16.dp))
                        // The label comes from formatPositionHeader().showText, not from the raw
                        // header value.
                        Text(
                            text = item.formatPositionHeader().showText,
                            style = mediumTextStyle().titleTextStyle()
                        )
                        // The weighted spacer takes up the remaining width, which pushes the drag
                        // icon to the end of the row.
                        Spacer(modifier = Modifier.weight(1f))
                        // Only this icon starts a drag, so taps elsewhere on the row do not
                        // reorder it. onDragStopped does nothing, so reordering reaches the view
                        // model only through the dragEvent calls made during the move.
                        composeImage(
                            R.drawable.ic_stock_more,
                            modifier = Modifier
                                .draggableHandle(onDragStopped = {})
                                .size(20.dp),
                            color = colorResource(AppColor.current.iconTint)
                        )
                        Spacer(modifier = Modifier.width(18.dp))
                    }
                }
            }
        }
    }
}
