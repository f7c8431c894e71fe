/*
 * Renders a market screen's industry-sector section in Compose: a header with a "more" link, two
 * tabs for leading and declining sectors, and one card per sector. IndustrySector reads the tab
 * index and sector list from IndustrySectorState, passes the index down to IndustryTabs and sends
 * tab taps back through the state's optional event action, so the cards follow whatever list the
 * state holds for that index. Navigation is left to the caller's callbacks; these composables only
 * forward taps with the sector's name, code or symbol code.
 */
package com.app.market.market

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.market.market.compose.BoardCard
import com.app.market.market.state.IndustrySectorEventAction
import com.app.market.market.state.IndustrySectorState
import com.app.ui.theme.AppColor
import com.app.ui.theme.boldStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.mediumStyle
import com.app.ui.theme.regularStyle
import com.app.ui.theme.resolveStyle
import com.app.ui.ui.compose.clickableWithoutLight
import com.app.ui.ui.compose.composeImage

@Composable
fun IndustrySector(
    state: IndustrySectorState,
    onClick: () -> Unit,
    toSectorDetails: (String, String) -> Unit,
    toSectorDetail: (String) -> Unit
) {
    val sectorUiState = state.industrySectorUiState
    val eventAction = state.eventAction
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header only forwards the tap, so what "more" opens is decided by the caller.
        SectorHeader(onClick = { onClick() })
        IndustryTabs(
            selected = sectorUiState.index.value,
            select = { eventAction?.setIndex?.invoke(it) }
        )
        Spacer(
            modifier = Modifier.height(height = 12.dp)
        )
        // Cards appear in list order, and each is followed by an 8dp spacer, including the last,
        // so the column ends with a gap.
        sectorUiState.industrySectorList.forEach {
            BoardCard(
                data = it,
                toSectorDetails = { toSectorDetails(it.name, it.code) },
                toSectorDetail = { toSectorDetail(it.symbolDetails[0].symbolCode) }
            )
            Spacer(
                modifier = Modifier.height(height = 8.dp)
            )
        }
    }
}

/**
 * Two fixed tabs map to index 0 and 1; a selected value other than these highlights neither tab.
 */
@Composable
fun IndustryTabs(
    modifier: Modifier = Modifier,
    selected: Int,
    select: (Int) -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A selected tab swaps its outline from the border colour to primary. Because clickable
        // comes after padding, the tap area is the inner text region, not the 5dp by 16dp padding.
        Box(
            modifier = modifier
                .border(
                    width = 1.dp,
                    color = colorResource(
                        id = if (selected == 0) AppColor.current.primary() else AppColor.current.border()
                    ),
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(vertical = 5.dp, horizontal = 16.dp)
                .clickableWithoutLight { select(0) }
        ) {
            // Text colour and weight follow the same selected check as the outline, so the three
            // always switch together.
            Text(
                text = stringResource(id = R.string.leading_the_industry),
                color = colorResource(
                    id = if (selected == 0) AppColor.current.primary() else AppColor.current.secondary()
                ),
                style = if (selected == 0) boldStyle() else regularStyle()
            )
        }
        Spacer(
            modifier = Modifier.width(width = 12.dp)
        )
        Box(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = colorResource(
                        id = if (selected == 1) AppColor.current.primary() else AppColor.current.border()
                    ),
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(vertical = 5.dp, horizontal = 16.dp)
                .clickableWithoutLight { select(1) }
        ) {
            Text(
                text = stringResource(id = R.string.leading_the_industry_decline),
                color = colorResource(
                    id = if (selected == 1) AppColor.current.primary() else AppColor.current.secondary()
                ),
                style = if (selected == 1) boldStyle() else regularStyle()
            )

        }
        // The weighted spacer takes the leftover row width, keeping both tabs packed at the start.
        Spacer(
            modifier = Modifier.weight(1f)
        )
    }
}

@Composable
fun SectorHeader(onClick: () -> Unit) {
    Row(
        modifier = Modifier.background(color = colorResource(id = AppColor.current.background())),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The fixed 56dp height with vertical centring keeps the title and the "more" link on one
        // line.
        Row(
            modifier = Modifier.height(height = 56.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.industry_sector),
                style = mediumStyle().resolveStyle()
            )
            // The weighted spacer pushes the "more" group to the far end of the row.
            Spacer(
                modifier = Modifier.weight(weight = 1f)
            )
            // Only the "more" label and arrow respond to taps; the title does not.
            Row(
                modifier = Modifier.clickableWithoutLight {
                   onClick()
                },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.common_more),
                    style = regularStyle().resolveStyle()
                )
                Spacer(
                    modifier = Modifier.width(width = 4.dp)
                )
                // The 14dp arrow sits 4dp after the label.
                composeImage(
                    R.drawable.icon_white_arrow,
                    modifier = Modifier.size(size = 14.dp)
                )
            }
        }
    }
}
