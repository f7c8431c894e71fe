/*
 * Builds the body of an app update prompt: a header image with the version text over its lower
 * left part, a message block, and a row of one or two pill buttons. The caller supplies the
 * version string, the message, whether the cancel button appears, and both callbacks. Nothing here
 * shows or hides the prompt itself, so the callbacks must do that. showText draws each button
 * label centred in a box, and the button's background, padding and click handler reach it through
 * the modifier passed in.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyFont
import com.app.ui.theme.buttonFont
import com.app.ui.theme.highlightStyle
import com.app.ui.theme.normalStyle
import com.app.ui.theme.titleFont

/**
 * Callers reach both composables through the object, for example UpdatePopWindUI.UpdatePopUI.
 */
object UpdatePopWindUI {

    @Composable
    fun showText(textModifier: Modifier, name: String, challengeTextStyle: TextStyle) {
        // The box is aligned TopStart, but the text is aligned Center on its own. The label is
        // therefore centred within whatever size the passed modifier gives the box.
        Box(contentAlignment = Alignment.TopStart, modifier = textModifier) {
            val natureTxtModifier = Modifier.align(Alignment.Center)
            Text(
                text = name,
                modifier = natureTxtModifier,
                style = challengeTextStyle
            )
        }
    }

    /**
     * With every default in place, only the "update now" button shows, with empty version and
     * message text, and tapping it does nothing.
     */
    @Composable
    fun UpdatePopUI(
        showCancel: Boolean = false,
        textVersion: String = "",
        content: String = "",
        onDismiss: () -> Unit = {},
        onConfirm: () -> Unit = {}

    ) {
        Column(
            modifier = Modifier.wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                val (bgImg, versionRef) = createRefs()
                Image(
                    painter = painterResource(R.drawable.update_pop_content_bg),
                    contentDescription = "背景图",
                    modifier = Modifier
                        .constrainAs(bgImg) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                            // fillToConstraints stretches the image to the parent's width, and
                            // FillWidth scales its height to keep the aspect ratio.
                            width = Dimension.fillToConstraints
                        },
                    contentScale = ContentScale.FillWidth
                )

                // The vertical guideline sits at 61% of the width from the start edge. On a 360 dp
                // wide layout it falls at 219.6 dp, so the version text gets about 195.6 dp once
                // its 24 dp start padding is taken off.
                val line = createGuidelineFromStart(0.61f)
                Text(
                    text = textVersion,
                    modifier = Modifier
                        .constrainAs(versionRef) {
                            start.linkTo(bgImg.start)
                            end.linkTo(line)

                            // Tying the bottom to the image's bottom places the version over the
                            // image's lower edge. The 8 dp bottom padding lifts the text off that
                            // edge.
                            bottom.linkTo(bgImg.bottom)

                            width = Dimension.fillToConstraints
                        }
                        .padding(start = 24.dp,  end = 0.dp, top = 0.dp, bottom = 8.dp),
                    textAlign = TextAlign.Start,
                    style = normalStyle(titleFont())
                )
            }
            // The message and buttons sit on the theme background below the header image, which
            // keeps its own drawn background.
            Column(
                modifier = Modifier.fillMaxWidth().background(colorResource(AppColor.current.backgroundColor())),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = content,
                    modifier = Modifier.padding(start = 24.dp,  end = 24.dp, top = 8.dp, bottom = 16.dp),
                    style = normalStyle(bodyFont())
                )
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // When showCancel is false, the row holds only the confirm button, with no
                    // spacer before it.
                    if (showCancel) {
                        // clickable comes after padding, so only the area inside the 34 dp by 10
                        // dp padding takes taps, while the background fills the whole pill.
                        val cancelModifier = Modifier
                            .background(
                                colorResource(AppColor.current.secondaryColor()),
                                shape = RoundedCornerShape(22.dp)
                            )
                            .padding(horizontal = 34.dp, vertical = 10.dp)
                            .clickable {
                                onDismiss.invoke()
                            }

                        showText(
                            cancelModifier,
                            stringResource(R.string.update_later),
                            normalStyle(buttonFont()).copy(color = colorResource(AppColor.current.buttonText))
                        )

                        Spacer(modifier = Modifier.width(12.dp))
                    }
                    // weight(1f, fill = false) lets this button grow up to the width left in the
                    // row without being forced to fill it. It has no horizontal padding, so its
                    // width follows its label.
                    val nowModifier = Modifier
                        .background(
                            colorResource(AppColor.current.primaryColor()),
                            shape = RoundedCornerShape(22.dp)
                        )
                        .weight(weight = 1f, fill = false)
                        .padding(vertical = 10.dp)
                        .clickable {
                            onConfirm.invoke()
                        }

                    // The confirm label uses highlightStyle where the cancel label uses
                    // normalStyle. Both override the text colour with the same buttonText colour.
                    showText(
                        nowModifier,
                        stringResource(R.string.update_now),
                        highlightStyle(buttonFont()).copy(color = colorResource(AppColor.current.buttonText))
                    )

                }
            }

        }
    }
}
