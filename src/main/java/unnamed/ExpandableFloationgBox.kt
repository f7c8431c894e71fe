/*
 * Shows a focusable popup whose bottom edge is meant to line up with the bottom of an anchor
 * composable while expanded is true. The outer Box records the anchor's coordinates and size on
 * each layout. The popup's inner Box measures itself and writes popupOffset, which is passed to
 * showBasePopup on the next recomposition. So the popup first appears at offset zero and moves
 * once its height is known. The caller owns expanded and must react to onDismissRequest.
 */
package unnamed

import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.PopupProperties
import com.app.ui.ui.kit.dialog.showBasePopup

@Composable
fun ExpandableBottomAlignedPopup(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    anchorContent: @Composable (onClick: () -> Unit) -> Unit,
    popupContent: @Composable () -> Unit
) {
    // Stays null until the first layout pass, so the popup cannot show on the very first
    // composition even if expanded starts true.
    var anchorCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }
    // Derived from the popup's measured height, so it stays zero until the popup has been laid out
    // once.
    var popupOffset by remember { mutableStateOf(IntOffset.Zero) }
    var anchorSize by remember { mutableStateOf(IntSize.Zero) }

    // Records the anchor's layout on every position change so the offset calculation below uses
    // its current height.
    Box(
        modifier = Modifier.onGloballyPositioned {
            anchorCoordinates = it
            anchorSize = it.size
        },
        contentAlignment = Alignment.TopStart
    ) {
        // The anchor gets a no-op click callback
        anchorContent {
        }

        if (expanded) {
            // The popup is held back until the anchor has been positioned at least once.
            anchorCoordinates?.let { coords ->
                showBasePopup(
                    onDismissRequest = onDismissRequest,
                    offset = popupOffset,
                    properties = PopupProperties(
                        focusable = true
                    )
                ) {
                    androidx.compose.animation.AnimatedVisibility(
                        visible = true,
                        enter = slideInVertically(
                            animationSpec = tween(300),
                            initialOffsetY = { fullHeight -> fullHeight } // from bottom
                        ),
                        exit = slideOutVertically(
                            animationSpec = tween(200),
                            targetOffsetY = { fullHeight -> fullHeight } // to bottom
                        )
                    ) {
                        // Example: an anchor 48 px tall and a popup 200 px tall give y = 48 - 200
                        // = -152. Any popup taller than the anchor gets a negative offset.
                        Box(
                            modifier = Modifier.onGloballyPositioned {
                                // align bottom with anchor
                                popupOffset = IntOffset(
                                    x = 0,
                                    y = anchorSize.height - it.size.height
                                )
                            }
                        ) {
                            popupContent()
                        }
                    }

                }
            }
        }
    }
}
