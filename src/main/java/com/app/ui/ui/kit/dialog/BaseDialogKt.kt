/*
 * Compose building blocks for dialogs: a cancel/confirm button row in a filled and a plain style,
 * a titled panel with a close icon, a modal bottom sheet, a full-screen centered dialog and a
 * popup wrapper. The bottom sheet and center dialog are driven by a caller-owned
 * MutableState<Boolean>. They emit nothing while it is false, and their dismiss paths clear it or
 * call the caller's callback. Every click handler here checks and records taps through the same
 * argument-less getLastClickTime and setLastClickTime pair, so the 200 ms debounce is not kept per
 * control. The show*, Kit* and slide variants only forward to the Base* functions with preset
 * arguments.
 */
package com.app.ui.ui.kit.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.boldTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.defaultTextStyle
import com.app.ui.theme.themedTextStyle
import com.app.ui.theme.titleTextStyle
import com.app.ui.ui.ProvideWidthScaledDensity
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.getHorizontalPadding
import com.app.ui.ui.compose.getLastClickTime
import com.app.ui.ui.compose.setLastClickTime

/**
 * Read by callers through getHorizontalDialog.
 */
private val horizontalDialog = 46.dp

/**
 * Cancel sits on the left and confirm on the right, each at least 116 dp wide with an 8 dp gap, so
 * the row is at least 240 dp wide. With enabled false, both backgrounds become transparent and
 * clicks are switched off. The confirm label then drops its bold style and takes the sure color,
 * matching showPlainConfirmCancelBar.
 */
@Composable
fun showConfirmCancelBar(
    confirmText: String = stringResource(R.string.common_confirm),
    cancelText: String = stringResource(R.string.common_cancel),
    enabled: Boolean = true,
    onCancelClick: () -> Unit,
    onSureClick: () -> Unit
) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Text(
            text = cancelText,
            modifier = Modifier
                .widthIn(min = 116.dp)
                .background(
                    if (enabled) colorResource(AppColor.current.cancelColor()) else Color.Transparent,
                    RoundedCornerShape(8.dp)
                )
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    enabled = enabled
                ) {
                    // Ignore clicks that come within 200 ms of the previous one
                    val currentTimeMillis = System.currentTimeMillis()
                    // The timestamp is stored only when a tap is accepted, so repeated quick taps
                    // do not push the window forward. For example, with the last accepted tap at
                    // 1000, a tap at 1150 gives 950 < 1000 and is dropped, while one at 1200 gives
                    // 1000 >= 1000 and runs. If the callback throws, the time is not recorded.
                    if (currentTimeMillis - 200 >= getLastClickTime()) {
                        onCancelClick.invoke()
                        setLastClickTime(currentTimeMillis)
                    }
                }
                .padding(top = 8.dp, bottom = 8.dp),
            style = themedTextStyle(defaultTextStyle()).copy(
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )
        )
        Spacer(modifier = Modifier.size(8.dp))
        Text(
            text = confirmText,
            modifier = Modifier
                .widthIn(min = 116.dp)
                .background(
                    if (enabled) colorResource(AppColor.current.sureColor()) else Color.Transparent,
                    RoundedCornerShape(8.dp)
                )
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    enabled = enabled
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // This uses the same last-click time as the cancel button, so confirming
                    // within 200 ms of an accepted cancel tap is ignored.
                    if (currentTimeMillis - 200 >= getLastClickTime()) {
                        onSureClick.invoke()
                        setLastClickTime(currentTimeMillis)
                    }
                }
                .padding(top = 8.dp, bottom = 8.dp),
            style = if (enabled) {
                boldTextStyle(defaultTextStyle()).copy(
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp
                )
            } else {
                defaultTextStyle().copy(
                    color = colorResource(AppColor.current.sureColor()),
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp
                )
            }
        )
    }
}

/**
 * Same layout and debounce as showConfirmCancelBar, but there are no backgrounds and no enabled
 * flag. Both labels stay clickable, and confirm is always regular-weight text in the sure color.
 */
