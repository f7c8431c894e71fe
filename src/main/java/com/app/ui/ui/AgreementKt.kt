/*
 * Renders two text rows, each with one tappable span. AgreementText formats a full sentence around
 * the disclaimers string and passes it to richClickableText. The disclaimers part is shown in the
 * primary color and calls agreementClick, while the rest uses the secondary text color.
 * ContactCustomerText builds an annotated string: a prompt, then a number tagged "link1" in the
 * accent style. ClickableText maps each tap's character offset back to that tag and calls
 * contactCustomerClick only on a hit.
 */
package com.app.ui.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.baseFont
import com.app.ui.theme.colorResource
import com.app.ui.theme.defaultFont
import com.app.ui.theme.fontOf
import com.app.ui.theme.linkFont
import com.app.ui.ui.compose.ColoredClickablePart
import com.app.ui.ui.compose.richClickableText

@Composable
fun AgreementText(agreementClick: () -> Unit) {
    // The colored part carries the same disclaimers string that is formatted into the full text,
    // so both show identical wording.
    richClickableText(
        fullText = stringResource(R.string.user_login_agree_agreement_full,
            stringResource(R.string.user_login_disclaimers)),
        coloredParts = arrayOf(
            ColoredClickablePart(
                text = stringResource(id = R.string.user_login_disclaimers),
                style = defaultFont().copy(color = colorResource(AppColor.current().primary)),
                onClick = agreementClick
            )
        ),
        style = fontOf(style = defaultFont()).copy(color = colorResource(AppColor.current().textSecondary))
    )
}

@Composable
fun ContactCustomerText(contactCustomerClick: () -> Unit) {
    val annotatedString = buildAnnotatedString {
        append(stringResource(id = R.string.user_verify_not_receive_code_content))
        // The tag is pushed before the style, and pop() below closes only the style. The unclosed
        // annotation runs to the end of the text, which here is the end of the number.
        pushStringAnnotation(tag = "link1", annotation = "link1")
        pushStyle(
            MaterialTheme.typography.body1.copy(
                color = colorResource(id = AppColor.current().accent),
                fontWeight = FontWeight.W400,
                fontSize = 16.sp
            ).toSpanStyle()
        )
        // Only this text is inside the "link1" range, so taps on the prompt text match no
        // annotation.
        append("(000) 5550 0100")
        pop()
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shifted up 2dp; the row centers it horizontally and vertically.
        ClickableText(
            text = annotatedString,
            modifier = Modifier.offset(y = (-2).dp),
            style = linkFont(baseFont()),
            onClick = { offset ->
                annotatedString.getStringAnnotations(offset, offset)
                    .also {
                        // A tap on the prompt returns an empty list, so nothing happens.
                        if (it.isNotEmpty()) {
                            // Only the first annotation is checked, and only "link1" triggers an
                            // action.
                            when (it.first().item) {
                                "link1" -> {
                                    contactCustomerClick()
                                }
                            }
                        }
                    }
            }
        )
    }

}
