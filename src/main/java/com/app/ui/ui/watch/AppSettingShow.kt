/*
 * Draws shared pieces for quote list screens: a row that splits its width by weights, two-line
 * name cells, and a header that changes the sort order when tapped. ExchangeNameItem and
 * HighlightedExchangeNameItem use the same layout. A top line shows one of name and iSymbolName,
 * and a smaller line below shows the exchange tag and the other field, followed by optional delay
 * and dark icons. HighlightedExchangeNameItem draws both name fields with HighlightedText so the
 * search keyword is marked. SortableHeader keeps the sort order in the caller's MutableState, so
 * the caller can read the new order when its onClick runs.
 */
package com.app.ui.ui.watch

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.interfaces.IShowNameCode
import com.app.ui.AppSetting
import com.app.ui.bean.ListSort
import com.app.ui.bean.next
import com.app.ui.theme.AppColor
import com.app.ui.theme.appFontFamily
import com.app.ui.theme.appTextStyle
import com.app.ui.theme.resolveColor
import com.app.ui.ui.DarkIcon
import com.app.ui.ui.DelayIcon
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.ui.ui.kit.HighlightedText

/**
 * 自定义比例布局
 */
@Composable
fun WeightedRow(
    modifier: Modifier = Modifier,
    weight: List<Float>,
    content: List<@Composable BoxScope.() -> Unit>
) {
    // One weighted Box is built per entry in weight, and content supplies the slot at the same
    // index.
    Row(
        modifier =
            modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only weight is iterated, so content entries past weight.size are never drawn. Index 0 is
        // read with no size check, so content needs at least one entry whenever weight is not
        // empty.
        weight.forEachIndexed { index, value ->
            when (index) {
                // The first cell hugs the start edge, and every later cell hugs the end edge,
                // which suits a name column followed by numeric columns.
                0 -> Box(modifier = Modifier.weight(value), contentAlignment = Alignment.CenterStart) {
                    content[index].invoke(this)
                }
                else -> if (content.size > index) Box(modifier = Modifier.weight(value), contentAlignment = Alignment.CenterEnd) {
                    content[index].invoke(this)
                }
            }
        }
    }
}


/**
 * 名称显示
 */
