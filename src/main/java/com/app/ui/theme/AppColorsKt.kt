/*
 * Builds dark and light AppColors sets of color resource ids and a static composition local that
 * passes a set down the tree, defaulting to the light one when nothing is provided. A caller picks
 * an AppStyle, toColorScheme returns a Material3 ColorScheme paired with the matching set, and
 * that set goes into ProvideAppColors. Code below the provider reads it through localColors, or
 * AppColor, and can turn an id into a Color with colorResource. Both steps must run inside
 * composition.
 */
@file:JvmName("AppColorsKt")

package com.app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.app.base.R

/**
 * Holds resource ids, not resolved colors. Every entry names the same R.color id as
 * AppLightColors, so a color meant to differ between styles needs a different id in one of the two
 * sets. Some fields map to ids spelled differently from the field, such as bg_color_5 to
 * bg_color_5_ and chart_blue to chart_blue_1.
 */
private val AppDarkColors = AppColors(
    primary_color = R.color.primary_color,
    primary_color_press = R.color.primary_color_press,
    primary_color_disable = R.color.primary_color_disable,
    text_text_h1 = R.color.text_text_h1,
    text_text_h2 = R.color.text_text_h2,
    text_text_h3 = R.color.text_text_h3,
    text_text_link = R.color.text_text_link,
    text_text_reverse1 = R.color.text_text_reverse1,
    text_text_reverse2 = R.color.text_text_reverse2,
    text_text_reverse3 = R.color.text_text_reverse3,
    bg_color_1 = R.color.bg_color_1,
    bg_color_2 = R.color.bg_color_2,
    bg_color_3 = R.color.bg_color_3,
    bg_color_4 = R.color.bg_color_4,
    bg_color_5 = R.color.bg_color_5_,
    bg_color_group_1 = R.color.bg_color_group_1,
    bg_color_group_2 = R.color.bg_color_group_2,
    bg_color_group_3 = R.color.bg_color_group_3,
    rise_color = R.color.rise_color,
    fall_color = R.color.fall_color,
    tips_color_success = R.color.tips_color_success,
    tips_color_tips = R.color.tips_color_tips,
    tips_color_warning = R.color.tips_color_warning,
    tips_color_warning_opacity_5 = R.color.tips_color_warning_opacity_5,
    tips_color_warning_opacity_10 = R.color.tips_color_warning_opacity_10,
    tips_color_warning_opacity_20 = R.color.tips_color_warning_opacity_20,
    tips_color_tips_opacity_20 = R.color.tips_color_tips_opacity_20,
    tips_color_tips_opacity_10 = R.color.tips_color_tips_opacity_10,
    tips_color_tips_opacity_5 = R.color.tips_color_tips_opacity_5,
    tips_color_success_opacity_20 = R.color.tips_color_success_opacity_20,
    tips_color_success_opacity_10 = R.color.tips_color_success_opacity_10,
    tips_color_success_opacity_5 = R.color.tips_color_success_opacity_5,
    tips_color_red = R.color.tips_color_red,
    tips_color_red_opacity_20 = R.color.tips_color_red_opacity_20,
    tips_color_red_opacity_5 = R.color.tips_color_red_opacity_5,
    tips_color_red_opacity_10 = R.color.tips_color_red_opacity_10,
    tips_color_blue = R.color.tips_color_blue,
    tips_color_blue_opacity_20 = R.color.tips_color_blue_opacity_20,
    tips_color_blue_opacity_10 = R.color.tips_color_blue_opacity_10,
    tips_color_blue_opacity_5 = R.color.tips_color_blue_opacity_5,
    tips_color_success_opacity_40 = R.color.tips_color_success_opacity_40,
    tips_color_tips_opacity_40 = R.color.tips_color_tips_opacity_40,
    tips_color_warning_opacity_40 = R.color.tips_color_warning_opacity_40,
    tips_color_red_opacity_40 = R.color.tips_color_red_opacity_40,
    tips_color_blue_opacity_40 = R.color.tips_color_blue_opacity_40,
    tips_color_appblue = R.color.tips_color_appblue,
    tips_color_appblue_opacity_40 = R.color.tips_color_appblue_opacity_40,
    tips_color_appblue_opacity_20 = R.color.tips_color_appblue_opacity_20,
    tips_color_appblue_opacity_10 = R.color.tips_color_appblue_opacity_10,
    tips_color_appblue_opacity_5 = R.color.tips_color_appblue_opacity_5,
    divider_color_stable = R.color.stable_color,
    divider_color_1 = R.color.divider_color_1,
    divider_color_2 = R.color.divider_color_2,
    divider_color_5 = R.color.divider_color_5_,
    mask_color = R.color.mask_color_mask,
    brand_color = R.color.brand_color,
    brand_color_logo = R.color.brand_color_logo,
    chart_blue = R.color.chart_blue_1,
    chart_green = R.color.chart_green_2,
    chart_red = R.color.chart_red_3,
    chart_orange = R.color.chart_orange_4,
    chart_yellow = R.color.chart_yellow_5,
    chart_purple = R.color.chart_purple_6,
    chart_pink = R.color.chart_pink_7
)
/**
 * Also serves as the fallback value through defaultColors whenever no ProvideAppColors sits above
 * the reader.
 */
