/*
 * Shows a bottom-sheet list of choices, outlines the row equal to the current selection, and on a
 * tap hides the sheet and passes that row's value out. BaseRadioDialog lays out the rows and
 * leaves each row's content to the caller's itemUI, which receives the item and whether it is
 * selected. RadioDialog builds on it for IShowName items and renders their showString text.
 * Visibility lives in the shared show state, which both the close action and every row tap set to
 * false.
 */
package com.app.ui.ui.kit.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.interfaces.IShowName
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.click

/**
 * Generic over the item type, so callers choose what a row draws while this function owns the
 * layout, the highlight and the dismiss behaviour.
 */
@Composable
fun <T> BaseRadioDialog(
    show: MutableState<Boolean>,
    title: String,
    selection: T?,
    data: List<T>,
    itemUI: @Composable ((T, Boolean) -> Unit),
    onClick: (T) -> Unit
) {
    BaseBottomDialog(show) {
        KitDialogTop(title, { show.value = false }) {
            Spacer(Modifier.height(20.dp))
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // Selection is matched with ==, so equals decides the highlight; a null selection
                // marks no row unless data holds a null.
                data.forEach { item ->
                    val select = selection == item
                    val background = Color.Transparent
                    // Only the selected item gets a visible border
                    val borderColor = if (select) colorResource(AppColor.current.B()) else Color.Transparent
                    Row(
                        modifier = Modifier
                            .click(time = 200) {
                                // Picking an item closes the dialog before reporting it
                                show.value = false
                                onClick(item)
                            }
                            .height(44.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(background)
                            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                            .padding(horizontal = 15.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The same select flag that drives the border is handed to itemUI so the
                        // content can restyle itself to match.
                        itemUI(item, select)
                    }
                }
            }
            Spacer(Modifier.height(40.dp))
        }
    }
}

/**
 * T is inferred as Any here, and every element of data must implement IShowName or the cast below
 * throws.
 */
@Composable
fun RadioDialog(
    show: MutableState<Boolean>,
    title: String,
    selection: IShowName,
    data: List<Any>,
    onClick: (Any) -> Unit
) {
    BaseRadioDialog(
        show,
        title,
        selection,
        data,
        itemUI = { item, select ->
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = (item as IShowName).showString(),
                color = colorResource(if (select) AppColor.current.B() else AppColor.current.A2()),
                fontSize = 14.sp
            )
        },
        onClick = onClick
    )
}