@Composable
fun ExchangeNameItem(
    bean: IShowNameCode,
    modifier: Modifier = Modifier,
    showDelay: Boolean = false,   //是否展示延时
    nameOrder: Boolean = AppSetting.nameOrder.value,
    showDark: Boolean = false
) {
    // The column stacks a 24dp top line, a 4dp gap and an 18dp second line.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.height(24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // nameOrder decides which field leads: true puts iSymbolName on top and name below,
            // and false swaps them. The second-line Text reads the same flag in reverse, so both
            // fields are always shown.
            Text(
                text = when (nameOrder) {
                    true -> bean.iSymbolName
                    else -> bean.name
                },
                style = TextStyle(
                    color = resolveColor(
                        AppColor.colors.textPrimary
                    ),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 22.sp
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        Spacer(modifier = Modifier.height(4.dp))

        // The 12dp end padding keeps the icons away from the next cell of a WeightedRow.
        Row(
            modifier = Modifier
                .height(18.dp)
                .padding(end = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f, false) lets the tag-and-name group take at most the width left after the
            // spacer and icons are measured. The icons keep their size, and the group does not
            // stretch when its text is short.
            Row(
                modifier = Modifier.weight(1f, false),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Only an exact match with Exchange.HK.type shows "HK" in the HK color. Every
                // other exchangeType, including unknown values, shows "US" in the exchangeOther
                // color.
                Text(
                    text = when (bean.exchangeType) {
                        Exchange.HK.type -> "HK"
                        else -> "US"
                    },
                    modifier = Modifier.alignByBaseline(),
                    style = TextStyle(
                        color = when (bean.exchangeType) {
                            Exchange.HK.type -> resolveColor(
                                AppColor.colors.exchangeHk
                            )

                            else -> resolveColor(
                                AppColor.colors.exchangeOther
                            )
                        },
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 18.sp,
                    )
                )
                // alignByBaseline lines up this 12sp text with the tag even though the row asks
                // for Top alignment. Its own weight(1f, false) makes the name, not the tag, give
                // up width and end in an ellipsis.
                Text(
                    text = when (nameOrder) {
                        true -> bean.name
                        else -> bean.iSymbolName
                    },
                    modifier = Modifier
                        .alignByBaseline()
                        .padding(start = 2.dp)
                        .weight(1f, false),
                    style = TextStyle(
                        color = resolveColor(
                            AppColor.colors.textSecondary
                        ),
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 18.sp,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // This gap is always added, even when neither icon below is shown.
            Spacer(modifier = Modifier.size(4.dp))
            // showDark also turns the delay icon grey, so a dark item shows both a grey delay icon
            // and the dark icon.
            if (showDelay) {
                DelayIcon(exchange = bean.exchangeBean, isGrey = showDark)
            }
            if (showDark) {
                DarkIcon(between = Modifier.size(12.dp))
            }

        }

    }
}


/**
 * 带高亮的名称显示
 */
@Composable
fun HighlightedExchangeNameItem(
    modifier: Modifier = Modifier,
    bean: IShowNameCode,
    key: String,
    showDark: Boolean = false,
    showDelay: Boolean = false,   //是否展示延时
    nameOrder: Boolean = AppSetting.nameOrder.value
) {
    // Sizes, spacing and colors copy ExchangeNameItem, so plain and highlighted rows line up in
    // the same list.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.height(24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // key is passed unchanged as the keyword to both lines, so a match in either name
            // field is marked with the highlight color.
            HighlightedText(
                text = when (nameOrder) {
                    true -> bean.iSymbolName
                    else -> bean.name
                },
                keyword = key,
                style = TextStyle(
                    color = resolveColor(
                        AppColor.colors.textPrimary
                    ),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 22.sp
                ),
                lightColor = resolveColor(
                    AppColor.colors.highlight
                )
            )
        }

        Spacer(modifier = Modifier.height(4.dp))

        Row(
            modifier = Modifier
                .height(18.dp)
                .padding(end = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.weight(1f, false),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = when (bean.exchangeType) {
                        Exchange.HK.type -> "HK"
                        else -> "US"
                    },
                    modifier = Modifier.alignByBaseline(),
                    style = TextStyle(
                        color = when (bean.exchangeType) {
                            Exchange.HK.type -> resolveColor(
                                AppColor.colors.exchangeHk
                            )

                            else -> resolveColor(
                                AppColor.colors.exchangeOther
                            )
                        },
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 18.sp,
                    )
                )
                // Unlike the plain version, no maxLines or overflow is given here, and the weight
                // modifier is the only limit on width.
                HighlightedText(
                    text = when (nameOrder) {
                        true -> bean.name
                        else -> bean.iSymbolName
                    },
                    keyword = key,
                    style = TextStyle(
                        color = resolveColor(
                            AppColor.colors.textSecondary
                        ),
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 18.sp
                    ),
                    lightColor = resolveColor(
                        AppColor.colors.highlight
                    ),
                    modifier = Modifier
                        .alignByBaseline()
                        .padding(start = 2.dp)
                        .weight(1f, false)
                )
            }

            Spacer(modifier = Modifier.size(4.dp))
            if (showDelay) {
                DelayIcon(exchange = bean.exchangeBean, isGrey = showDark)
            }
            if (showDark) {
                DarkIcon(between = Modifier.size(12.dp))
            }

        }

    }
}


/**
 * 可排序的表头，点击切换排序方向
 */
@Composable
fun SortableHeader(
    modifier: Modifier = Modifier,
    text: String,
    textAlign: TextAlign = TextAlign.End,
    up: MutableState<ListSort>,
    onClick: () -> Unit = {}
) {
    // indication = null turns off the press ripple. Because a new MutableInteractionSource is
    // created on each recomposition, no press state carries across recompositions.
    Row(
        modifier = modifier
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = {
                    // 节流：500ms 内只响应一次点击
                    val click = System.currentTimeMillis()
                    if (click - 500 >= lastClickTime()) {
                        // A tap is accepted only if at least 500 ms have passed since the value of
                        // lastClickTime(). For example, with a last time of 1000, a tap at 1400
                        // gives 900 and is ignored, while a tap at 1500 gives 1000 and is
                        // accepted. The state changes before onClick, so the callback already sees
                        // the new order.
                        up.value = up.value.next()
                        onClick()
                        // The time is stored only for accepted taps, so ignored taps do not extend
                        // the 500 ms wait.
                        setLastClickTime(click)
                    }
                }
            ),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With End alignment the label takes weight(1f), filling the free width so its text sits
        // right against the arrows. With any other alignment the label keeps its own width, and
        // the Row's End arrangement pushes label and arrows to the end together.
        when (textAlign) {
            TextAlign.End -> Text(
                text = text,
                modifier = Modifier.weight(1f),
                textAlign = textAlign,
                style = appTextStyle(appFontFamily()).copy(lineHeight = 18.sp)
            )

            else -> Text(
                text = text,
                textAlign = textAlign,
                style = appTextStyle(appFontFamily()).copy(lineHeight = 18.sp)
            )

        }
        // The 4dp gap separates the label from the two stacked arrows.
        Spacer(modifier = Modifier.width(4.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The top arrow is fully opaque only for ListSort.ASC and is dimmed to 0.4 otherwise.
            Image(
                painter = painterResource(id = R.drawable.ic_sorting_options),
                contentDescription = null,
                modifier = Modifier
                    .size(6.dp, 4.dp)
                    .alpha(if (up.value == ListSort.ASC) 1f else 0.4f)
            )

            Spacer(modifier = Modifier.height(4.dp))

            // The same drawable is turned 180 degrees to make the bottom arrow, which is fully
            // opaque only for ListSort.DESC. Any value other than ASC or DESC leaves both arrows
            // dimmed.
            Image(
                painter = painterResource(id = R.drawable.ic_sorting_options),
                contentDescription = null,
                modifier = Modifier
                    .size(6.dp, 4.dp)
                    .rotate(180f)
                    .alpha(if (up.value == ListSort.DESC) 1f else 0.4f)
            )
        }
    }
}
