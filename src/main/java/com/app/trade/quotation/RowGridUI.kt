/*
 * Lays out quotation rows as a two-column grid. Items are paired into lines, each line is a
 * fixed-height Row of two weighted cells, and when collapsed only the first COLLAPSED_ROWS lines
 * are composed. Every cell forwards a click with its row info to itemClick, which does nothing by
 * default.
 */
package com.app.trade.quotation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.utils.kt.orDefault
import com.app.trade.bean.QuotationRowInfo
import com.app.ui.StockColor
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.timeSize
import com.app.ui.ui.compose.click

/** Rows shown while the grid is collapsed. */
private const val COLLAPSED_ROWS = 4

/**
 * The quotation rows in two columns; collapsed, only the first [COLLAPSED_ROWS] lines show.
 */
@Composable
fun RowGridUI(
    items: List<QuotationRowInfo>,
    showAll: Boolean,
    modifier: Modifier = Modifier,
    itemClick: (QuotationRowInfo) -> Unit = {},
) {
    val lines = items.chunked(2)
    // Collapsing counts lines, not items. For example, 9 items make 5 lines, and the collapsed
    // grid shows 4 of them (8 items); a list of 4 lines or fewer looks the same either way.
    Column(modifier = modifier.fillMaxWidth()) {
        (if (showAll) lines else lines.take(COLLAPSED_ROWS)).forEach { pair ->
            Row(modifier = Modifier.fillMaxWidth().height(28.dp), verticalAlignment = Alignment.CenterVertically) {
                pair.forEach { info ->
                    Row(
                        modifier = Modifier.weight(1f).click { itemClick(info) },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(text = stringResource(info.derRes), style = bodyTextStyle(timeSize()))
                        Spacer(modifier = Modifier.weight(1f))
                        // The value text is coloured by the row's colorBigDecimal through
                        // StockColor.
                        Text(
                            text = info.content.orDefault(),
                            color = StockColor.colorForDecimal(info.colorBigDecimal),
                            style = bodyTextStyle(timeSize())
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                    }
                }
                // Filler for an odd item count, so the lone last cell keeps half the width.
                if (pair.size == 1) Box(modifier = Modifier.weight(1f))
            }
        }
    }
}