@Composable
fun showPlainConfirmCancelBar(
    confirmText: String = stringResource(R.string.common_confirm),
    cancelText: String = stringResource(R.string.common_cancel),
    onCancelClick: () -> Unit,
    onSureClick: () -> Unit
) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Text(
            text = cancelText,
            modifier = Modifier
                .widthIn(min = 116.dp)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - 200 >= getLastClickTime()) {
                        onCancelClick.invoke()
                        setLastClickTime(currentTimeMillis)
                    }
                }
                .padding(top = 8.dp, bottom = 8.dp),
            style = themedTextStyle(defaultTextStyle()).copy(
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )
        )
        Spacer(modifier = Modifier.size(8.dp))
        Text(
            text = confirmText,
            modifier = Modifier
                .widthIn(min = 116.dp)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - 200 >= getLastClickTime()) {
                        onSureClick.invoke()
                        setLastClickTime(currentTimeMillis)
                    }
                }
                .padding(top = 8.dp, bottom = 8.dp),
            style = defaultTextStyle().copy(
                color = colorResource(AppColor.current.sureColor()),
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )
        )
    }
}

/**
 * The default shape has zero top radii, so clipping leaves square corners unless the caller passes
 * a rounded shape. The caller's content goes below a 56 dp header inside the same column. It
 * inherits the horizontal padding and centered alignment.
 */
@Composable
fun showTitledDialog(
    title: String,
    onClose: () -> Unit,
    shape: RoundedCornerShape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp),
    centerTitle: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colorResource(AppColor.current.dialogBackgroundColor()))
            .padding(horizontal = getHorizontalPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .height(56.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // centerTitle switches the title between the middle of the header and its start edge.
            // The close icon stays at the end either way.
            Text(
                text = title,
                modifier = Modifier
                    .align(if (centerTitle) Alignment.Center else Alignment.CenterStart),
                style = themedTextStyle(titleTextStyle())
            )
            // The close icon is 20 dp, tinted with the close icon color, and runs onClose through
            // the shared 200 ms debounce.
            composeImage(
                R.mipmap.icon_dialog_close,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(20.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - 200 >= getLastClickTime()) {
                            onClose.invoke()
                            setLastClickTime(currentTimeMillis)
                        }
                    },
                tint = colorResource(AppColor.current.closeIconColor())
            )
        }
        content()
    }
}

fun getHorizontalDialog() = horizontalDialog

/**
 * focusable is used only as the default for dismissOnClickOutside. Calling with focusable false
 * therefore stops outside taps from dismissing unless dismissOnClickOutside is passed explicitly.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BaseBottomDialog(
    show: MutableState<Boolean>,
    gesturesEnabled: Boolean = false,
    onDismiss: () -> Unit = { show.value = false },
    focusable: Boolean = true,
    dismissOnBack: Boolean = true,
    containerColor: Color = colorResource(AppColor.current.dialogBackgroundColor()),
    dismissOnClickOutside: Boolean = focusable,
    content: @Composable ColumnScope.() -> Unit
) {
    // The sheet state is remembered inside this branch, so it leaves composition when show turns
    // false. Each new showing starts from a fresh state.
    if (show.value) {
        // Without gestures and without back or outside-tap dismissal the sheet refuses to be hidden
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true,
            confirmValueChange = {
                if (gesturesEnabled || dismissOnBack || dismissOnClickOutside) true else it != SheetValue.Hidden
            })
        val shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp)
        // On dismissal, onDismiss runs first and then show.value is set false. The sheet closes
        // even if a custom onDismiss leaves the state alone, and the default onDismiss just clears
        // it twice.
        ModalBottomSheet(
            onDismissRequest = {
                onDismiss()
                show.value = false
            },
            sheetState = sheetState,
            sheetGesturesEnabled = gesturesEnabled,
            shape = shape,
            containerColor = containerColor,
            contentColor = colorResource(AppColor.current.textPrimary),
            scrimColor = colorResource(AppColor.current.scrimColor()),
            dragHandle = if (gesturesEnabled) slideUI else null,
            properties = ModalBottomSheetProperties(
                shouldDismissOnBackPress = dismissOnBack,
                shouldDismissOnClickOutside = dismissOnClickOutside
            )
        ) {
            ProvideWidthScaledDensity {
                content()
            }
        }
    }
}

/**
 * A 28 by 4 dp pill with 2 dp rounded corners, centered 18 dp below the sheet top and colored with
 * the drag color. It serves as the sheet's drag handle.
 */
