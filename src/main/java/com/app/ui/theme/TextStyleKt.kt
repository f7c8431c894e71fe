/*
 * Maps the many style names used across screens to a few TextStyle values built by the private
 * sizedStyle helper, which sets only size and weight and leaves colour, family and everything else
 * unspecified. Getters and default arguments call sizedStyle on every use, so each read yields a
 * fresh but equal TextStyle. Functions that take a style either return it unchanged, force a
 * weight or size onto it, or, if @Composable, copy it with a colour read from AppColor.current
 * through colorResource. Many TextStyle extensions carry @JvmName because a top-level function
 * taking one TextStyle already has the same JVM signature.
 */
package com.app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

// The app's text styles under the names the screens use. Each name gives its size and weight
// (title 16, caption/label/hint 12, body 14; bold, medium ...); one that takes a style keeps that
// style and adds what the name says (a weight, or a theme colour for text).

private fun sizedStyle(size: Int, weight: FontWeight) = TextStyle(fontSize = size.sp, fontWeight = weight)

/**
 * Built from its parameters rather than from sizedStyle. Only font reaches the TextStyle, and it
 * defaults to fontFamily, so passing fontFamily alone works but an explicit font overrides it.
 * Example: fontFamily = Serif with font = Monospace gives Monospace. A lone positional FontFamily
 * argument resolves to the non-composable overload below, because this one's first parameter is a
 * Color.
 */
@Composable
fun appTextStyle(
    color: Color = Color.Unspecified,
    fontSize: TextUnit = 14.sp,
    fontFamily: FontFamily? = null,
    font: FontFamily? = fontFamily,
    fontWeight: FontWeight = FontWeight.Normal,
): TextStyle = TextStyle(color = color, fontSize = fontSize, fontFamily = font, fontWeight = fontWeight)

/**
 * 14 sp normal with the given family; it can be called outside composition.
 */
fun appTextStyle(fontFamily: FontFamily): TextStyle = sizedStyle(14, FontWeight.Normal).copy(fontFamily = fontFamily)

/**
 * Shares its name with the functions above; Kotlin tells them apart because one is a property and
 * the others are calls.
 */
val appTextStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

/**
 * Returns the argument untouched; only the default is built here. Example: textStyleOf(f12) stays
 * 12 sp.
 */
