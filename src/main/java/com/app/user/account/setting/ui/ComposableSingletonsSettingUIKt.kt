/*
 * Supplies composable pieces for the settings screen: a round, shadowed slider thumb, a slider
 * track drawn as three ticks joined by two lines, and a rounded row of three theme choices. The
 * three theme functions and the choice row use the same AppSetting theme codes: 2 is light, 1 is
 * dark and 0 is system. Because of this, each option's selected flag reads back the code that its
 * click handler wrote.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.ui.AppSetting
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource

@OptIn(ExperimentalMaterial3Api::class)
object ComposableSingletonsSettingUIKt {
    /**
     * The thumb is a 20dp circle filled with the theme's thumb color, with an 8dp shadow that uses
     * the theme's shadow color for both ambient and spot light.
     */
    val lambda1: @Composable (SliderState) -> Unit = @Composable {
        Box(
            modifier = Modifier
                .size(20.dp)
                .background(AppColor.current.thumbColor().colorResource(), CircleShape)
                .shadow(
                    elevation = 8.dp,
                    ambientColor = AppColor.current.shadowColor().colorResource(),
                    spotColor = AppColor.current.shadowColor().colorResource(),
                ),
        )
    }
    /**
     * The track spans the full width. Its three fixed 2dp-wide ticks mark the start, middle and
     * end, and the two dividers split the remaining width equally by weight. For a 206dp track,
     * 206 − 6 = 200dp is shared as two 100dp lines.
     */
    val lambda2: @Composable (SliderState) -> Unit = @Composable {
        @Composable
        fun showStep(color: Int) {
            Spacer(
                Modifier
                    .height(20.dp)
                    .width(2.dp)
                    .background(color.colorResource()),
            )
        }

        // Declared on RowScope because weight can only be used inside a Row.
        @Composable
        fun RowScope.showDivider(color: Int) {
            Spacer(
                Modifier
                    .height(2.dp)
                    .weight(1f)
                    .background(color.colorResource()),
            )
        }
        // Read once so that all five spacers use the same palette's divider color.
        val appColor = AppColor.current

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            showStep(appColor.dividerColor)
            showDivider(appColor.dividerColor)
            showStep(appColor.dividerColor)
            showDivider(appColor.dividerColor)
            showStep(appColor.dividerColor)
        }
    }

    /**
     * Code 2 means the light theme; the option row below checks for the same value.
     */
    fun selectLightTheme() {
        AppSetting.changeTheme(2)
    }

    fun selectDarkTheme() {
        AppSetting.changeTheme(1)
    }

    fun selectSystemTheme() {
        AppSetting.changeTheme(0)
    }

    /**
     * Each option's selected flag compares the current theme code with the code that its own click
     * writes.
     */
    val lambda3: @Composable ColumnScope.() -> Unit = {
        Spacer(Modifier.height(16.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColor.current.optionBackgroundColor().colorResource(), RoundedCornerShape(12.dp))
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            showSelectableOption(
                text = stringResource(R.string.user_setting_theme_light),
                iconRes = R.mipmap.img_theme_mode_light,
                selected = AppSetting.appTheme.value == 2,
            ) { selectLightTheme() }

            showSelectableOption(
                text = stringResource(R.string.user_setting_theme_dark),
                iconRes = R.mipmap.img_theme_mode_dark,
                selected = AppSetting.appTheme.value == 1,
            ) { selectDarkTheme() }

            // System shows as selected for any code other than 1 or 2, so both 0 and any
            // unrecognized value land here.
            showSelectableOption(
                text = stringResource(R.string.user_setting_follow_system),
                iconRes = R.mipmap.img_theme_mode_system,
                selected = AppSetting.appTheme.value != 1 && AppSetting.appTheme.value != 2,
            ) { selectSystemTheme() }
        }
    }
}
