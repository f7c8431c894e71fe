/*
 * Renders the fund-direction panel from the current fund distribution state in QuotationVM: a
 * title row, then either an empty-data placeholder or a flow chart with a legend beneath it. The
 * choice between those two branches depends only on whether the state's flow point list has any
 * entries.
 */
package com.app.trade.quotation.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.trade.quotation.vm.QuotationVM
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.emptyStyle
import com.app.ui.theme.emptyWeight
import com.app.ui.theme.labelStyle
import com.app.ui.theme.labelWeight
import com.app.ui.theme.titleStyle
import com.app.ui.theme.titleWeight

@Composable
fun FundDirectionPanel(quotationVM: QuotationVM) {
    // The state value is read once here, so the empty check and the chart both use the same
    // snapshot of flowPoints.
    val fundState = quotationVM.fundDistributionState.value
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(vertical = 9.dp)
        ) {
            Text(text = stringResource(R.string.fund_direction), style = titleStyle(titleWeight()))
            Spacer(modifier = Modifier.weight(1f))
        }
        Spacer(modifier = Modifier.height(12.dp))
        // Null and empty lists both take the placeholder branch, so FundDirectionChart is only
        // reached with at least one point.
        if (fundState.flowPoints.isNullOrEmpty()) {
            // The placeholder gets a fixed 368dp height with its icon and text centred both ways,
            // so the panel keeps a set size when there is no data.
            Column(
                modifier = Modifier.fillMaxWidth().height(368.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(painter = painterResource(id = R.drawable.ic_no_stock), "")
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = stringResource(R.string.common_on_data),
                    style = emptyStyle(emptyWeight())
                )
            }
        } else {
            FundDirectionChart(
                points = fundState.flowPoints
            )
            Spacer(modifier = Modifier.height(20.dp))
            // The legend spans 70% of the width. The two weight(1f) spacers split the leftover
            // space equally, which puts inflow at the left edge, close price at the right edge and
            // outflow between them.
            Row(modifier = Modifier.fillMaxWidth(0.7f), verticalAlignment = Alignment.CenterVertically) {
                // The inflow swatch uses StockColor's colour for the value "1" and the outflow
                // swatch uses its colour for "-1". The legend therefore follows whatever colour
                // rule colorForValue applies to those two values.
                Spacer(
                    modifier = Modifier
                        .size(8.dp)
                        .background(
                            StockColor.colorForValue("1"), RoundedCornerShape(2.dp)
                        )
                )
                Spacer(modifier = Modifier.size(4.dp))
                Text(
                    text = stringResource(R.string.net_inflow),
                    style = labelStyle(labelWeight())
                )
                Spacer(modifier = Modifier.weight(1f))
                Spacer(
                    modifier = Modifier
                        .size(8.dp)
                        .background(
                            StockColor.colorForValue("-1"), RoundedCornerShape(2.dp)
                        )
                )
                Spacer(modifier = Modifier.size(4.dp))
                Text(
                    text = stringResource(R.string.net_outflow),
                    style = labelStyle(labelWeight())
                )
                Spacer(modifier = Modifier.weight(1f))
                // The close-price key is an 8x2dp bar rather than a square swatch. Its colour
                // comes from the current theme's closePriceColorRes instead of StockColor.
                Spacer(
                    modifier = Modifier
                        .width(8.dp)
                        .height(2.dp)
                        .background(
                            colorResource(AppColor.current().closePriceColorRes),
                            RoundedCornerShape(2.dp)
                        )
                )
                Spacer(modifier = Modifier.size(4.dp))
                Text(
                    text = stringResource(R.string.close_price),
                    style = labelStyle(labelWeight())
                )
            }
        }
    }
}