private val AppLightColors = AppColors(
    primary_color = R.color.primary_color,
    primary_color_press = R.color.primary_color_press,
    primary_color_disable = R.color.primary_color_disable,
    text_text_h1 = R.color.text_text_h1,
    text_text_h2 = R.color.text_text_h2,
    text_text_h3 = R.color.text_text_h3,
    text_text_link = R.color.text_text_link,
    text_text_reverse1 = R.color.text_text_reverse1,
    text_text_reverse2 = R.color.text_text_reverse2,
    text_text_reverse3 = R.color.text_text_reverse3,
    bg_color_1 = R.color.bg_color_1,
    bg_color_2 = R.color.bg_color_2,
    bg_color_3 = R.color.bg_color_3,
    bg_color_4 = R.color.bg_color_4,
    bg_color_5 = R.color.bg_color_5_,
    bg_color_group_1 = R.color.bg_color_group_1,
    bg_color_group_2 = R.color.bg_color_group_2,
    bg_color_group_3 = R.color.bg_color_group_3,
    rise_color = R.color.rise_color,
    fall_color = R.color.fall_color,
    tips_color_success = R.color.tips_color_success,
    tips_color_tips = R.color.tips_color_tips,
    tips_color_warning = R.color.tips_color_warning,
    tips_color_warning_opacity_5 = R.color.tips_color_warning_opacity_5,
    tips_color_warning_opacity_10 = R.color.tips_color_warning_opacity_10,
    tips_color_warning_opacity_20 = R.color.tips_color_warning_opacity_20,
    tips_color_tips_opacity_20 = R.color.tips_color_tips_opacity_20,
    tips_color_tips_opacity_10 = R.color.tips_color_tips_opacity_10,
    tips_color_tips_opacity_5 = R.color.tips_color_tips_opacity_5,
    tips_color_success_opacity_20 = R.color.tips_color_success_opacity_20,
    tips_color_success_opacity_10 = R.color.tips_color_success_opacity_10,
    tips_color_success_opacity_5 = R.color.tips_color_success_opacity_5,
    tips_color_red = R.color.tips_color_red,
    tips_color_red_opacity_20 = R.color.tips_color_red_opacity_20,
    tips_color_red_opacity_5 = R.color.tips_color_red_opacity_5,
    tips_color_red_opacity_10 = R.color.tips_color_red_opacity_10,
    tips_color_blue = R.color.tips_color_blue,
    tips_color_blue_opacity_20 = R.color.tips_color_blue_opacity_20,
    tips_color_blue_opacity_10 = R.color.tips_color_blue_opacity_10,
    tips_color_blue_opacity_5 = R.color.tips_color_blue_opacity_5,
    tips_color_success_opacity_40 = R.color.tips_color_success_opacity_40,
    tips_color_tips_opacity_40 = R.color.tips_color_tips_opacity_40,
    tips_color_warning_opacity_40 = R.color.tips_color_warning_opacity_40,
    tips_color_red_opacity_40 = R.color.tips_color_red_opacity_40,
    tips_color_blue_opacity_40 = R.color.tips_color_blue_opacity_40,
    tips_color_appblue = R.color.tips_color_appblue,
    tips_color_appblue_opacity_40 = R.color.tips_color_appblue_opacity_40,
    tips_color_appblue_opacity_20 = R.color.tips_color_appblue_opacity_20,
    tips_color_appblue_opacity_10 = R.color.tips_color_appblue_opacity_10,
    tips_color_appblue_opacity_5 = R.color.tips_color_appblue_opacity_5,
    divider_color_stable = R.color.stable_color,
    divider_color_1 = R.color.divider_color_1,
    divider_color_2 = R.color.divider_color_2,
    divider_color_5 = R.color.divider_color_5_,
    mask_color = R.color.mask_color_mask,
    brand_color = R.color.brand_color,
    brand_color_logo = R.color.brand_color_logo,
    chart_blue = R.color.chart_blue_1,
    chart_green = R.color.chart_green_2,
    chart_red = R.color.chart_red_3,
    chart_orange = R.color.chart_orange_4,
    chart_yellow = R.color.chart_yellow_5,
    chart_purple = R.color.chart_purple_6,
    chart_pink = R.color.chart_pink_7
)

