/*
 * Draws a rounded information card and a screen that shows shared content under a back-navigating
 * title bar. PositionInfoCard stacks a title, then a centered value and summary split by a thin
 * rule like a fraction, then a footnote, all colored from the current AppColor theme.
 * InstructionScreen builds only the title bar and background; its body comes from
 * PositionHelperUISingletons.lambda1.
 */
package com.app.user.account.account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyFont
import com.app.ui.theme.captionFont
import com.app.ui.theme.colorResource
import com.app.ui.theme.resolve
import com.app.ui.theme.titleFont
import com.app.ui.ui.compose.Title
import com.app.ui.ui.compose.AppTitleUI

/**
 * All four strings are shown exactly as passed in; an empty one still keeps its spacers, so the
 * card layout does not shift.
 */
@Composable
fun PositionInfoCard(
    title: String,
    valueText: String,
    valueSummary: String,
    footnote: String
){

    val appColor = AppColor.current()

    // Background is applied before padding, so the 12dp rounded fill also covers the 16dp inner
    // margin.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = colorResource(appColor.cardBackground()),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            style = titleFont().resolve()
        )

        Spacer(modifier = Modifier.height(12.dp))

        // This column fills the width but centers its children, so the value and summary sit
        // centered while the rule below spans the whole card.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Value and summary use bodyFont recolored to the theme text color, the same color as
            // the rule, while title and footnote use their resolved theme styles.
            Text(
                text = valueText,
                style = bodyFont().copy(color = colorResource(appColor.text))
            )

            Spacer(modifier = Modifier.height(4.dp))

            // 横线
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(color = colorResource(appColor.text))
            )

            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = valueSummary,
                style = bodyFont().copy(color = colorResource(appColor.text))
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        Text(
            text = footnote,
            style = captionFont().resolve()
        )
    }
}

@Composable
fun InstructionScreen(navController: Nav3Controller) {
    val appColor = AppColor.current()

    val pageBackgroundColor = colorResource(appColor.pageBackground())

    // Tapping the title calls navigateBack on the given controller; the page background color is
    // resolved once above and passed in.
    AppTitleUI(
        title = {
            Title(
                title = stringResource(R.string.quotation_cost_instruction),
                onClick = { navController.navigateBack() }
            )
        },
        backgroundColor = pageBackgroundColor,
        content = PositionHelperUISingletons.lambda1
    )
}
