/*
 * Draws a full-width bar with a select-all toggle at the start and a delete button at the end that
 * shows how many stocks are chosen. Selection state belongs to the caller: chooseList drives the
 * count and the button colours, isSelectAll picks the toggle icon, and toggle taps go to
 * ToggleSelectAllClick together with stockRecords. Tapping delete with at least one stock chosen
 * opens a two-button confirmation dialog, and confirming passes the chosen list to the view
 * model's removeStocks. A remove-from-group confirmation dialog is also composed, and its message
 * and content depend on whether the key is a logic group. drawBottom is the entry point; each call
 * builds a new DeleteBarContent and draws it.
 */
package com.app.watch

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.base.bean.GroupType
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.bottomHigh
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.horizontalPadding
import com.app.ui.ui.dialog.ConfirmationDialog
import com.app.ui.ui.kit.dialog.SureTwoBtDialog
import com.app.watch.bean.StockBean
import com.app.watch.vm.WatchVM

/**
 * chooseList is a snapshot list, so reading its size during composition makes the count label, the
 * button colours and the delete guard recompose as stocks are added or removed.
 */
class DeleteBarContent(
    private val key: String,
    private val chooseList: SnapshotStateList<StockBean>,
    private val isSelectAll: State<Boolean>,
    private val stockRecords: MutableState<List<StockBean>>,
    private val vm: WatchVM
) {


    @Composable
    fun drawContent(scope: ColumnScope) {
        // The bar is bottomHigh tall, fills the width and sits on the theme background; its
        // clickable has no indication, so a tap on it shows no ripple.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = ThrottledClick({
                    }))
                .height(bottomHigh)
                .fillMaxWidth()
                .background(
                    colorResource(AppColor.current.background),
                )
        ) {

            // Both states are remembered, so they survive recomposition; isLogicGroup is computed
            // from the key only on the first composition.
            val rememberSerDialog = remember { mutableStateOf(false) }
            val isLogicGroup = remember { mutableStateOf(GroupType.isLogic(key)) }
            // The message is re-evaluated on each recomposition: it is empty for a logic-group
            // key, and otherwise it is a fixed prompt about removing from the current group.
            ConfirmationDialog(
                rememberSerDialog,
                if (GroupType.isLogic(key)) "" else "从当前分组移除？",
                content = {
                    RemoveFromGroupContent(key, chooseList, isLogicGroup).drawContent()
                },
                onConfirm = {
                },
            )
            // The inner row is 72 dp tall with the shared horizontal padding, and it holds the
            // toggle group, a flexible spacer and the delete button.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp)
                    .padding(horizontal = horizontalPadding)
            ) {
                // The 27 dp start padding adds to the row's own horizontal padding.
                Row(
                    modifier = Modifier.padding(start = 27.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The icon shows ic_select_s while isSelectAll is true and ic_select_n
                    // otherwise; the icon reads the state, and the click handler receives the
                    // select-all state, chooseList and stockRecords.
                    composeImage(
                        if (isSelectAll.value) R.mipmap.ic_select_s else R.drawable.ic_select_n,
                        modifier = Modifier
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null,
                                onClick = ToggleSelectAllClick(200, isSelectAll, chooseList, stockRecords)
                            )
                            .size(20.dp),
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    Text(
                        text =
                            stringResource(R.string.app_all_select),
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            color = colorResource(
                                AppColor.current.textPrimary
                            ),
                            lineHeight = 20.sp
                        ),
                    )
                }
                // The weight(1f) spacer takes all free width, which pushes the delete button to
                // the end of the row.
                Spacer(modifier = Modifier.weight(1f))

                val dialog = remember {
                    mutableStateOf(false)
                }
                // Confirming calls deleteChosen with the live chooseList.
                SureTwoBtDialog(dialog, stringResource(R.string.delete_stock_tip), onSureClick = {
                    deleteChosen(vm, chooseList)
                })
                // The button is at least 223 dp wide and 40 dp tall. It uses the enabled
                // background when one or more stocks are chosen and the cancel background at zero.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .height(40.dp)
                        .widthIn(min = 223.dp)
                        .background(
                            colorResource(if (chooseList.size > 0) AppColor.current.buttonBackground else AppColor.current.cancelButtonBackground),
                            RoundedCornerShape(8.dp)
                        )
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                            onClick = ThrottledClick({
                                // With nothing chosen, the tap does nothing, so the dialog never
                                // opens for an empty selection.
                                if (chooseList.size > 0) {
                                    dialog.value = true
                                }
                            })
                        )
                        .padding(horizontal = 26.dp)
                ) {
                    // The label shows the chosen count, for example "(3)" with three items. It
                    // uses the cancel button's colours at zero.
                    Text(
                        text = stringResource(R.string.common_delete) + " (${chooseList.size})",
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            color = if (chooseList.size > 0)
                                colorResource(AppColor.current.textActive)
                            else colorResource(
                                AppColor.current.cancelButtonText
                            ),
                            textAlign = TextAlign.Center,
                            lineHeight = 12.sp
                        ),
                    )
                }
            }
        }
    }

    /**
     * deleteChosen only forwards the list to the view model; it does not clear chooseList itself.
     */
    companion object {
        private fun deleteChosen(vm: WatchVM, chooseList: SnapshotStateList<StockBean>) {
            vm.removeStocks(chooseList)
        }
    }
}

/**
 * The receiver ColumnScope is passed on as drawContent's scope argument.
 */
@Composable
internal fun ColumnScope.drawBottom(
    key: String,
    chooseList: SnapshotStateList<StockBean>,
    isSelectAll: State<Boolean>,
    stockRecords: MutableState<List<StockBean>>,
    vm: WatchVM
) = DeleteBarContent(key, chooseList, isSelectAll, stockRecords, vm).drawContent(this)
