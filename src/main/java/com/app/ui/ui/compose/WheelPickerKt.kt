/*
 * Draws a looping vertical picker: a LazyColumn with a very large item count maps each position
 * back into data by floor modulo, so scrolling seems endless. It starts with the selected item
 * placed in the middle, snaps flings to items, and fades, shrinks and tilts items by their
 * distance from the centre line. Once scrolling stops, the item crossing the centre line is
 * reported through onSelect during composition.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import kotlin.math.roundToInt

// Floor modulo; a size of 0 leaves the value unchanged.
private fun Int.wrapIndex(size: Int): Int {
    if (size == 0) {
        return this
    }
    return Math.floorMod(this, size)
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <E> WheelPicker(
    data: List<E>,
    selectIndex: Int,
    visibleCount: Int,
    onSelect: (index: Int, item: E) -> Unit,
    content: @Composable (item: E) -> Unit,
) {
    BoxWithConstraints {
        val density = LocalDensity.current
        val dataSize = data.size
        // Repeats the data 10000 times; empty data gives 0 items.
        val wheelSize = dataSize * 10000
        val itemHeight = maxHeight / visibleCount

        val maxHeightPx = with(density) { maxHeight.toPx() }
        val pickerCenterLinePx = maxHeightPx / 2F

        val itemHeightPx = maxHeightPx / visibleCount
        // Aligns the middle of the list to a multiple of dataSize, then adds selectIndex, so the
        // mapping below gives selectIndex here; e.g. 5 items, selectIndex 2: start 25002, index 2.
        val listStartIndex = wheelSize / 2 - (wheelSize / 2).wrapIndex(dataSize) + selectIndex
        // Half the gap between item and viewport height, as a negative offset; e.g. 500px,
        // visibleCount 5: (100 - 500) / 2 = -200.
        val listOffset = ((itemHeightPx - maxHeightPx) / 2F).roundToInt()

        val listState = rememberLazyListState(listStartIndex, listOffset)
        val layoutInfo = remember { derivedStateOf { listState.layoutInfo } }
        val flingBehavior = rememberSnapFlingBehavior(lazyListState = listState)
        LazyColumn(modifier = Modifier, state = listState, flingBehavior = flingBehavior) {
            items(wheelSize) { itemIndex ->
                val index = (itemIndex - wheelSize / 2).wrapIndex(dataSize)
                val itemOffset = layoutInfo.value.visibleItemsInfo.firstOrNull { it.index == itemIndex }

                // ```````````````````````````````````````````````````````````````````````````````````
                // Item Style

                var percentOffset = 1.0F
                if (itemOffset != null) {
                    percentOffset =
                            ((itemOffset.offset + itemOffset.size / 2).toFloat()).let {
                                // Percent
                                if (it < pickerCenterLinePx) it / pickerCenterLinePx else 1 - (it - pickerCenterLinePx) / pickerCenterLinePx
                            }
                    if (!listState.isScrollInProgress) {
                        // Fires only for the item whose top is above the centre line and whose
                        // bottom is below it.
                        if (itemOffset.offset < pickerCenterLinePx && (itemOffset.offset + itemOffset.size) > pickerCenterLinePx) {
                            onSelect.invoke(index, data[index])
                        }
                    }
                }

                // ```````````````````````````````````````````````````````````````````````````````````
                // Item Layout

                val modifier = Modifier
                        .graphicsLayer {
                            // Alpha and scale run from 0.75 to 1.
                            alpha = percentOffset * 0.25F + 0.75F
                            scaleX = percentOffset * 0.25F + 0.75F
                            scaleY = percentOffset * 0.25F + 0.75F
                            // Gives 315 to 360 degrees; percentOffset 1 gives 360, a full turn
                            // with no visible tilt.
                            rotationX = (1 + (percentOffset * 0.25F + 0.75F)) * 180
                        }
                        .fillMaxWidth()
                        .height(itemHeight)

                Box(modifier = modifier, contentAlignment = Alignment.Center) { content(data[index]) }
            }
        }
    }
}