fun textStyleOf(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun textStyleOf(fontFamily: FontFamily): TextStyle = sizedStyle(14, FontWeight.Normal).copy(fontFamily = fontFamily)

/**
 * The JVM name is required here. As a FontFamily extension this compiles to a static method taking
 * one FontFamily, the same signature as textStyleOf(fontFamily) above. It delegates to that
 * overload, so both give 14 sp normal with the family.
 */
@JvmName("textStyleOfFamily")
fun FontFamily.textStyleOf(): TextStyle = textStyleOf(this)

/**
 * Property form of the same call; its getter compiles under a different JVM name, so no rename is
 * needed.
 */
val FontFamily.textStyleOf: TextStyle get() = textStyleOf(this)

/**
 * Returns the receiver itself, so chaining it changes nothing.
 */
val TextStyle.textStyleOf: TextStyle get() = this

fun fontStyleOf(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

/**
 * Builds 14 sp normal with the receiver as family through textStyleOf, whereas fontStyleOf(style)
 * above only returns its argument.
 */
@JvmName("fontStyleOfFamily")
fun FontFamily.fontStyleOf(): TextStyle = textStyleOf(this)

@Composable
fun buttonTextColor(colors: AppColors): Color = colorResource(colors.textTextReverse1)

val BodyPrimary: TextStyle get() = sizedStyle(14, FontWeight.Normal)

val LABEL_FONT: TextStyle get() = sizedStyle(12, FontWeight.Normal)

fun NumericStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

/**
 * Returns the receiver unchanged; its font family is not touched.
 */
@JvmName("RobotoOnStyle")
fun TextStyle.Roboto(): TextStyle = this

/**
 * Changes only the weight, to bold; size, colour and family come from the receiver.
 */
@JvmName("RobotoFboldOnStyle")
fun TextStyle.RobotoFbold(): TextStyle = copy(fontWeight = FontWeight.Bold)

val TextLvl5: TextStyle get() = sizedStyle(14, FontWeight.Normal)

/**
 * An identity with a 16 sp medium default. TitleStyle() is 16 sp medium, but TitleStyle(f12) stays
 * 12 sp normal, because a passed style is not resized.
 */
fun TitleStyle(style: TextStyle = sizedStyle(16, FontWeight.Medium)): TextStyle = style

val VALUE_FONT: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun actionTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

/**
 * Every family helper in this file returns FontFamily.Default, so swapping one for another changes
 * nothing.
 */
fun appFont(): FontFamily = FontFamily.Default

val appFontFamily: FontFamily get() = FontFamily.Default

fun appFontFamily(): FontFamily = FontFamily.Default

val appFontStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun appFontStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun appSecondaryStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun appStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

@JvmName("applyFontOnStyle")
fun TextStyle.applyFont(): TextStyle = this

val badgeFont: TextStyle get() = sizedStyle(12, FontWeight.Normal)

val badgeTextStyle: TextStyle get() = sizedStyle(12, FontWeight.Normal)

fun badgeTextStyle(style: TextStyle): TextStyle = style

fun baseFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun baseFontStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun baseStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun baseTextFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val baseTextStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun baseTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

/**
 * Resolved through getBlue() on every read, not cached.
 */
val blue: Color get() = getBlue()

fun body(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val bodyFamily: FontFamily get() = FontFamily.Default

val bodyFont: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun bodyFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val bodyStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun bodyStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun bodyStyle(fontFamily: FontFamily): TextStyle = sizedStyle(14, FontWeight.Normal).copy(fontFamily = fontFamily)

/**
 * Needs its JVM name because top-level bodyStyle(style) above already compiles to a static method
 * taking one TextStyle. The same applies to the other OnStyle extensions that share a name with a
 * top-level style function.
 */
@JvmName("bodyStyleOnStyle")
fun TextStyle.bodyStyle(): TextStyle = this

val bodyTextStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun bodyTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

/**
 * Only the family differs from the 14 sp normal default.
 */
fun bodyTextStyle(fontFamily: FontFamily): TextStyle = sizedStyle(14, FontWeight.Normal).copy(fontFamily = fontFamily)

/**
 * Overrides only the size. Example: bodyTextStyle(18.sp) gives 18 sp normal.
 */
fun bodyTextStyle(fontSize: TextUnit): TextStyle = sizedStyle(14, FontWeight.Normal).copy(fontSize = fontSize)

/**
 * Unlike the identity helpers, forces bold onto whatever it is given and keeps the size. Example:
 * bold(f12) gives 12 sp bold.
 */
fun bold(style: TextStyle = sizedStyle(14, FontWeight.Bold)): TextStyle = style.copy(fontWeight = FontWeight.Bold)

fun boldFont(style: TextStyle = sizedStyle(14, FontWeight.Bold)): TextStyle = style.copy(fontWeight = FontWeight.Bold)

@JvmName("boldFontOnStyle")
fun TextStyle.boldFont(): TextStyle = copy(fontWeight = FontWeight.Bold)

/**
 * Returns a 14 sp bold TextStyle, not a FontFamily.
 */
fun boldFontFamily(): TextStyle = sizedStyle(14, FontWeight.Bold)

fun boldStyle(style: TextStyle = sizedStyle(14, FontWeight.Bold)): TextStyle = style.copy(fontWeight = FontWeight.Bold)

@JvmName("boldStyleOnStyle")
fun TextStyle.boldStyle(): TextStyle = copy(fontWeight = FontWeight.Bold)

val boldTextStyle: TextStyle get() = sizedStyle(14, FontWeight.Bold)

fun boldTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Bold)): TextStyle = style.copy(fontWeight = FontWeight.Bold)

/**
 * Changes only the weight, to bold; colour and size come from the receiver.
 */
@JvmName("boldWhiteOnStyle")
fun TextStyle.boldWhite(): TextStyle = copy(fontWeight = FontWeight.Bold)

/**
 * The button names default to 16 sp medium, but as identity functions they return any passed style
 * as it is.
 */
fun button(style: TextStyle = sizedStyle(16, FontWeight.Medium)): TextStyle = style

fun buttonFont(style: TextStyle = sizedStyle(16, FontWeight.Medium)): TextStyle = style

/**
 * A bare size, matching the 16 sp of the button styles; callers apply it themselves.
 */
fun buttonSize(): TextUnit = 16.sp

fun buttonStyle(style: TextStyle = sizedStyle(16, FontWeight.Medium)): TextStyle = style

@JvmName("buttonStyleOnStyle")
fun TextStyle.buttonStyle(): TextStyle = this

val buttonTextStyle: TextStyle get() = sizedStyle(16, FontWeight.Medium)

fun buttonTextStyle(style: TextStyle = sizedStyle(16, FontWeight.Medium)): TextStyle = style

/**
 * 16 sp medium with only the family replaced.
 */
fun buttonTextStyle(fontFamily: FontFamily): TextStyle = sizedStyle(16, FontWeight.Medium).copy(fontFamily = fontFamily)

fun caption(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun captionFont(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

val captionStyle: TextStyle get() = sizedStyle(12, FontWeight.Normal)

fun captionStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun captionTextStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

val changeFont: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun changeFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val changeTextStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun changeTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun chipStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun codeDigitStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

/**
 * Keeps every field of the given style and sets only the colour, the textTextH1 entry of
 * AppColor.current, read during composition. Example: colored(f12) is 12 sp normal in that colour.
 */
@Composable
fun colored(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH1))

/**
 * Delegates to colored(this). The JVM name avoids a clash with colored(style), which compiles to
 * the same static signature.
 */
@Composable
@JvmName("coloredOnStyle")
fun TextStyle.colored(): TextStyle = colored(this)

fun confirmStyle(style: TextStyle = sizedStyle(16, FontWeight.Normal)): TextStyle = style

@JvmName("confirmStyleOnStyle")
fun TextStyle.confirmStyle(): TextStyle = this

val contentFont: TextStyle get() = sizedStyle(14, FontWeight.Normal)

val contentStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun contentStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val contentTextStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

/**
 * Like the other colour getters here, calls its get function on every read; the value is whatever
 * that function returns.
 */
val coral: Color get() = getCoral()

val darkGreen: Color get() = getDarkGreen()

fun dateFont(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun dateStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

val defaultFont: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun defaultFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun defaultFontFamily(): FontFamily = FontFamily.Default

fun defaultFontStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val defaultStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun defaultStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun defaultTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun desFont(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun desTextStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun descFont(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun detailStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun detailTextStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

/**
 * Forces medium weight on the given style and keeps its size. Example: emphasisFont(f16) gives 16
 * sp medium.
 */
fun emphasisFont(style: TextStyle = sizedStyle(14, FontWeight.Medium)): TextStyle = style.copy(fontWeight = FontWeight.Medium)

val emphasisStyle: TextStyle get() = sizedStyle(14, FontWeight.Medium)

/**
 * Changes only the weight, to medium.
 */
@JvmName("emphasizeOnStyle")
fun TextStyle.emphasize(): TextStyle = copy(fontWeight = FontWeight.Medium)

@JvmName("emphasizedFontOnStyle")
fun TextStyle.emphasizedFont(): TextStyle = copy(fontWeight = FontWeight.Medium)

fun emphasizedStyle(style: TextStyle = sizedStyle(14, FontWeight.Medium)): TextStyle = style.copy(fontWeight = FontWeight.Medium)

fun emphasizedTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Medium)): TextStyle = style.copy(fontWeight = FontWeight.Medium)

fun emptyStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

/**
 * 12 sp with the given weight. Example: emptyStyle(FontWeight.Bold) is 12 sp bold.
 */
fun emptyStyle(fontWeight: FontWeight): TextStyle = sizedStyle(12, FontWeight.Normal).copy(fontWeight = fontWeight)

fun emptyTextStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun emptyWeight(): FontWeight = FontWeight.Normal

fun expandTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

/**
 * Each fNN name gives exactly NN sp at normal weight, which suits them as inputs to the
 * style-taking helpers.
 */
val f12: TextStyle get() = sizedStyle(12, FontWeight.Normal)

val f14: TextStyle get() = sizedStyle(14, FontWeight.Normal)

val f16: TextStyle get() = sizedStyle(16, FontWeight.Normal)

val f28: TextStyle get() = sizedStyle(28, FontWeight.Normal)

fun fallbackTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun fontBody(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val fontBold: TextStyle get() = sizedStyle(14, FontWeight.Bold)

/**
 * Same result as bold: the given style's size with bold weight.
 */
fun fontBold(style: TextStyle = sizedStyle(14, FontWeight.Bold)): TextStyle = style.copy(fontWeight = FontWeight.Bold)

fun fontCaption(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

val fontFamily: FontFamily get() = FontFamily.Default

fun fontFamily(): FontFamily = FontFamily.Default

fun fontHighlight(style: TextStyle = sizedStyle(14, FontWeight.Medium)): TextStyle = style.copy(fontWeight = FontWeight.Medium)

/**
 * Forces light weight. Example: fontLight(f16) gives 16 sp light.
 */
fun fontLight(style: TextStyle = sizedStyle(14, FontWeight.Light)): TextStyle = style.copy(fontWeight = FontWeight.Light)

fun fontMedium(style: TextStyle = sizedStyle(14, FontWeight.Medium)): TextStyle = style.copy(fontWeight = FontWeight.Medium)

fun fontOf(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun fontRegular(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

/**
 * Forces semi-bold, the only helper here using that weight, and keeps the passed size.
 */
fun fontSemiBold(style: TextStyle = sizedStyle(14, FontWeight.SemiBold)): TextStyle = style.copy(fontWeight = FontWeight.SemiBold)

fun fontSmall(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun fontStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

/**
 * 14 sp normal with only the family replaced.
 */
fun fontStyle(fontFamily: FontFamily): TextStyle = sizedStyle(14, FontWeight.Normal).copy(fontFamily = fontFamily)

fun fontTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun fontTitle(style: TextStyle = sizedStyle(16, FontWeight.Medium)): TextStyle = style

fun footnoteFont(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun getAppTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun getBodyFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun getItemFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val green: Color get() = getGreen()

@JvmName("headerStyleOnStyle")
fun TextStyle.headerStyle(): TextStyle = this

/**
 * Forces medium weight but keeps the passed size. Example: heading(f12) gives 12 sp medium; only
 * the default is 18 sp.
 */
fun heading(style: TextStyle = sizedStyle(18, FontWeight.Medium)): TextStyle = style.copy(fontWeight = FontWeight.Medium)

fun headlineFont(style: TextStyle = sizedStyle(18, FontWeight.Medium)): TextStyle = style.copy(fontWeight = FontWeight.Medium)

fun headlineStyle(style: TextStyle = sizedStyle(18, FontWeight.Medium)): TextStyle = style.copy(fontWeight = FontWeight.Medium)

fun highlightStyle(style: TextStyle = sizedStyle(14, FontWeight.Medium)): TextStyle = style.copy(fontWeight = FontWeight.Medium)

fun hintFont(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

/**
 * A bare 12 sp, the same size the hint styles use.
 */
fun hintFontSize(): TextUnit = 12.sp

@JvmName("hintStyleOnStyle")
fun TextStyle.hintStyle(): TextStyle = this

val hintTextSize: TextUnit get() = 12.sp

val hintTextStyle: TextStyle get() = sizedStyle(12, FontWeight.Normal)

fun hintTextStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

/**
 * Only the size changes. Example: hintTextStyle(14.sp) gives 14 sp normal, keeping the hint
 * weight.
 */
fun hintTextStyle(fontSize: TextUnit): TextStyle = sizedStyle(12, FontWeight.Normal).copy(fontSize = fontSize)

fun indexTextStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

val inputStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun inputStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun itemTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val label: TextStyle get() = sizedStyle(12, FontWeight.Normal)

fun label(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

val labelFont: TextStyle get() = sizedStyle(12, FontWeight.Normal)

fun labelFont(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

val labelFontFamily: FontFamily get() = FontFamily.Default

fun labelFontFamily(): FontFamily = FontFamily.Default

fun labelStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

/**
 * 12 sp normal with only the family replaced.
 */
fun labelStyle(fontFamily: FontFamily): TextStyle = sizedStyle(12, FontWeight.Normal).copy(fontFamily = fontFamily)

/**
 * 12 sp with the given weight. Example: labelStyle(FontWeight.Bold) gives 12 sp bold.
 */
fun labelStyle(fontWeight: FontWeight): TextStyle = sizedStyle(12, FontWeight.Normal).copy(fontWeight = fontWeight)

/**
 * Returns the receiver unchanged; the JVM name keeps it apart from labelStyle(style).
 */
@JvmName("labelStyleOnStyle")
fun TextStyle.labelStyle(): TextStyle = this

val labelTextStyle: TextStyle get() = sizedStyle(12, FontWeight.Normal)

fun labelTextStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun labelWeight(): FontWeight = FontWeight.Normal

/**
 * 18 sp normal by default; a passed style comes back unchanged.
 */
fun largeNumberFont(style: TextStyle = sizedStyle(18, FontWeight.Normal)): TextStyle = style

fun largeTextStyle(style: TextStyle = sizedStyle(18, FontWeight.Normal)): TextStyle = style

fun leftFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun leftStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun letterTextStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun lightFont(style: TextStyle = sizedStyle(14, FontWeight.Light)): TextStyle = style.copy(fontWeight = FontWeight.Light)

val lightGreen: Color get() = getLightGreen()

fun linkFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun linkStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

/**
 * Gives the same result as themed: the passed style recoloured with textTextH1. Nothing
 * locale-dependent happens here.
 */
@Composable
fun localizedBodyStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH1))

@Composable
fun localizedStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH1))

val maroon: Color get() = getMaroon()

val medium: TextStyle get() = sizedStyle(14, FontWeight.Medium)

/**
 * Forces medium weight on a passed style. The property of the same name above gives 14 sp medium
 * directly.
 */
fun medium(style: TextStyle = sizedStyle(14, FontWeight.Medium)): TextStyle = style.copy(fontWeight = FontWeight.Medium)

@JvmName("mediumOnStyle")
fun TextStyle.medium(): TextStyle = copy(fontWeight = FontWeight.Medium)

fun mediumFamily(): FontFamily = FontFamily.Default

fun mediumFont(style: TextStyle = sizedStyle(14, FontWeight.Medium)): TextStyle = style.copy(fontWeight = FontWeight.Medium)

fun mediumStyle(style: TextStyle = sizedStyle(14, FontWeight.Medium)): TextStyle = style.copy(fontWeight = FontWeight.Medium)

val mediumTextStyle: TextStyle get() = sizedStyle(14, FontWeight.Medium)

fun mediumTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Medium)): TextStyle = style.copy(fontWeight = FontWeight.Medium)

fun nameStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val nameTextStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun normalFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val normalStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun normalStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

@JvmName("normalStyleOnStyle")
fun TextStyle.normalStyle(): TextStyle = this

fun normalTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun note(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun noteFont(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun noteStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun numberFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val numberFontFamily: FontFamily get() = FontFamily.Default

fun numberFontFamily(): FontFamily = FontFamily.Default

fun numberFontStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun numberStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

/**
 * 14 sp normal with only the family replaced.
 */
fun numberStyle(fontFamily: FontFamily): TextStyle = sizedStyle(14, FontWeight.Normal).copy(fontFamily = fontFamily)

@JvmName("numberStyleOnStyle")
fun TextStyle.numberStyle(): TextStyle = this

val numberTextStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun numberTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val numericFontFamily: FontFamily get() = FontFamily.Default

/**
 * Returns the passed style as it is; no colour is applied.
 */
fun onColorTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val passwordFont: TextStyle get() = sizedStyle(14, FontWeight.Normal)

val pink: Color get() = getPink()

fun plainTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val priceFont: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun priceFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

/**
 * A bare 14 sp, the size of the price styles.
 */
fun priceSize(): TextUnit = 14.sp

val priceTextStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun priceTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val primaryFont: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun primaryFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun primaryStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun primaryText(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun primaryTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val red: Color get() = getRed()

fun regular(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun regularFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

/**
 * Returns a 14 sp normal TextStyle, not a family.
 */
fun regularFontFamily(): TextStyle = sizedStyle(14, FontWeight.Normal)

val regularStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun regularStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun regularTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun rememberFontStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

@JvmName("resetStyleOnStyle")
fun TextStyle.resetStyle(): TextStyle = this

/**
 * Recolours the passed style with textTextH1 and keeps its size and weight. resolveStyle,
 * resolveStyleColor and resolveTextStyle give the same result.
 */
@Composable
fun resolve(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH1))

/**
 * Delegates to resolve(this). The JVM name avoids a clash with resolve(style).
 */
@Composable
@JvmName("resolveOnStyle")
fun TextStyle.resolve(): TextStyle = resolve(this)

@Composable
fun resolveStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH1))

@Composable
@JvmName("resolveStyleOnStyle")
fun TextStyle.resolveStyle(): TextStyle = resolveStyle(this)

@Composable
fun resolveStyleColor(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH1))

@Composable
@JvmName("resolveStyleColorOnStyle")
fun TextStyle.resolveStyleColor(): TextStyle = resolveStyleColor(this)

@Composable
fun resolveTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH1))

@Composable
@JvmName("resolveTextStyleOnStyle")
fun TextStyle.resolveTextStyle(): TextStyle = resolveTextStyle(this)

fun rightFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun rightStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun scaledStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun secondary(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

/**
 * Defaults to the 16 sp medium of the button styles; a passed style is returned unchanged.
 */
fun secondaryButtonFont(style: TextStyle = sizedStyle(16, FontWeight.Medium)): TextStyle = style

val secondaryFont: TextStyle get() = sizedStyle(12, FontWeight.Normal)

fun secondaryFont(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun secondaryStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

/**
 * Recolours with textTextH2 instead of textTextH1 and keeps the passed size. Example:
 * secondaryStyled(f16) is 16 sp normal in that colour.
 */
@Composable
fun secondaryStyled(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH2))

@Composable
@JvmName("secondaryStyledOnStyle")
fun TextStyle.secondaryStyled(): TextStyle = secondaryStyled(this)

fun secondaryText(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun secondaryTextStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

@JvmName("secondaryTextStyleOnStyle")
fun TextStyle.secondaryTextStyle(): TextStyle = this

fun sectionTitleTextStyle(style: TextStyle = sizedStyle(16, FontWeight.Medium)): TextStyle = style

fun selectedFont(style: TextStyle = sizedStyle(14, FontWeight.Medium)): TextStyle = style.copy(fontWeight = FontWeight.Medium)

fun selectedFontFamily(): FontFamily = FontFamily.Default

val selectedStyle: TextStyle get() = sizedStyle(14, FontWeight.Medium)

fun selectedStyle(style: TextStyle = sizedStyle(14, FontWeight.Medium)): TextStyle = style.copy(fontWeight = FontWeight.Medium)

val selectedTabTextStyle: TextStyle get() = sizedStyle(14, FontWeight.Medium)

fun selectedTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Medium)): TextStyle = style.copy(fontWeight = FontWeight.Medium)

/**
 * 14 sp medium with only the family replaced.
 */
fun selectedTextStyle(fontFamily: FontFamily): TextStyle = sizedStyle(14, FontWeight.Medium).copy(fontFamily = fontFamily)

val selectedTitleTextStyle: TextStyle get() = sizedStyle(16, FontWeight.Medium)

fun smallFont(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

@JvmName("smallStyleOnStyle")
fun TextStyle.smallStyle(): TextStyle = this

val smallTextStyle: TextStyle get() = sizedStyle(12, FontWeight.Normal)

fun smallTextStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

/**
 * Read through getStockCoral() each time, separately from the plain coral getter.
 */
val stockCoral: Color get() = getStockCoral()

val stockGreen: Color get() = getStockGreen()

fun styleOf(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

@Composable
fun styled(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH1))

@Composable
@JvmName("styledOnStyle")
fun TextStyle.styled(): TextStyle = styled(this)

fun subTitleStyle(style: TextStyle = sizedStyle(16, FontWeight.Medium)): TextStyle = style

fun subtitleFont(style: TextStyle = sizedStyle(16, FontWeight.Medium)): TextStyle = style

fun subtitleStyle(style: TextStyle = sizedStyle(16, FontWeight.Medium)): TextStyle = style

fun symbolStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val tabSelectedTextStyle: TextStyle get() = sizedStyle(14, FontWeight.Medium)

val tabTextStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun tableFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun tableTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun tagFont(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun tagTextStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

val teal: Color get() = getTeal()

fun tertiaryFont(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun tertiaryText(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun tertiaryTextStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

val textBaseBold: TextStyle get() = sizedStyle(14, FontWeight.Bold)

val textBody: TextStyle get() = sizedStyle(14, FontWeight.Normal)

/**
 * Recolours with textTextH1, the same as themed; its default is 14 sp normal.
 */
@Composable
fun textPrimary(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH1))

/**
 * Defaults to 12 sp normal in textTextH2; a passed style keeps its size and weight.
 */
@Composable
fun textSecondary(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH2))

val textSmMedium: TextStyle get() = sizedStyle(14, FontWeight.Medium)

val textStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun textStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun textStyle(fontFamily: FontFamily): TextStyle = sizedStyle(14, FontWeight.Normal).copy(fontFamily = fontFamily)

@JvmName("textStyleOnStyle")
fun TextStyle.textStyle(): TextStyle = this

fun textStyleFor(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun textStyleFor(fontFamily: FontFamily): TextStyle = sizedStyle(14, FontWeight.Normal).copy(fontFamily = fontFamily)

fun textStyleWith(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun textStyleWith(fontFamily: FontFamily): TextStyle = sizedStyle(14, FontWeight.Normal).copy(fontFamily = fontFamily)

val textStyleWithColor: TextStyle get() = sizedStyle(14, FontWeight.Normal)

/**
 * Sets only the colour. The property of the same name above carries no colour at all.
 */
fun textStyleWithColor(style: TextStyle, color: Color): TextStyle = style.copy(color = color)

val textXsRegular: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun themeTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

/**
 * A composable getter, so reading themed outside composition does not compile. It is the 14 sp
 * normal default recoloured with textTextH1.
 */
val themed: TextStyle
    @Composable get() = themed(sizedStyle(14, FontWeight.Normal))

/**
 * Keeps the given style's size and weight and sets only its colour to textTextH1. Example:
 * themed(f12) is 12 sp normal in that colour.
 */
@Composable
fun themed(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH1))

/**
 * Delegates to themed(this). The JVM name avoids a clash with themed(style).
 */
@Composable
@JvmName("themedOnStyle")
fun TextStyle.themed(): TextStyle = themed(this)

/**
 * Recolours the 16 sp medium default with textTextReverse1, the same entry that buttonTextColor
 * resolves.
 */
@Composable
fun themedButtonStyle(style: TextStyle = sizedStyle(16, FontWeight.Medium)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextReverse1))

/**
 * Recolours with textTextH2 on a 12 sp normal default.
 */
@Composable
fun themedLabelStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH2))

/**
 * Composable getter giving 14 sp normal in textTextH1, the same as themed.
 */
val themedStyle: TextStyle
    @Composable get() = themedStyle(sizedStyle(14, FontWeight.Normal))

@Composable
fun themedStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH1))

@Composable
@JvmName("themedStyleOnStyle")
fun TextStyle.themedStyle(): TextStyle = themedStyle(this)

/**
 * Composable getter with the same result as themed and themedStyle.
 */
val themedTextStyle: TextStyle
    @Composable get() = themedTextStyle(sizedStyle(14, FontWeight.Normal))

@Composable
fun themedTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH1))

