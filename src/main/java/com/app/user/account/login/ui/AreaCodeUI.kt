/*
 * Shows a bottom-sheet dialog for picking a country calling code. Area codes load from a view
 * model, which groups them by letter, and appear in a lazy list with one sticky letter header per
 * group. A letter index bar on the right edge turns a touch into a flat list position and writes
 * it to an int state, and an effect turns that state into an animated scroll. Picking a row clears
 * the shared isShow flag to close the dialog, then passes the row to the caller. The header and
 * the close button share one global last-click time for their 200 ms throttle.
 */
package com.app.user.account.login.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.fontFamily
import com.app.ui.theme.letterTextStyle
import com.app.ui.theme.mediumFamily
import com.app.ui.theme.textStyle
import com.app.ui.theme.titleStyle
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.ui.ui.kit.dialog.BaseBottomDialog
import com.app.user.account.login.viewmodel.AreaCodeVM

/**
 * Sticky header for one letter group: 12 dp of space, the letter, 6 dp of space, then a 1 dp
 * divider, all drawn on the surface colour so rows scrolling beneath it stay hidden.
 */
@Composable
private fun LetterHeader(letter: String) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(AppColor.current().surface))
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                // 200 ms click throttle; the header itself has no action
                val now = System.currentTimeMillis()
                // The throttle reads and writes the same lastClickTime/setLastClickTime pair as
                // the close button, so a header tap can make a close tap within 200 ms do nothing.
                if (now - 200 >= lastClickTime()) {
                    setLastClickTime(now)
                }
            }) {
        Spacer(Modifier.height(12.dp))
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp),
            text = letter,
            style = titleStyle(fontFamily())
        )
        Spacer(Modifier.height(6.dp))
        Spacer(
            Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(colorResource(AppColor.current().divider))
        )
    }
}

/**
 * One 56 dp row, with the code prefixed by "+" in a fixed 48 dp column so the names line up; the
 * name takes the rest of the width, and a tap hands the row's item to onClick.
 */
@Composable
private fun CountryItem(country: AreaCodeVM.ICode, onClick: (AreaCodeVM.ICode) -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clickable { onClick(country) }
    ) {
        Text(
            text = "+${country.code}",
            modifier = Modifier
                .padding(start = 20.dp)
                .width(48.dp),
            style = textStyle(fontFamily())
        )
        Spacer(Modifier.width(8.dp))
        Text(
            country.displayName,
            modifier = Modifier.weight(
                1f
            ),
            style = textStyle(fontFamily())
        )
    }
}