private val slideUI = @Composable {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 18.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(28.dp, 4.dp)
                .background(
                    color = colorResource(AppColor.current.dragColor()),
                    shape = RoundedCornerShape(2.dp)
                )
                .clip(RoundedCornerShape(2.dp))
        )
    }
}

/**
 * Turns on sheet gestures and the drag handle, leaving back dismissal on. Outside-tap dismissal
 * follows focusable through BaseBottomDialog's default.
 */
@Composable
fun showSimpleBottomDialog(
    show: MutableState<Boolean>,
    onDismiss: () -> Unit = { show.value = false },
    focusable: Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) {
    BaseBottomDialog(
        show = show,
        gesturesEnabled = true,
        onDismiss = onDismiss,
        focusable = focusable,
        content = content
    )
}

/**
 * usePlatformDefaultWidth false lets the dialog window span the screen, so the full-size column
 * below can act as the backdrop.
 */
@Composable
fun BaseCenterDialog(
    show: MutableState<Boolean>,
    onDismissRequest: () -> Unit = { show.value = false },
    dismissOnClickOutside: Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) {
    if (show.value) {
        // Taps are handled by the full-screen click area below, and back press dismisses only
        // a dialog that taps outside may dismiss
        Dialog(
            onDismissRequest = { if (dismissOnClickOutside) onDismissRequest() },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                usePlatformDefaultWidth = false
            )
        ) {
            ProvideWidthScaledDensity {
                // The column fills the whole dialog and centers the content. Taps on parts of the
                // content that do not handle clicks themselves also reach this handler.
                Column(
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - 200 >= getLastClickTime()) {
                                // The timestamp is recorded even when dismissOnClickOutside is
                                // false. A backdrop tap on a non-dismissable dialog still holds
                                // off other debounced clicks for 200 ms.
                                if (dismissOnClickOutside) {
                                    onDismissRequest()
                                }
                                setLastClickTime(currentTimeMillis)
                            }
                        }
                        .fillMaxWidth()
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    content()
                }
            }
        }
    }
}

/**
 * There is no show state here; the popup is visible for as long as the caller keeps this function
 * in composition. The alignment, offset, dismiss callback and properties go to Popup unchanged.
 */
@Composable
fun showBasePopup(
    alignment: Alignment = Alignment.TopStart,
    offset: IntOffset = IntOffset(x = 0, y = 0),
    onDismissRequest: (() -> Unit)? = null,
    properties: PopupProperties = PopupProperties(),
    content: @Composable () -> Unit
) {
    Popup(alignment, offset, onDismissRequest, properties) {
        ProvideWidthScaledDensity {
            content()
        }
    }
}

/**
 * Forwards to BaseCenterDialog with the same arguments.
 */
@Composable
fun showBaseCenterDialog(
    show: MutableState<Boolean>,
    onDismissRequest: () -> Unit = { show.value = false },
    dismissOnClickOutside: Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) = BaseCenterDialog(show, onDismissRequest, dismissOnClickOutside, content)

/**
 * The defaults chain so that onDismissRequest falls back to onDismiss, which falls back to
 * onClose, and topShape falls back to shape. Only onDismissRequest and topShape reach
 * showTitledDialog, and the title is never centered. Passing both onClose and onDismissRequest
 * makes the close icon call onDismissRequest, and onClose is never invoked.
 */
@Composable
fun KitDialogTop(
    title: String,
    onClose: () -> Unit = {},
    shape: RoundedCornerShape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp),
    onDismiss: () -> Unit = onClose,
    onDismissRequest: () -> Unit = onDismiss,
    topShape: RoundedCornerShape = shape,
    content: @Composable ColumnScope.() -> Unit,
) = showTitledDialog(title, onDismissRequest, topShape, content = content)


/**
 * Gestures and the drag handle are on; the other options keep BaseBottomDialog's defaults, so
 * dismissing only clears show.
 */
@Composable
fun BaseBottomSlideDialog(show: MutableState<Boolean>, content: @Composable ColumnScope.() -> Unit) =
    BaseBottomDialog(show, gesturesEnabled = true, content = content)