/**
 * A bare 12 sp, matching the time styles' default.
 */
fun timeSize(): TextUnit = 12.sp

fun timeStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun tipsFont(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

fun tipsStyle(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle = style

val title: TextStyle get() = sizedStyle(16, FontWeight.Medium)

fun title(style: TextStyle = sizedStyle(16, FontWeight.Medium)): TextStyle = style

val titleFamily: FontFamily get() = FontFamily.Default

val titleFont: TextStyle get() = sizedStyle(16, FontWeight.Medium)

fun titleFont(style: TextStyle = sizedStyle(16, FontWeight.Medium)): TextStyle = style

fun titleFontSize(): TextUnit = 16.sp

fun titleSize(): TextUnit = 16.sp

val titleStyle: TextStyle get() = sizedStyle(16, FontWeight.Medium)

fun titleStyle(style: TextStyle = sizedStyle(16, FontWeight.Medium)): TextStyle = style

fun titleStyle(fontFamily: FontFamily): TextStyle = sizedStyle(16, FontWeight.Medium).copy(fontFamily = fontFamily)

/**
 * 16 sp with the given weight in place of medium. Example: titleStyle(FontWeight.Bold) gives 16 sp
 * bold.
 */
fun titleStyle(fontWeight: FontWeight): TextStyle = sizedStyle(16, FontWeight.Medium).copy(fontWeight = fontWeight)

@JvmName("titleStyleOnStyle")
fun TextStyle.titleStyle(): TextStyle = this

val titleTextSize: TextUnit get() = 16.sp

val titleTextStyle: TextStyle get() = sizedStyle(16, FontWeight.Medium)

fun titleTextStyle(style: TextStyle = sizedStyle(16, FontWeight.Medium)): TextStyle = style

fun titleTextStyle(fontFamily: FontFamily): TextStyle = sizedStyle(16, FontWeight.Medium).copy(fontFamily = fontFamily)

/**
 * Only the size changes. Example: titleTextStyle(20.sp) gives 20 sp medium.
 */
fun titleTextStyle(fontSize: TextUnit): TextStyle = sizedStyle(16, FontWeight.Medium).copy(fontSize = fontSize)

@JvmName("titleTextStyleOnStyle")
fun TextStyle.titleTextStyle(): TextStyle = this

/**
 * The weight the title defaults use.
 */
fun titleWeight(): FontWeight = FontWeight.Medium

/**
 * Changes only the weight, to bold.
 */
@JvmName("toBoldStyleOnStyle")
fun TextStyle.toBoldStyle(): TextStyle = copy(fontWeight = FontWeight.Bold)

@JvmName("toButtonStyleOnStyle")
fun TextStyle.toButtonStyle(): TextStyle = this

/**
 * Sets the size to 18 sp and keeps the weight. Example: f12.toLargeStyle() gives 18 sp normal.
 */
@JvmName("toLargeStyleOnStyle")
fun TextStyle.toLargeStyle(): TextStyle = copy(fontSize = 18.sp)

/**
 * Returns the receiver unchanged; no button size or weight is applied.
 */
@JvmName("toSecondaryButtonStyleOnStyle")
fun TextStyle.toSecondaryButtonStyle(): TextStyle = this

@JvmName("toTextStyleOnStyle")
fun TextStyle.toTextStyle(): TextStyle = this

@JvmName("toTitleStyleOnStyle")
fun TextStyle.toTitleStyle(): TextStyle = this

val unitTextStyle: TextStyle get() = sizedStyle(12, FontWeight.Normal)

fun unselectedFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun unselectedFontFamily(): FontFamily = FontFamily.Default

fun unselectedTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun unselectedTextStyle(fontFamily: FontFamily): TextStyle = sizedStyle(14, FontWeight.Normal).copy(fontFamily = fontFamily)

fun valueFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val valueStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun valueStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

val valueTextStyle: TextStyle get() = sizedStyle(14, FontWeight.Normal)

fun valueTextStyle(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun whiteFont(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

/**
 * Recolours with textTextReverse1; the default is the 16 sp medium button style.
 */
@Composable
fun withButtonColor(style: TextStyle = sizedStyle(16, FontWeight.Medium)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextReverse1))

@Composable
@JvmName("withButtonColorOnStyle")
fun TextStyle.withButtonColor(): TextStyle = withButtonColor(this)

fun withFontFamily(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle = style

fun withFontFamily(fontFamily: FontFamily): TextStyle = sizedStyle(14, FontWeight.Normal).copy(fontFamily = fontFamily)

@Composable
fun withLabelColor(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH2))

/**
 * Returns the receiver unchanged; the family is not touched.
 */
@JvmName("withNumberFontOnStyle")
fun TextStyle.withNumberFont(): TextStyle = this

@JvmName("withNumberFontStyleOnStyle")
fun TextStyle.withNumberFontStyle(): TextStyle = this

@Composable
fun withPrimaryColor(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH1))

@Composable
@JvmName("withPrimaryColorOnStyle")
fun TextStyle.withPrimaryColor(): TextStyle = withPrimaryColor(this)

/**
 * Recolours with textTextH2 on a 12 sp normal default.
 */
@Composable
fun withSecondaryColor(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH2))

@Composable
@JvmName("withSecondaryColorOnStyle")
fun TextStyle.withSecondaryColor(): TextStyle = withSecondaryColor(this)

/**
 * Recolours with the palette's primaryColor, the only helper here that uses that entry; the
 * default is 14 sp medium.
 */
@Composable
fun withSelectedColor(style: TextStyle = sizedStyle(14, FontWeight.Medium)): TextStyle =
    style.copy(color = colorResource(AppColor.current.primaryColor))

/**
 * Recolours with textTextH3, the only helper here that uses that entry.
 */
@Composable
fun withTertiaryColor(style: TextStyle = sizedStyle(12, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH3))

@Composable
@JvmName("withTertiaryColorOnStyle")
fun TextStyle.withTertiaryColor(): TextStyle = withTertiaryColor(this)

/**
 * Recolours with textTextH2 on a 14 sp normal default.
 */
@Composable
fun withUnselectedColor(style: TextStyle = sizedStyle(14, FontWeight.Normal)): TextStyle =
    style.copy(color = colorResource(AppColor.current.textTextH2))

/**
 * An identity with a 14 sp medium default, so a passed price style keeps its own weight.
 */
fun price(style: TextStyle = sizedStyle(14, FontWeight.Medium)): TextStyle = style

@Composable
fun getAppColors(): AppColors = AppColor.current

// The palette's own members, under the top-level names some screens import them by.
val AppColors.selectedBackground: Int
    /**
     * Returns the tipsColorAppblueOpacity10 entry. If AppColors itself declares a member with this
     * name, calls resolve to that member and skip this extension; the suppression only silences
     * that warning.
     */
    @Suppress("EXTENSION_SHADOWED_BY_MEMBER") get() = tipsColorAppblueOpacity10

/**
 * Returns the bgColor1 entry, under the same member-shadowing rule.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun AppColors.rowBackground(): Int = bgColor1

/**
 * Returns the bgColor2 entry, under the same member-shadowing rule.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun AppColors.bubbleBackground(): Int = bgColor2