@Composable
fun AreaCodeUI(isShow: MutableState<Boolean>, onItemClick: (AreaCodeVM.Area) -> Unit) {
    val vm = viewModel<AreaCodeVM>()
    // Keyed on Unit, so the load starts once each time this dialog enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { vm.loadAreaCodes() }
    val listState = rememberLazyListState()
    // derivedStateOf reruns getLetterKeys only when the state it reads changes, so the index bar
    // gets a new list only then.
    val letterKeys by remember {
        derivedStateOf { getLetterKeys(vm) }
    }
    val scrollIndex = remember { mutableIntStateOf(0) }
    // The effect is keyed on the index value, so a new value cancels any running animation and
    // starts a new one. Writing the same index again, as happens while a finger stays on one
    // letter, starts nothing.
    LaunchedEffect(scrollIndex.intValue) {
        listState.animateScrollToItem(scrollIndex.intValue)
    }
    BaseBottomDialog(
        show = isShow
    ) {
        BoxWithConstraints {
            // Caps the dialog at 90 % of the height it is offered, so a long list scrolls inside
            // the sheet instead of filling the screen.
            val maxDialogHeight = maxHeight * 0.9f
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = maxDialogHeight)
                    .clip(RoundedCornerShape(14.dp, 14.dp, 0.dp, 0.dp))
            ) {
                Row(
                    modifier = Modifier
                        .height(56.dp)
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        stringResource(R.string.country_area_code),
                        style = textStyle(mediumFamily()))
                    Spacer(Modifier.weight(1f))
                    Image(
                        painterResource(R.drawable.area_btn_dialogclose), "",
                        modifier = Modifier
                            .size(24.dp)
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null
                            ) {
                                // 200 ms click throttle
                                val now = System.currentTimeMillis()
                                // The dialog is hidden only when at least 200 ms have passed since
                                // the last recorded click; otherwise the tap is ignored.
                                if (now - 200 >= lastClickTime()) {
                                    isShow.value = false
                                    setLastClickTime(now)
                                }
                            }
                    )
                }
                Spacer(Modifier.height(10.dp))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState
                    ) {
                        // Each group adds exactly one sticky header followed by its rows. The
                        // index arithmetic in onLetterSelected depends on this order and count.
                        vm.area.forEach { (letter, list) ->
                            stickyHeader {
                                LetterHeader(letter)
                            }
                            items(list) { code ->
                                CountryItem(code) {
                                    // The flag is cleared before the caller's callback runs, so
                                    // the dialog is already set to close when onItemClick sees the
                                    // choice.
                                    isShow.value = false
                                    onItemClick(code)
                                }
                            }
                        }
                    }
                    LetterIndexBar(
                        letters = letterKeys,
                        onLetterSelected = { letter ->
                            // each group takes one sticky header row plus its items
                            var position = 0
                            for ((key, list) in vm.area) {
                                if (key == letter) break
                                position += list.size + 1
                            }
                            scrollIndex.intValue = position
                        }
                    )
                }
            }
        }
    }
}

/**
 * Keys come out in the map's own iteration order, the same order the list uses, so each letter in
 * the bar matches its group in the list.
 */
private fun getLetterKeys(vm: AreaCodeVM): List<String> {
    return vm.area.keys.toList()
}

/**
 * A 38 dp column of 16 dp letter cells that takes both taps and drags. The cell under the finger
 * is highlighted and reported on every pointer event until all pointers lift.
 */
@Composable
fun LetterIndexBar(letters: List<String>, onLetterSelected: (String) -> Unit, modifier: Modifier = Modifier) {
    var activeLetter by remember { mutableStateOf<String?>(null) }
    val itemHeightDp = 16.dp
    Column(
        modifier = modifier
            .width(38.dp)
            .pointerInput(Unit) {
                // Converted once, inside the pointer scope, where the screen density is known; the
                // division below needs pixels, not dp.
                val itemHeightPx = itemHeightDp.toPx()
                awaitEachGesture {
                    do {
                        val event = awaitPointerEvent()
                        val pointer = event.changes.first()
                        // The cell index is the touch's y divided by the cell height. At density 2
                        // a cell is 32 px, so y = 70 gives index 2, the third letter. A touch
                        // above or below the bar is clamped to the first or last letter.
                        val index = (pointer.position.y / itemHeightPx).toInt().coerceIn(0, letters.lastIndex)
                        val letter = letters[index]
                        activeLetter = letter
                        // Called for every pointer event, including moves inside the same cell.
                        // Repeated values are harmless because the scroll effect only reacts when
                        // the index changes.
                        onLetterSelected(letter)
                    } while (event.changes.any { !it.changedToUp() })
                    activeLetter = null
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        letters.forEach { letter ->
            val selected = letter == activeLetter
            // Only the letter under the finger gets the circular indicator background and the
            // selected text colour. Every other letter uses the default colour.
            val backgroundModifier = if (selected)
                Modifier
                    .clip(CircleShape)
                    .background(colorResource(AppColor.current().letterIndicator))
            else Modifier
            Box(
                modifier = Modifier
                    .size(itemHeightDp)
                    .then(backgroundModifier),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = letter,
                    style = letterTextStyle().copy(color =
                        if (selected) colorResource(AppColor.current().letterSelected)
                        else colorResource(AppColor.current().letterDefault),
                    )
                )
            }
        }
    }
}
