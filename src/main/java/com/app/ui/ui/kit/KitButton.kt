/*
 * Compose controls: a filled text button and two pill-shaped toggles that show the `isSelected`
 * passed in and report taps through `onClick`, never changing that state themselves. Every control
 * debounces taps by reading `lastClickTime()` and, on an accepted tap, writing
 * `updateLastClickTime`. Because all of them use that same pair, a tap is dropped if it comes
 * within 200 ms of the last accepted tap recorded there. `KitButton` only renames parameters and
 * forwards them to `TextButton`.
 */
package com.app.ui.ui.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.textStyleWithColor
import com.app.ui.theme.TextLvl5
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateLastClickTime
import com.app.ui.ui.compose.autoSizeText.AutoSizeText

/**
 * The defaults chain: `background_color` depends on `enable`, and the default `textStyle` is built
 * from `style` and `fontSize`. A caller who passes an explicit `textStyle` therefore makes
 * `fontSize` and `style` have no effect. Passing a custom `modifier` drops the outer `hp` padding,
 * but the inner padding added to the `Row` still applies.
 */
@Composable
fun TextButton(
    text:String,
    hp : Dp = 22.dp,
    modifier: Modifier =  Modifier
        .fillMaxWidth()
        .height(44.dp)
        .padding(horizontal = hp, vertical = 0.dp),
    roundShape : Shape = RoundedCornerShape(8.dp),
    enable: Boolean = true,
    fontSize : TextUnit = 16.sp,
    autoSize : Boolean =false,
    style : TextStyle = TextLvl5,
    background_color : Color = if (enable) colorResource(AppColor.current.primary()) else colorResource(AppColor.current.primaryDisabled()),
    textStyle : TextStyle = textStyleWithColor(style.copy(fontSize = fontSize), color = colorResource(AppColor.current.onPrimary())),
    onClick: ()->Unit,
) {

    // clicks within 200 ms of the previous one are ignored
    val modifier = modifier
        .clickable(interactionSource = MutableInteractionSource(), indication = null, onClick = {
            val now = System.currentTimeMillis()
            if (now - 200 >= lastClickTime()) {
                // A tap on a disabled button is not forwarded, but it still reaches
                // `updateLastClickTime`. It therefore restarts the 200 ms window exactly as an
                // accepted tap would.
                if (enable) {
                    onClick()
                }
                updateLastClickTime(now)
            }
        })

    // Modifier order matters here: outer padding, then clickable, then clip, background and inner
    // padding. So the touch area and the colored shape both start `hp` in from the edges, and the
    // text is inset another `hp`. With the default 22.dp, the background begins 22.dp from each
    // side and the text has 44.dp of clearance.
    Row(
        modifier =  modifier
            .clip(roundShape)
            .background(background_color)
            .padding(horizontal = hp, vertical = 0.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
        ) {
        // `AutoSizeText` is forced to a single line. The plain `Text` branch sets no `maxLines`,
        // so long labels can wrap inside the fixed height.
        if(autoSize){
            AutoSizeText(text = text, alignment = Alignment.Center, maxLines = 1, textStyle = textStyle)
        }else {
            Text(
                text = text,
                style = textStyle,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * `horizontalPadding` goes in as `hp`, so it feeds both the default outer padding and the inner
 * `Row` padding. `modifier`, `fontSize` and `autoSize` are not exposed, so `TextButton`'s defaults
 * always apply to them.
 */
@Composable
fun KitButton(
    text: String,
    horizontalPadding: Dp = 22.dp,
    shape: Shape = RoundedCornerShape(8.dp),
    enabled: Boolean = true,
    textStyle: TextStyle = textStyleWithColor(TextLvl5.copy(fontSize = 16.sp), color = colorResource(AppColor.current.onPrimary())),
    backgroundColor: Color = if (enabled) colorResource(AppColor.current.primary()) else colorResource(AppColor.current.primaryDisabled()),
    onClick: () -> Unit,
) = TextButton(text, horizontalPadding, roundShape = shape, enable = enabled, background_color = backgroundColor, textStyle = textStyle, onClick = onClick)


@Composable
fun RadioButton(isSelected : Boolean, onClick: ()->Unit)
{

    // clicks within 200 ms of the previous one are ignored
    val modifier = Modifier.clickable (interactionSource = MutableInteractionSource(), indication = null, onClick = {
        val now = System.currentTimeMillis()
        if (now - 200 >= lastClickTime()) {
            // `onClick` runs before the timestamp is stored. If it throws, the click is never
            // recorded and no debounce window starts.
            onClick()
            updateLastClickTime(now)
        }
    })



    // The `Box` has no size of its own, so the clickable area is exactly the 36×20 dp track.
    Box(contentAlignment = Alignment.TopStart,modifier = modifier) {
        if (isSelected)
        {
            Row(modifier = Modifier
                .size(width = 36.dp, height = 20.dp)
                .clip(RoundedCornerShape(100.dp))
                .background(colorResource(AppColor.current.primary()))
                .padding(2.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                // After the 2.dp inset the track has 32 dp of inner width. The 16 dp knob leaves
                // 16 dp, which the weighted `Spacer` fills, pushing the knob to the right end.
                Spacer(modifier = Modifier.weight(1f))
                Box(modifier = Modifier
                    .size(16.dp)
                    .clip(RoundedCornerShape(100))
                    .background(Color.White))
            }
        }else {
            Row(modifier = Modifier
                .size(width = 36.dp, height = 20.dp)
                .clip(RoundedCornerShape(100.dp))
                .background(colorResource(AppColor.current.trackOff()))
                .padding(2.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {

                // In the unselected state the order is reversed: knob first, then `Spacer`, so the
                // knob sits at the left end on the `trackOff` color.
                Box(modifier = Modifier
                    .size(16.dp)
                    .clip(RoundedCornerShape(100))
                    .background(colorResource(AppColor.current.onPrimary())))
                Spacer(modifier = Modifier.weight(1f))

            }
        }
    }
}


/**
 * Like `RadioButton`, but with a 44×26 dp track whose 2.dp inset leaves 40×22 dp. The 22 dp knob
 * fills the inner height. A 1×6 dp tick, inset 8 dp from the inner edge, sits on the side opposite
 * the knob, leaving the `Spacer` 40 − 22 − 9 = 9 dp.
 */
@Composable
fun SwitchButton(isSelected : Boolean, onClick: ()->Unit)
{

    // clicks within 200 ms of the previous one are ignored
    val modifier = Modifier.clickable (interactionSource = MutableInteractionSource(), indication = null, onClick = {
        val now = System.currentTimeMillis()
        if (now - 200 >= lastClickTime()) {
            onClick()
            updateLastClickTime(now)
        }
    })


    Box(contentAlignment = Alignment.TopStart,modifier = modifier) {
        if (isSelected)
        {
            Row(modifier = Modifier
                .size(width = 44.dp, height = 26.dp)
                .clip(RoundedCornerShape(100.dp))
                .background(colorResource(AppColor.current.primary()))
                .padding(2.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                // With the selected state, the tick is at the left and the knob at the right, both
                // drawn from the theme's on-state colors.
                Box(modifier = Modifier
                    .padding(start = 8.dp)
                    .width(1.dp)
                    .height(6.dp)
                    .background(colorResource(AppColor.current.switchIndicatorOn())))
                Spacer(modifier = Modifier.weight(1f))
                Box(modifier = Modifier
                    .size(22.dp)
                    .clip(RoundedCornerShape(100))
                    .background(colorResource(AppColor.current.onPrimary())))
            }
        }else {
            Row(modifier = Modifier
                .size(width = 44.dp, height = 26.dp)
                .clip(RoundedCornerShape(100.dp))
                .background(colorResource(AppColor.current.trackOff()))
                .padding(2.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                // Only the unselected knob has a shadow, using a fixed color rather than a theme
                // color. Because `shadow` comes before `clip`, it is drawn outside the round knob.
                Box(modifier = Modifier
                    .shadow(4.dp, spotColor = Color(0x80313AB8), ambientColor = Color(0x80313AB8))
                    .size(22.dp)
                    .clip(RoundedCornerShape(100))
                    .background(colorResource(AppColor.current.onPrimary())))
                Spacer(modifier = Modifier.weight(1f))
                // The end padding is applied before `width`, so the tick sits 8 dp from the inner
                // right edge, mirroring the selected layout.
                Box(modifier = Modifier
                    .padding(end = 8.dp)
                    .width(1.dp)
                    .height(6.dp)
                    .background(colorResource(AppColor.current.switchIndicatorOff())))
            }
        }
    }
}
