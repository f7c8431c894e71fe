/*
 * Renders the centered find-account title, taking its text from a string resource and its look
 * from the theme's title font converted to a title style.
 */
package com.app.user.account.register

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.app.base.R
import com.app.ui.theme.titleFont
import com.app.ui.theme.toTitleStyle

internal object FindAccountTitleLambda {

    @Composable
    fun renderFindAccountTitle() {
        // TextAlign.Center centers the text only within the width this Text is given.
        Text(
            text = stringResource(R.string.user_find_account_str),
            style = titleFont().toTitleStyle(),
            textAlign = TextAlign.Center,
        )
    }
}