/**
 * The factory runs only when a reader finds no provider, so it may refer to defaultColors, which
 * is declared on the next line. Because the local is static, its reads are not tracked; providing
 * a different instance recomposes the whole subtree below the provider rather than only the
 * readers.
 */
private val LocalLcColors = staticCompositionLocalOf { defaultColors }
/**
 * A getter with no backing field, so every call returns the single AppLightColors instance.
 */
val defaultColors get() = AppLightColors

/**
 * Installs colors for content. The provided object is a private copy that lives as long as this
 * call site, so the instance passed as colors is never the one handed down.
 */
@Composable
fun ProvideAppColors(
    colors: AppColors,
    content: @Composable () -> Unit
) {
    // Created once on first composition and reused on later ones. Since there is no key, a new
    // colors argument does not create a new copy; the next line refreshes this one instead.
    val original = remember { colors.copy() }
    // Runs on every recomposition and is called on the copy, never on colors, so the shared dark
    // and light sets are not written through this path. The provided object keeps its identity
    // while taking values from the latest argument.
    original.copyFrom(colors)
    CompositionLocalProvider(LocalLcColors provides original, content = content)
}

/**
 * Public read access to the local while LocalLcColors stays private; reading current with no
 * provider above gives the light set.
 */
val localColors: ProvidableCompositionLocal<AppColors>
    get() = LocalLcColors

/**
 * Forwards to Compose's colorResource under the same name, so it must run in composition; id
 * should be a color resource id such as an AppColors field.
 */
@Composable
fun colorResource(id: Int): Color {
    return androidx.compose.ui.res.colorResource(id)
}


/**
 * Each branch pairs a default Material3 scheme, built with no custom colors, with the matching
 * set. For example, DARK gives darkColorScheme() to AppDarkColors. The when is exhaustive over
 * AppStyle, so adding a value there will not compile until a branch is added here.
 */
fun AppStyle.toColorScheme(): Pair<ColorScheme, AppColors> {
    return when (this) {
        AppStyle.DARK -> darkColorScheme() to AppDarkColors
        AppStyle.LIGHT -> lightColorScheme() to AppLightColors
    }
}


/**
 * Chooses which scheme pair toColorScheme returns.
 */
enum class AppStyle {
    LIGHT,
    DARK,
}
