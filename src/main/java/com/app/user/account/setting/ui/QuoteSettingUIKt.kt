/*
 * Builds Compose pieces of the quote settings screen: a market status banner, the title bar that
 * hosts the setting rows, a rise/fall colour indicator and a quote change row. The banner and the
 * change row take their badge colour from StockColor for the positive value BigDecimal.ONE and
 * show fixed literal figures. In both, isOpen picks the open or closed status string; in the
 * change row it also decides whether the secondary lines are drawn. The indicator tints one arrow
 * drawable twice and flips the second copy, so the pair always shows one green arrow and one red
 * arrow.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.Title
import com.app.ui.ui.compose.TitleContainer
import java.math.BigDecimal

@Composable
internal fun MarketStatusBanner(isOpen: Boolean) {
    // Passing BigDecimal.ONE asks StockColor for the colour it gives a positive value, and the
    // badge uses that same colour.
    val quoteColor = StockColor.colorForDecimal(BigDecimal.ONE)
    // When open, the row fades from transparent at the left to the badge colour at 20% alpha on
    // the right. When closed, both stops are transparent, so the background is invisible but stays
    // a Brush of the same kind.
    val bgGradient = if (isOpen) {
        Brush.horizontalGradient(colors = listOf(Color.Transparent, quoteColor.copy(alpha = .2f)))
    } else {
        Brush.horizontalGradient(colors = listOf(Color.Transparent, Color.Transparent))
    }
    Row(
        Modifier
            .height(60.dp)
            .background(bgGradient),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier,
            text = stringResource(if (isOpen) R.string.user_market_open else R.string.user_market_close),
            style = TextStyle(
                color = colorResource(AppColor.current.textPrimary()),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                lineHeight = 22.sp
            )

        )
        // Modifier.weight comes from the Row scope; the weighted spacer takes all free width and
        // pushes the badge to the right edge.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            modifier = Modifier
                .background(quoteColor, RoundedCornerShape(4.dp))
                .padding(start = 9.dp, top = 5.dp, end = 9.dp, bottom = 5.dp),
            text = "+10.00%",
            style = TextStyle(
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
            )
        )
        // Keeps a fixed 12dp gap between the badge and the row's right edge.
        Spacer(modifier = Modifier.size(12.dp))
    }
}

@Composable
internal fun QuoteSettingTitleBar(navController: Nav3Controller) {
    // The left action pops the back stack; the content holds the four setting groups.
    TitleContainer(
        header = {
            Title(
                stringResource(R.string.chart_quote_setting),
                onClick = { navController.navigateBack() })
        },
        backgroundColor = colorResource(AppColor.current.titleBackground())
    ) {
        // Goes into the container's trailing content slot, below the header.
        layoutQuoteSettingRows()
    }
}

@Composable
internal fun RiseFallIndicator(isRising: Boolean) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // isRising only picks which of the two label strings is shown; the arrow colours below are
        // what switch between rise and fall.
        Text(
            modifier = Modifier,
            text = stringResource(if (isRising) R.string.app_optional_green_rise else R.string.app_optional_green_up),
            style = TextStyle(
                color = colorResource(AppColor.current.textPrimary()),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                lineHeight = 22.sp,
            )
        )
        Spacer(modifier = Modifier.weight(1f))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // ContentScale.None draws the drawable at its own size without scaling. The top arrow
            // is green when rising and red when falling.
            Image(
                painter = painterResource(R.drawable.ic_optional_rise_line),
                contentDescription = null,
                modifier = Modifier,
                contentScale = ContentScale.None,
                colorFilter = ColorFilter.tint(
                    colorResource(
                        if (isRising) AppColor.current.green() else AppColor.current.red()
                    )
                ),
            )
            // Uses the same drawable as the arrow above it, flipped in its graphics layer. The
            // tint test is negated, so this arrow always has the opposite colour of the top one:
            // red when rising, green when falling.
            Image(
                painter = painterResource(R.drawable.ic_optional_rise_line),
                contentDescription = null,
                modifier = Modifier.graphicsLayer {
                    // The graphicsLayer lambda runs on the layer scope, which is why flipArrow is
                    // an extension of GraphicsLayerScope.
                    flipArrow()
                },
                contentScale = ContentScale.None,
                colorFilter = ColorFilter.tint(
                    colorResource(
                        if (!isRising) AppColor.current.green() else AppColor.current.red()
                    )
                ),
            )
        }
    }
}

// Turns the rise arrow upside down so it points downwards.
private fun GraphicsLayerScope.flipArrow() {
    // A 180-degree turn about the X axis mirrors the drawing top to bottom. It changes only how
    // the layer is drawn; layout size and position stay the same.
    rotationX = 180f
}

@Composable
internal fun QuoteChangeRow(isOpen: Boolean) {
    // Same positive-value colour as the banner, used here for the badge background.
    val quoteColor = StockColor.colorForDecimal(BigDecimal.ONE)
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(if (isOpen) R.string.user_market_open else R.string.user_market_close),
                style = TextStyle(
                    color = colorResource(AppColor.current.textPrimary()),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 22.sp
                )
            )
            // When closed, the left column holds only the status string; the second line appears
            // only while open.
            if (isOpen)
                Text(
                    text = "123.456",
                    style = TextStyle(
                        color = colorResource(AppColor.current.textSecondary()),
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.Right,
                        lineHeight = 18.sp
                    )
                )
        }
        // The weighted spacer splits the row into a left block and a right block pushed to the far
        // edge.
        Spacer(modifier = Modifier.weight(1f))
        // Alignment.End right-aligns the badge and the line under it, whatever their widths.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = "+10.00%",
                modifier = Modifier
                    .background(quoteColor, RoundedCornerShape(4.dp))
                    .padding(start = 9.dp, top = 5.dp, end = 9.dp, bottom = 5.dp),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center
                )
            )
            // Follows the same isOpen rule as the left column, so when open both columns have two
            // lines and when closed both have one.
            if (isOpen)
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "+8.00%",
                        style = TextStyle(
                            color = colorResource(AppColor.current.textSecondary()),
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            textAlign = TextAlign.Right,
                            lineHeight = 18.sp
                        )
                    )
                    // This label sits directly after the percentage with no spacing, and its text
                    // is smaller: 10sp instead of 12sp.
                    Text(
                        text = stringResource(R.string.chart_before_trading),
                        style = TextStyle(
                            color = colorResource(AppColor.current.textSecondary()),
                            fontSize = 10.sp,
                            fontWeight = FontWeight(400),
                            textAlign = TextAlign.Right,
                            lineHeight = 14.sp
                        )
                    )
                }
        }
    }
}
