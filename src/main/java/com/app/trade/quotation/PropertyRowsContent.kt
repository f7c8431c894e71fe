/*
 * Lays out the properties dialog body as a spaced column with one row per entry from
 * obtainSortProperties, each with an icon, a title and an optional description. Each description's
 * text layout is stored in a remembered per-row MutableState through the small accessor methods,
 * so a tap position can be mapped back to a character offset. If text at that offset carries a
 * string annotation, a fixed phone number is dialed from the main activity.
 */
package com.app.trade.quotation

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.app.base.bean.type.getImageResourceWithOutBorder
import com.app.base.utils.AppActivityManager
import com.app.base.utils.kt.callPhoneNumber
import com.app.trade.bean.PropertiesTypeWrapBean
import com.app.ui.theme.desFont
import com.app.ui.theme.desTextStyle
import com.app.ui.theme.titleFont
import com.app.ui.theme.titleTextStyle

/**
 * Body of the properties dialog: one row per sorted property with its icon, title and
 * description. Tapping an annotated span of a description dials the service line.
 */
class PropertyRowsContent(
    private val propertiesWrap: PropertiesTypeWrapBean,
) {

/**
 * The tap handler reads through this, which delegates to getLayoutResult. It yields null until the
 * first layout pass has stored a result.
 */
fun readLayoutResult(state: MutableState<TextLayoutResult?>): TextLayoutResult? = getLayoutResult(state)

fun getLayoutResult(state: MutableState<TextLayoutResult?>): TextLayoutResult? = state.value

/**
 * The stored value is read only inside the tap callback, not during composition, so writing it
 * does not invalidate this composable.
 */
fun setLayoutResult(state: MutableState<TextLayoutResult?>, result: TextLayoutResult?) {
        state.value = result
    }

/**
 * Called from BasicText's onTextLayout after each layout, so the holder keeps the most recently
 * measured text.
 */
fun onLayoutResult(state: MutableState<TextLayoutResult?>, result: TextLayoutResult) {
        setLayoutResult(state, result)
    }

@Composable
fun ColumnScope.PropertyRows() {
    // Rows are left-aligned with 24dp between them.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Row order comes from obtainSortProperties. An empty result leaves an empty column.
        propertiesWrap.obtainSortProperties().forEach { properties ->
            Row(
                modifier = Modifier.heightIn(56.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon resource depends on the property. The icon is decorative and has no
                // content description.
                Image(
                    painter = painterResource(
                        getImageResourceWithOutBorder(properties)
                    ), contentDescription = null,
                    modifier = Modifier.size(40.dp)
                )
                // The 16dp start padding separates the text from the 40dp icon.
                Column(
                    modifier = Modifier.padding(start = 16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = propertiesWrap.getTitle(LocalContext.current, properties),
                        style = titleTextStyle(titleFont())
                    )

                    // The description is optional; when getDes returns null the row shows only its
                    // title.
                    propertiesWrap.getDes(LocalContext.current, properties)?.let {

                        // The text is wrapped as an AnnotatedString so its annotations can be
                        // looked up by character offset at tap time.
                        val annotatedString = buildAnnotatedString {
                            append(it)
                        }

                        // Remembered by position inside the forEach, so each row keeps its own
                        // layout holder across recompositions. The holder starts as null.
                        val layoutResult = remember {
                            mutableStateOf<TextLayoutResult?>(null)
                        }

                        val style = desTextStyle(desFont())

                        // BasicText is used for its onTextLayout callback, which supplies the
                        // TextLayoutResult needed to resolve taps.
                        BasicText(
                            text = annotatedString,
                            modifier = Modifier.pointerInput(Unit) {
                                // pointerInput is keyed on Unit, so the detector is installed
                                // once. It still sees later layouts because it reads them through
                                // the state holder. A tap converts its position to an offset and
                                // queries annotations in the range offset..offset. A tap before
                                // any layout, or on text without annotations, does nothing.
                                detectTapGestures(
                                    onTap = { pos ->
                                        val lr = readLayoutResult(layoutResult)
                                        lr?.getOffsetForPosition(pos)
                                            ?.let { offset ->
                                                annotatedString.getStringAnnotations(
                                                    offset,
                                                    offset
                                                ).firstOrNull()
                                                    ?.let {
                                                        // Any annotation at the tapped offset triggers the
                                                        // same call. The annotation's content is not used.
                                                        callPhoneNumber(
                                                            AppActivityManager.mainActivity,
                                                            "85200000000"
                                                        )
                                                    }

                                            }
                                    }
                                )
                            },
                            style = style,
                            onTextLayout = {
                                onLayoutResult(layoutResult, it)
                            },
                        )

                    }
                }
            }
        }
    }
}
}
