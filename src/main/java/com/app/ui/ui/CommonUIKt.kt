/*
 * Shows a search input box by forwarding the caller's text state, hint, keyboard options and
 * actions to InputBoxSearch. By default it uses a text keyboard with a Search IME action and a
 * 32dp height.
 */
package com.app.ui.ui

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.ui.ui.compose.InputBoxSearch

@Composable
fun SearchBar(
    searchString: MutableState<TextFieldValue>,
    hint: String,
    items: List<String> = emptyList(),
    height: Dp = 32.dp,
    options: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Search
    ),
    actions: KeyboardActions = KeyboardActions.Default
) {
    // The MutableState itself is passed, so the caller and the input box share one holder. The
    // height is forwarded as minHeight.
    InputBoxSearch(
        input = searchString,
        hint = hint,
        options = options,
        actions = actions,
        minHeight = height
    )
}
