/*
 * Holds a palette of color resource ids, with one Compose int state per slot, so that a composable
 * which reads a slot is invalidated when that slot is rewritten. The constructor seeds every
 * private state holder. Read-only properties expose the current ids, and one setter per slot
 * writes them. copy builds an independent instance from the current ids, while copyFrom rewrites
 * this instance slot by slot from another, so the object its readers already hold switches to the
 * new set. Many use-specific names, as properties and as functions, resolve onto those same slots,
 * and the companion's invoke accepts the palette's snake_case resource names.
 */
package com.app.ui.theme

import androidx.annotation.ColorRes
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf

/**
 * The annotation tells the Compose compiler that any change to a public property will be reported
 * to composition. The class keeps that promise because every public value is read through a
 * snapshot state. The class does not override equals, so two instances count as equal only when
 * they are the same object, and a composable is skipped only when it gets that same instance
 * again. Every argument is an Int resource id. copy passes them back positionally in exactly this
 * order, so inserting or moving a slot must be mirrored there, or ids land in the wrong slots with
 * no compile error.
 */
@Stable
class AppColors(
    @ColorRes primaryColor: Int,
    @ColorRes primaryColorPress: Int,
    @ColorRes primaryColorDisable: Int,

    @ColorRes textTextH1: Int,
    @ColorRes textTextH2: Int,
    @ColorRes textTextH3: Int,
    @ColorRes textTextLink: Int,
    @ColorRes textTextReverse1: Int,
    @ColorRes textTextReverse2: Int,
    @ColorRes textTextReverse3: Int,

    @ColorRes bgColor1: Int,
    @ColorRes bgColor2: Int,
    @ColorRes bgColor3: Int,
    @ColorRes bgColor4: Int,
    @ColorRes bgColor5: Int,
    @ColorRes bgColorGroup1: Int,
    @ColorRes bgColorGroup2: Int,
    @ColorRes bgColorGroup3: Int,
    @ColorRes riseColor: Int,
    @ColorRes fallColor: Int,

    @ColorRes tipsColorSuccess: Int,
    @ColorRes tipsColorTips: Int,
    @ColorRes tipsColorWarning: Int,
    @ColorRes tipsColorWarningOpacity5: Int,
    @ColorRes tipsColorWarningOpacity10: Int,
    @ColorRes tipsColorWarningOpacity20: Int,
    @ColorRes tipsColorTipsOpacity20: Int,
    @ColorRes tipsColorTipsOpacity10: Int,
    @ColorRes tipsColorTipsOpacity5: Int,
    @ColorRes tipsColorSuccessOpacity20: Int,
    @ColorRes tipsColorSuccessOpacity10: Int,
    @ColorRes tipsColorSuccessOpacity5: Int,
    @ColorRes tipsColorRed: Int,
    @ColorRes tipsColorRedOpacity20: Int,
    @ColorRes tipsColorRedOpacity5: Int,
    @ColorRes tipsColorRedOpacity10: Int,
    @ColorRes tipsColorBlue: Int,
    @ColorRes tipsColorBlueOpacity20: Int,
    @ColorRes tipsColorBlueOpacity10: Int,
    @ColorRes tipsColorBlueOpacity5: Int,
    @ColorRes tipsColorSuccessOpacity40: Int,
    @ColorRes tipsColorTipsOpacity40: Int,
    @ColorRes tipsColorWarningOpacity40: Int,
    @ColorRes tipsColorRedOpacity40: Int,
    @ColorRes tipsColorBlueOpacity40: Int,
    @ColorRes tipsColorAppblue: Int,
    @ColorRes tipsColorAppblueOpacity40: Int,
    @ColorRes tipsColorAppblueOpacity20: Int,
    @ColorRes tipsColorAppblueOpacity10: Int,
    @ColorRes tipsColorAppblueOpacity5: Int,

    @ColorRes stableColor: Int,
    @ColorRes dividerColor1: Int,
    @ColorRes dividerColor2: Int,
    @ColorRes dividerColor5: Int,
    @ColorRes maskColorMask: Int,
    @ColorRes brandColor: Int,
    @ColorRes brandColorLogo: Int,

    @ColorRes chartBlue1: Int,
    @ColorRes chartGreen2: Int,
    @ColorRes chartRed3: Int,
    @ColorRes chartOrange4: Int,
    @ColorRes chartYellow5: Int,
    @ColorRes chartPurple6: Int,
    @ColorRes chartPink7: Int,
    ) {
    /**
     *主色
     */
    private val primaryColorState = mutableIntStateOf(primaryColor)

    /**
     *主色-按压
     */
    private val primaryColorPressState = mutableIntStateOf(primaryColorPress)

    /**
     *主色-不可用
     */
    private val primaryColorDisableState = mutableIntStateOf(primaryColorDisable)
    // Like every holder here, this is a val, so the holder object itself never changes after
    // construction. Only its intValue changes, through setTextTextH1 or copyFrom. That intValue is
    // what composables subscribe to when they read textTextH1 or one of its aliases.
    private val textTextH1State = mutableIntStateOf(textTextH1)

    /**
     *字体-二级
     */
    private val textTextH2State = mutableIntStateOf(textTextH2)

    /**
     *字体
     */
    private val textTextH3State = mutableIntStateOf(textTextH3)

    /**
     *字体-链接
     */
    private val textTextLinkState = mutableIntStateOf(textTextLink)

    /**
     *字体-反转
     */
    private val textTextReverse1State = mutableIntStateOf(textTextReverse1)

    /**
     *字体-反转二级
     */
    private val textTextReverse2State = mutableIntStateOf(textTextReverse2)

    /**
     *字体-反转3
     */
    private val textTextReverse3State = mutableIntStateOf(textTextReverse3)

    /**
     *背景色
     */
    private val bgColor1State = mutableIntStateOf(bgColor1)

    /**
     *背景色2
     */
    private val bgColor2State = mutableIntStateOf(bgColor2)

    /**
     *背景色3
     */
    private val bgColor3State = mutableIntStateOf(bgColor3)

    /**
     *背景色4
     */
    private val bgColor4State = mutableIntStateOf(bgColor4)

    /**
     *背景色5
     */
    private val bgColor5State = mutableIntStateOf(bgColor5)

    /**
     *背景色填充
     */
    private val bgColorGroup1State = mutableIntStateOf(bgColorGroup1)

    /**
     *背景色填充
     */
    private val bgColorGroup2State = mutableIntStateOf(bgColorGroup2)

    /**
     *背景色填充
     */
    private val bgColorGroup3State = mutableIntStateOf(bgColorGroup3)

    /**
     *上涨
     */
    private val riseColorState = mutableIntStateOf(riseColor)

    /**
     *下跌
     */
    private val fallColorState = mutableIntStateOf(fallColor)

    /**
     *按钮-成功
     */
    private val tipsColorSuccessState = mutableIntStateOf(tipsColorSuccess)

    /**
     *提示
     */
    private val tipsColorTipsState = mutableIntStateOf(tipsColorTips)

    /**
     *警告
     */
    private val tipsColorWarningState = mutableIntStateOf(tipsColorWarning)

    /**
     *警告背景（5%）
     */
    private val tipsColorWarningOpacity5State = mutableIntStateOf(tipsColorWarningOpacity5)

    /**
     *警告背景（10%）
     */
    private val tipsColorWarningOpacity10State = mutableIntStateOf(tipsColorWarningOpacity10)

    /**
     *警告背景（20%）
     */
    private val tipsColorWarningOpacity20State = mutableIntStateOf(tipsColorWarningOpacity20)

    /**
     *提示背景
     */
    private val tipsColorTipsOpacity20State = mutableIntStateOf(tipsColorTipsOpacity20)

    /**
     *提示背景（10%）
     */
    private val tipsColorTipsOpacity10State = mutableIntStateOf(tipsColorTipsOpacity10)

    /**
     *提示背景（5%）
     */
    private val tipsColorTipsOpacity5State = mutableIntStateOf(tipsColorTipsOpacity5)

    /**
     *成功背景
     */
    private val tipsColorSuccessOpacity20State = mutableIntStateOf(tipsColorSuccessOpacity20)

    /**
     *成功背景（10%）
     */
    private val tipsColorSuccessOpacity10State = mutableIntStateOf(tipsColorSuccessOpacity10)

    /**
     *成功背景（5%）
     */
    private val tipsColorSuccessOpacity5State = mutableIntStateOf(tipsColorSuccessOpacity5)

    /**
     *错误
     */
    private val tipsColorRedState = mutableIntStateOf(tipsColorRed)

    // The red opacity holders follow the constructor's order of 20, 5, 10 rather than an ascending
    // one. Each holder is independent, so declaration order only decides the order in which they
    // are created and has no effect on reads.
    private val tipsColorRedOpacity20State = mutableIntStateOf(tipsColorRedOpacity20)

    private val tipsColorRedOpacity5State = mutableIntStateOf(tipsColorRedOpacity5)

    private val tipsColorRedOpacity10State = mutableIntStateOf(tipsColorRedOpacity10)

    // Nothing derives the blue opacity variants from this base id, and the same holds for every
    // other colour group. A caller who changes tipsColorBlue must also set each Opacity variant
    // that should follow it, or the tints keep their old ids.
    private val tipsColorBlueState = mutableIntStateOf(tipsColorBlue)

    private val tipsColorBlueOpacity20State = mutableIntStateOf(tipsColorBlueOpacity20)

    private val tipsColorBlueOpacity10State = mutableIntStateOf(tipsColorBlueOpacity10)

    private val tipsColorBlueOpacity5State = mutableIntStateOf(tipsColorBlueOpacity5)

    // All five 40 variants come after the blue group in the constructor and in copy, which places
    // them apart from the groups they tint. Each one is still its own slot with its own setter.
    private val tipsColorSuccessOpacity40State = mutableIntStateOf(tipsColorSuccessOpacity40)

    private val tipsColorTipsOpacity40State = mutableIntStateOf(tipsColorTipsOpacity40)

    private val tipsColorWarningOpacity40State = mutableIntStateOf(tipsColorWarningOpacity40)

    private val tipsColorRedOpacity40State = mutableIntStateOf(tipsColorRedOpacity40)

    private val tipsColorBlueOpacity40State = mutableIntStateOf(tipsColorBlueOpacity40)

    /**
     *按钮-主题
     */
    private val tipsColorAppblueState = mutableIntStateOf(tipsColorAppblue)

    // No alias resolves to tipsColorAppblueOpacity40 or tipsColorAppblueOpacity20. They are
    // reached only through their own properties and through copy and copyFrom.
    private val tipsColorAppblueOpacity40State = mutableIntStateOf(tipsColorAppblueOpacity40)

    private val tipsColorAppblueOpacity20State = mutableIntStateOf(tipsColorAppblueOpacity20)

    // tipsColorAppblueOpacity10 backs many selection aliases, among them selectedBackground,
    // iconBgSelected, rankIconSelectedBg and accentBackground, and Opacity5 backs
    // highlightBackground and bgHighlight. Changing these two slots therefore moves more of the
    // alias names than the base tipsColorAppblue does, since tipsAccent is the only alias that
    // resolves to it.
    private val tipsColorAppblueOpacity10State = mutableIntStateOf(tipsColorAppblueOpacity10)

    private val tipsColorAppblueOpacity5State = mutableIntStateOf(tipsColorAppblueOpacity5)

    // The companion fills stableColor from divider_color_stable. closePriceColorRes,
    // defaultMarketColor, exchangeOther, neutralBar and the function getText() all resolve to this
    // slot.
    private val stableColorState = mutableIntStateOf(stableColor)

    /**
     *分割线-深
     */
    private val dividerColor1State = mutableIntStateOf(dividerColor1)

    /**
     *分割线
     */
    private val dividerColor2State = mutableIntStateOf(dividerColor2)

    /**
     *分割线-稀疏
     */
    private val dividerColor5State = mutableIntStateOf(dividerColor5)

    /** 蒙版 */
    private val maskColorMaskState = mutableIntStateOf(maskColorMask)

    /**
     *品牌色
     */
    private val brandColorState = mutableIntStateOf(brandColor)

    /**
     *品牌色(主logo)
     */
    private val brandColorLogoState = mutableIntStateOf(brandColorLogo)

    // chartBlue1 also backs chartColor and difColor. The companion fills the numbered chart slots
    // from chart_blue, chart_green and so on, whose names carry no number.
    private val chartBlue1State = mutableIntStateOf(chartBlue1)

    /**
     *指标绿
     */
    private val chartGreen2State = mutableIntStateOf(chartGreen2)

    /**
     *指标红
     */
    private val chartRed3State = mutableIntStateOf(chartRed3)

    /**
     *指标橙
     */
    private val chartOrange4State = mutableIntStateOf(chartOrange4)

    /**
     *指标黄
     */
    private val chartYellow5State = mutableIntStateOf(chartYellow5)

    /**
     *指标紫
     */
    private val chartPurple6State = mutableIntStateOf(chartPurple6)

    /**
     *指标粉
     */
    private val chartPink7State = mutableIntStateOf(chartPink7)

    // Reading intValue inside a composable, or under a snapshot observer, records a read of this
    // holder. That reader then runs again once setPrimaryColor or copyFrom writes a different id.
    // Outside composition this is a plain read of the current value. The result is the id last
    // written, not a resolved ARGB colour. A large share of the aliases resolve to this slot,
    // including accent, buttonBackground, cursor, selected, tabSelected, c0 and w.
    val primaryColor get() = primaryColorState.intValue

    // No alias resolves to primaryColorPress. It is reachable only through this property, copy and
    // copyFrom, so renaming it touches nothing else here.
    val primaryColorPress get() = primaryColorPressState.intValue

    // primaryColorDisable also backs buttonDisabled, primaryDisabled and c2_40. Those three are
    // therefore always the same id as this getter.
    val primaryColorDisable get() = primaryColorDisableState.intValue

    // textTextH1 is the id behind most plain text and icon aliases, such as text, textPrimary,
    // titleColor, iconTint, normal and T, and also behind the function brokerColor.
    val textTextH1 get() = textTextH1State.intValue

    /**
     *字体-二级
     */
    val textTextH2 get() = textTextH2State.intValue

    // textTextH3 backs the hint, disabled and inactive aliases, and also T1, so a change here dims
    // or brightens all of them together.
    val textTextH3 get() = textTextH3State.intValue

    val textTextLink get() = textTextLinkState.intValue

    // textTextReverse1 is the text id paired with primaryColor backgrounds: buttonText, onPrimary,
    // confirmText, selectedButtonIcon and thumbColor all resolve to it.
    val textTextReverse1 get() = textTextReverse1State.intValue

    // No alias resolves to textTextReverse2 or textTextReverse3. They are only read through their
    // own getters.
    val textTextReverse2 get() = textTextReverse2State.intValue

    val textTextReverse3 get() = textTextReverse3State.intValue

    // bgColor1 backs the surface-style aliases: background, surface, cardBackground,
    // dialogBackground, sheetBackground, highlightRowEven and others, plus bgNormalColor and
    // mohuColor.
    val bgColor1 get() = bgColor1State.intValue

    // bgColor2 backs the secondary surfaces: a, b, C0, pageBackground, inputBackground, chip and
    // tag backgrounds, and highlightRowOdd. For example, a screen striping rows with
    // highlightRowEven and highlightRowOdd loses its stripes if bgColor1 and bgColor2 are set to
    // the same id.
    val bgColor2 get() = bgColor2State.intValue

    // No alias resolves to bgColor3 or bgColor5.
    val bgColor3 get() = bgColor3State.intValue

    // bgColor4 backs progressTrack, switchIndicatorOff and trackOff.
    val bgColor4 get() = bgColor4State.intValue

    val bgColor5 get() = bgColor5State.intValue

    // No alias resolves to the three bgColorGroup slots. They are read only through these getters.
    val bgColorGroup1 get() = bgColorGroup1State.intValue

    val bgColorGroup2 get() = bgColorGroup2State.intValue

    val bgColorGroup3 get() = bgColorGroup3State.intValue

    // Only z, and the function z(), resolve to riseColor. Likewise only u and u() resolve to
    // fallColor.
    val riseColor get() = riseColorState.intValue

    val fallColor get() = fallColorState.intValue

    val tipsColorSuccess get() = tipsColorSuccessState.intValue

    val tipsColorTips get() = tipsColorTipsState.intValue

    // tipsColorWarning backs warning, warnText, warningText, delayTipText, priceLine, starTint and
    // N. Its Opacity10 tint backs the matching backgrounds, such as warningBackground and O.
    val tipsColorWarning get() = tipsColorWarningState.intValue

    val tipsColorWarningOpacity5 get() = tipsColorWarningOpacity5State.intValue

    val tipsColorWarningOpacity10 get() = tipsColorWarningOpacity10State.intValue

    val tipsColorWarningOpacity20 get() = tipsColorWarningOpacity20State.intValue

    val tipsColorTipsOpacity20 get() = tipsColorTipsOpacity20State.intValue

    val tipsColorTipsOpacity10 get() = tipsColorTipsOpacity10State.intValue

    val tipsColorTipsOpacity5 get() = tipsColorTipsOpacity5State.intValue

    val tipsColorSuccessOpacity20 get() = tipsColorSuccessOpacity20State.intValue

    val tipsColorSuccessOpacity10 get() = tipsColorSuccessOpacity10State.intValue

    val tipsColorSuccessOpacity5 get() = tipsColorSuccessOpacity5State.intValue

    // tipsColorRed backs error, errorColor, red, E1 and loginOutTextColor. Opacity10 backs
    // errorBackground and removeBackground, and Opacity20 backs redBar.
    val tipsColorRed get() = tipsColorRedState.intValue

    val tipsColorRedOpacity20 get() = tipsColorRedOpacity20State.intValue

    val tipsColorRedOpacity5 get() = tipsColorRedOpacity5State.intValue

    val tipsColorRedOpacity10 get() = tipsColorRedOpacity10State.intValue

    // tipsColorBlue backs h0, usExchangeTag, usExchangeText and usTagText. Its Opacity10 backs
    // usTagBackground.
    val tipsColorBlue get() = tipsColorBlueState.intValue

    val tipsColorBlueOpacity20 get() = tipsColorBlueOpacity20State.intValue

    val tipsColorBlueOpacity10 get() = tipsColorBlueOpacity10State.intValue

    val tipsColorBlueOpacity5 get() = tipsColorBlueOpacity5State.intValue

    // No alias resolves to any of the five Opacity40 slots.
    val tipsColorSuccessOpacity40 get() = tipsColorSuccessOpacity40State.intValue

    val tipsColorTipsOpacity40 get() = tipsColorTipsOpacity40State.intValue

    val tipsColorWarningOpacity40 get() = tipsColorWarningOpacity40State.intValue

    val tipsColorRedOpacity40 get() = tipsColorRedOpacity40State.intValue

    val tipsColorBlueOpacity40 get() = tipsColorBlueOpacity40State.intValue

    val tipsColorAppblue get() = tipsColorAppblueState.intValue

    val tipsColorAppblueOpacity40 get() = tipsColorAppblueOpacity40State.intValue

    val tipsColorAppblueOpacity20 get() = tipsColorAppblueOpacity20State.intValue

    val tipsColorAppblueOpacity10 get() = tipsColorAppblueOpacity10State.intValue

    val tipsColorAppblueOpacity5 get() = tipsColorAppblueOpacity5State.intValue

    // Despite the divider prefix on the companion parameter that fills it, this slot is read
    // through the market, close-price and neutral aliases, not through the divider ones.
    val stableColor get() = stableColorState.intValue

    // dividerColor1 backs divider, line, separatorColor, tabBorder, c4 and St1. dividerColor2
    // backs border, outline, stroke, frame, c2 and s, so the two divider slots split the outline
    // aliases between them.
    val dividerColor1 get() = dividerColor1State.intValue

    val dividerColor2 get() = dividerColor2State.intValue

    // No alias resolves to dividerColor5.
    val dividerColor5 get() = dividerColor5State.intValue

    // maskColorMask backs scrimColor, shadowColor and inputShadow.
    val maskColorMask get() = maskColorMaskState.intValue

    val brandColor get() = brandColorState.intValue

    // No alias resolves to brandColorLogo. brandColor is reached through Brand and Brand().
    val brandColorLogo get() = brandColorLogoState.intValue

    val chartBlue1 get() = chartBlue1State.intValue

    val chartGreen2 get() = chartGreen2State.intValue

    val chartRed3 get() = chartRed3State.intValue

    val chartOrange4 get() = chartOrange4State.intValue

    // chartYellow5 backs dfaColor, chartPink7 backs textFuchsia, and chartOrange4 backs the hk and
    // exchangeHk aliases. No alias resolves to chartGreen2, chartRed3 or chartPurple6.
    val chartYellow5 get() = chartYellow5State.intValue

    val chartPurple6 get() = chartPurple6State.intValue

    val chartPink7 get() = chartPink7State.intValue

    // Writes a new id into the slot's holder. mutableIntStateOf records a change only when the new
    // value differs from the current one, so passing the current id invalidates nobody. A
    // different id invalidates every composable that read primaryColor or any alias resolving to
    // it. The caller should pass a color resource id, as the constructor does.
    fun setPrimaryColor(value: Int) {
        // The write goes into the current snapshot. Inside a mutable snapshot, other readers see
        // it only after that snapshot is applied; otherwise it lands in the global snapshot
        // straight away.
        primaryColorState.intValue = value
    }

    fun setPrimaryColorPress(value: Int) {
        primaryColorPressState.intValue = value
    }

    fun setPrimaryColorDisable(value: Int) {
        primaryColorDisableState.intValue = value
    }

    // textTextH1 backs many aliases, so this one call recolours text, titles, icons and tab icons
    // at once.
    fun setTextTextH1(value: Int) {
        textTextH1State.intValue = value
    }

    fun setTextTextH2(value: Int) {
        textTextH2State.intValue = value
    }

    fun setTextTextH3(value: Int) {
        textTextH3State.intValue = value
    }

    fun setTextTextLink(value: Int) {
        textTextLinkState.intValue = value
    }

    fun setTextTextReverse1(value: Int) {
        textTextReverse1State.intValue = value
    }

    fun setTextTextReverse2(value: Int) {
        textTextReverse2State.intValue = value
    }

    fun setTextTextReverse3(value: Int) {
        textTextReverse3State.intValue = value
    }

    // Both row-stripe aliases and every surface alias resolve through bgColor1 or bgColor2, so
    // these two setters together decide most background ids the aliases return.
    fun setBgColor1(value: Int) {
        bgColor1State.intValue = value
    }

    fun setBgColor2(value: Int) {
        bgColor2State.intValue = value
    }

    fun setBgColor3(value: Int) {
        bgColor3State.intValue = value
    }

    fun setBgColor4(value: Int) {
        bgColor4State.intValue = value
    }

    fun setBgColor5(value: Int) {
        bgColor5State.intValue = value
    }

    fun setBgColorGroup1(value: Int) {
        bgColorGroup1State.intValue = value
    }

    fun setBgColorGroup2(value: Int) {
        bgColorGroup2State.intValue = value
    }

    fun setBgColorGroup3(value: Int) {
        bgColorGroup3State.intValue = value
    }

    // Writing riseColor and fallColor is the only way to change what z and u return.
    fun setRiseColor(value: Int) {
        riseColorState.intValue = value
    }

    fun setFallColor(value: Int) {
        fallColorState.intValue = value
    }

    fun setTipsColorSuccess(value: Int) {
        tipsColorSuccessState.intValue = value
    }

    fun setTipsColorTips(value: Int) {
        tipsColorTipsState.intValue = value
    }

    fun setTipsColorWarning(value: Int) {
        tipsColorWarningState.intValue = value
    }

    fun setTipsColorWarningOpacity5(value: Int) {
        tipsColorWarningOpacity5State.intValue = value
    }

    fun setTipsColorWarningOpacity10(value: Int) {
        tipsColorWarningOpacity10State.intValue = value
    }

    fun setTipsColorWarningOpacity20(value: Int) {
        tipsColorWarningOpacity20State.intValue = value
    }

    fun setTipsColorTipsOpacity20(value: Int) {
        tipsColorTipsOpacity20State.intValue = value
    }

    fun setTipsColorTipsOpacity10(value: Int) {
        tipsColorTipsOpacity10State.intValue = value
    }

    fun setTipsColorTipsOpacity5(value: Int) {
        tipsColorTipsOpacity5State.intValue = value
    }

    fun setTipsColorSuccessOpacity20(value: Int) {
        tipsColorSuccessOpacity20State.intValue = value
    }

    fun setTipsColorSuccessOpacity10(value: Int) {
        tipsColorSuccessOpacity10State.intValue = value
    }

    fun setTipsColorSuccessOpacity5(value: Int) {
        tipsColorSuccessOpacity5State.intValue = value
    }

    // The error, red and remove aliases follow this slot and its Opacity variants. Each variant
    // must be set separately, because none of them is derived from this base id.
    fun setTipsColorRed(value: Int) {
        tipsColorRedState.intValue = value
    }

    fun setTipsColorRedOpacity20(value: Int) {
        tipsColorRedOpacity20State.intValue = value
    }

    fun setTipsColorRedOpacity5(value: Int) {
        tipsColorRedOpacity5State.intValue = value
    }

    fun setTipsColorRedOpacity10(value: Int) {
        tipsColorRedOpacity10State.intValue = value
    }

    fun setTipsColorBlue(value: Int) {
        tipsColorBlueState.intValue = value
    }

    fun setTipsColorBlueOpacity20(value: Int) {
        tipsColorBlueOpacity20State.intValue = value
    }

    fun setTipsColorBlueOpacity10(value: Int) {
        tipsColorBlueOpacity10State.intValue = value
    }

    fun setTipsColorBlueOpacity5(value: Int) {
        tipsColorBlueOpacity5State.intValue = value
    }

    fun setTipsColorSuccessOpacity40(value: Int) {
        tipsColorSuccessOpacity40State.intValue = value
    }

    fun setTipsColorTipsOpacity40(value: Int) {
        tipsColorTipsOpacity40State.intValue = value
    }

    fun setTipsColorWarningOpacity40(value: Int) {
        tipsColorWarningOpacity40State.intValue = value
    }

    fun setTipsColorRedOpacity40(value: Int) {
        tipsColorRedOpacity40State.intValue = value
    }

    fun setTipsColorBlueOpacity40(value: Int) {
        tipsColorBlueOpacity40State.intValue = value
    }

    // Only tipsAccent follows this slot. The many selected-state backgrounds follow
    // setTipsColorAppblueOpacity10 instead.
    fun setTipsColorAppblue(value: Int) {
        tipsColorAppblueState.intValue = value
    }

    fun setTipsColorAppblueOpacity40(value: Int) {
        tipsColorAppblueOpacity40State.intValue = value
    }

    fun setTipsColorAppblueOpacity20(value: Int) {
        tipsColorAppblueOpacity20State.intValue = value
    }

    fun setTipsColorAppblueOpacity10(value: Int) {
        tipsColorAppblueOpacity10State.intValue = value
    }

    fun setTipsColorAppblueOpacity5(value: Int) {
        tipsColorAppblueOpacity5State.intValue = value
    }

    // setStableColor changes closePriceColorRes, defaultMarketColor, exchangeOther, neutralBar and
    // the function getText() together.
    fun setStableColor(value: Int) {
        stableColorState.intValue = value
    }

    fun setDividerColor1(value: Int) {
        dividerColor1State.intValue = value
    }

    fun setDividerColor2(value: Int) {
        dividerColor2State.intValue = value
    }

    fun setDividerColor5(value: Int) {
        dividerColor5State.intValue = value
    }

    // scrimColor, shadowColor and inputShadow all change with this single setter.
    fun setMaskColorMask(value: Int) {
        maskColorMaskState.intValue = value
    }

    fun setBrandColor(value: Int) {
        brandColorState.intValue = value
    }

    fun setBrandColorLogo(value: Int) {
        brandColorLogoState.intValue = value
    }

    // The chart setters also move difColor, chartColor, dfaColor, textFuchsia and the hk aliases,
    // according to the slot each of them reads.
    fun setChartBlue1(value: Int) {
        chartBlue1State.intValue = value
    }

    fun setChartGreen2(value: Int) {
        chartGreen2State.intValue = value
    }

    fun setChartRed3(value: Int) {
        chartRed3State.intValue = value
    }

    fun setChartOrange4(value: Int) {
        chartOrange4State.intValue = value
    }

    fun setChartYellow5(value: Int) {
        chartYellow5State.intValue = value
    }

    fun setChartPurple6(value: Int) {
        chartPurple6State.intValue = value
    }

    fun setChartPink7(value: Int) {
        chartPink7State.intValue = value
    }

    // Builds a new instance whose holders start from this instance's current ids, passed
    // positionally in constructor order. Every argument is an Int, so a slip in this order would
    // compile and silently swap colours. The copy owns separate state holders, so a later setter
    // on either instance leaves the other unchanged. Called during composition, it reads every
    // slot and so subscribes the caller to all of them.
    fun copy() = AppColors(
        primaryColor,
        primaryColorPress,
        primaryColorDisable,

        textTextH1,
        textTextH2,
        textTextH3,
        textTextLink,
        textTextReverse1,
        textTextReverse2,
        textTextReverse3,

        bgColor1,
        bgColor2,
        bgColor3,
        bgColor4,
        bgColor5,
        bgColorGroup1,
        bgColorGroup2,
        bgColorGroup3,
        riseColor,
        fallColor,

        tipsColorSuccess,
        tipsColorTips,
        tipsColorWarning,
        tipsColorWarningOpacity5,
        tipsColorWarningOpacity10,
        tipsColorWarningOpacity20,
        tipsColorTipsOpacity20,
        tipsColorTipsOpacity10,
        tipsColorTipsOpacity5,
        tipsColorSuccessOpacity20,
        tipsColorSuccessOpacity10,
        tipsColorSuccessOpacity5,
        tipsColorRed,
        tipsColorRedOpacity20,
        tipsColorRedOpacity5,
        tipsColorRedOpacity10,
        tipsColorBlue,
        tipsColorBlueOpacity20,
        tipsColorBlueOpacity10,
        tipsColorBlueOpacity5,
        tipsColorSuccessOpacity40,
        tipsColorTipsOpacity40,
        tipsColorWarningOpacity40,
        tipsColorRedOpacity40,
        tipsColorBlueOpacity40,
        tipsColorAppblue,
        tipsColorAppblueOpacity40,
        tipsColorAppblueOpacity20,
        tipsColorAppblueOpacity10,
        tipsColorAppblueOpacity5,

        stableColor,
        dividerColor1,
        dividerColor2,
        dividerColor5,
        maskColorMask,
        brandColor,
        brandColorLogo,

        chartBlue1,
        chartGreen2,
        chartRed3,
        chartOrange4,
        chartYellow5,
        chartPurple6,
        chartPink7,
    )


    /**
     * 将另一个 [AppColors] 的内容复制到当前 [AppColors] 中。
     *
     * @param colors 源颜色对象，包含需要下发的目标颜色值。
     */
    @Suppress("DuplicatedCode")
    fun copyFrom(colors: AppColors) {
        // Copies slot by slot into this instance's existing holders rather than replacing them, so
        // readers holding this object stay subscribed and are invalidated only for slots whose id
        // really changed. Nothing checks that each setter is paired with the getter of the same
        // slot: setBgColor2(colors.bgColor3) would compile. Calling copyFrom(this) writes equal
        // values and changes nothing.
        setPrimaryColor(colors.primaryColor)
        setPrimaryColorPress(colors.primaryColorPress)
        setPrimaryColorDisable(colors.primaryColorDisable)

        // The order of these calls matches copy and the constructor only for readability. Every
        // write is independent, so reordering them does not change the end result.
        setTextTextH1(colors.textTextH1)
        setTextTextH2(colors.textTextH2)
        setTextTextH3(colors.textTextH3)
        setTextTextLink(colors.textTextLink)
        setTextTextReverse1(colors.textTextReverse1)
        setTextTextReverse2(colors.textTextReverse2)
        setTextTextReverse3(colors.textTextReverse3)

        // The aliases need no writes of their own, since each one reads a slot getter. Updating
        // bgColor1 here is enough for background, surface, cardBackground and the rest.
        setBgColor1(colors.bgColor1)
        setBgColor2(colors.bgColor2)
        setBgColor3(colors.bgColor3)
        setBgColor4(colors.bgColor4)
        setBgColor5(colors.bgColor5)
        setBgColorGroup1(colors.bgColorGroup1)
        setBgColorGroup2(colors.bgColorGroup2)
        setBgColorGroup3(colors.bgColorGroup3)
        setRiseColor(colors.riseColor)
        setFallColor(colors.fallColor)

        // Each Opacity variant is copied from the same variant in colors, never derived from the
        // base colour, so the source must carry every tint it wants applied.
        setTipsColorSuccess(colors.tipsColorSuccess)
        setTipsColorTips(colors.tipsColorTips)
        setTipsColorWarning(colors.tipsColorWarning)
        setTipsColorWarningOpacity5(colors.tipsColorWarningOpacity5)
        setTipsColorWarningOpacity10(colors.tipsColorWarningOpacity10)
        setTipsColorWarningOpacity20(colors.tipsColorWarningOpacity20)
        setTipsColorTipsOpacity20(colors.tipsColorTipsOpacity20)
        setTipsColorTipsOpacity10(colors.tipsColorTipsOpacity10)
        setTipsColorTipsOpacity5(colors.tipsColorTipsOpacity5)
        setTipsColorSuccessOpacity20(colors.tipsColorSuccessOpacity20)
        setTipsColorSuccessOpacity10(colors.tipsColorSuccessOpacity10)
        setTipsColorSuccessOpacity5(colors.tipsColorSuccessOpacity5)
        setTipsColorRed(colors.tipsColorRed)
        setTipsColorRedOpacity20(colors.tipsColorRedOpacity20)
        setTipsColorRedOpacity5(colors.tipsColorRedOpacity5)
        setTipsColorRedOpacity10(colors.tipsColorRedOpacity10)
        setTipsColorBlue(colors.tipsColorBlue)
        setTipsColorBlueOpacity20(colors.tipsColorBlueOpacity20)
        setTipsColorBlueOpacity10(colors.tipsColorBlueOpacity10)
        setTipsColorBlueOpacity5(colors.tipsColorBlueOpacity5)
        // The Opacity40 group is written after the blue group here, just as it is passed in copy.
        setTipsColorSuccessOpacity40(colors.tipsColorSuccessOpacity40)
        setTipsColorTipsOpacity40(colors.tipsColorTipsOpacity40)
        setTipsColorWarningOpacity40(colors.tipsColorWarningOpacity40)
        setTipsColorRedOpacity40(colors.tipsColorRedOpacity40)
        setTipsColorBlueOpacity40(colors.tipsColorBlueOpacity40)
        setTipsColorAppblue(colors.tipsColorAppblue)
        setTipsColorAppblueOpacity40(colors.tipsColorAppblueOpacity40)
        setTipsColorAppblueOpacity20(colors.tipsColorAppblueOpacity20)
        setTipsColorAppblueOpacity10(colors.tipsColorAppblueOpacity10)
        setTipsColorAppblueOpacity5(colors.tipsColorAppblueOpacity5)

        // colors.stableColor here is whatever the source holds, which the companion fills from
        // divider_color_stable.
        setStableColor(colors.stableColor)
        setDividerColor1(colors.dividerColor1)
        setDividerColor2(colors.dividerColor2)
        setDividerColor5(colors.dividerColor5)
        setMaskColorMask(colors.maskColorMask)
        setBrandColor(colors.brandColor)
        setBrandColorLogo(colors.brandColorLogo)

        // The chart slots also drive difColor, dfaColor, chartColor, textFuchsia and the hk
        // aliases.
        setChartBlue1(colors.chartBlue1)
        setChartGreen2(colors.chartGreen2)
        setChartRed3(colors.chartRed3)
        setChartOrange4(colors.chartOrange4)
        setChartYellow5(colors.chartYellow5)
        setChartPurple6(colors.chartPurple6)
        // Once this returns, every slot holds the id colors held when it was read. From then on,
        // copy() on this instance and on colors would yield equal sets.
        setChartPink7(colors.chartPink7)
    }

    // Names the screens read, each standing for the palette slot that fits its use; light and
    // dark come from the resource qualifiers, as for the slots above.
    val a get() = bgColor2
    // Each alias is a computed getter with no backing field. It reads the slot getter on every
    // access, so it tracks the same state holder and follows any setter or copyFrom on that slot.
    // An alias cannot be set on its own.
    val A2 get() = textTextH2
    // accent, accentRes, accentText, actionText and actionTextRes all return the same primaryColor
    // id. The Res suffix does not mark a different kind of value in this class.
    val accent get() = primaryColor
    val accentBackground get() = tipsColorAppblueOpacity10
    val accentRes get() = primaryColor
    val accentText get() = primaryColor
    val actionText get() = primaryColor
    val actionTextRes get() = primaryColor
    val activeColor get() = primaryColor
    val activeDotColor get() = primaryColor
    val activeTextColor get() = primaryColor
    // On the JVM, Kotlin would name the getters of both B and b getB, and the two would clash.
    // This annotation renames B's getter to getBUpper, so Java callers reach B by that name while
    // b keeps getB.
    @get:JvmName("getBUpper")
    val B get() = textTextH1
    // b returns bgColor2 while B returns textTextH1, so the two names differ in case and also in
    // the slot they read.
    val b get() = bgColor2
    val background get() = bgColor1
    val backgroundColor get() = bgColor1
    val backgroundRes get() = bgColor1
    val backgroundSecondary get() = bgColor2
    val bg get() = bgColor1
    val bgHighlight get() = tipsColorAppblueOpacity5
    val border get() = dividerColor2
    val borderColor get() = dividerColor2
    val borderRes get() = dividerColor2
    val Brand get() = brandColor
    val breakRankBackground get() = bgColor2
    val breakRankIconSelected get() = tipsColorAppblueOpacity10
    val bubbleBackground get() = bgColor2
    val buttonBackground get() = primaryColor
    val buttonDisabled get() = primaryColorDisable
    val buttonEnabled get() = primaryColor
    val buttonText get() = textTextReverse1
    val buttonTextColor get() = textTextReverse1
    val buyBackTabBackground get() = bgColor2
    // C returns textTextH2, the same id as A2, secondary and textSecondary.
    val C get() = textTextH2
    // c0 returns primaryColor while C0 returns bgColor2, so the names differ only in case but not
    // in the slot they read.
    val c0 get() = primaryColor
    // c0 and C0 would both compile to a getter named getC0. The annotation gives C0's getter the
    // JVM name getC0Upper.
    @get:JvmName("getC0Upper")
    val C0 get() = bgColor2
    val c1 get() = textTextH1
    val c2 get() = dividerColor2
    // c2_40 returns primaryColorDisable, the same id as buttonDisabled and primaryDisabled.
    val c2_40 get() = primaryColorDisable
    val c3 get() = textTextH3
    val c4 get() = dividerColor1
    val cancelButtonBackground get() = bgColor2
    val cancelButtonText get() = textTextH2
    val cancelColor get() = textTextH2
    val cardBackground get() = bgColor1
    val cardColor get() = bgColor1
    val cardRes get() = bgColor1
    val categoryBackground get() = bgColor2
    val chartColor get() = chartBlue1
    val chipBackground get() = bgColor2
    val clearIconColor get() = textTextH3
    val closeBackground get() = bgColor2
    val closeIconColor get() = textTextH3
    val closeIconTint get() = textTextH2
    // closePriceColorRes and defaultMarketColor read stableColor, not a text slot, so they follow
    // setStableColor.
    val closePriceColorRes get() = stableColor
    val codeBoxBackground get() = bgColor2
    val colorId get() = textTextH2
    val colorResId get() = primaryColor
    val confirmText get() = textTextReverse1
    val containerColor get() = bgColor1
    val contentBackground get() = bgColor1
    val contentColor get() = bgColor2
    val countdownColor get() = primaryColor
    val cursor get() = primaryColor
    val cursorColor get() = primaryColor
    val defaultMarketColor get() = stableColor
    val defaultTextColor get() = textTextH1
    // The delay tip pairs tipsColorWarningOpacity10 as its background with tipsColorWarning as its
    // text, the same pairing used by the warn and notice aliases.
    val delayTipBackground get() = tipsColorWarningOpacity10
    val delayTipText get() = tipsColorWarning
    val detailBackground get() = bgColor1
    val dialogBackground get() = bgColor1
    val dialogBackgroundColor get() = bgColor1
    val disabled get() = textTextH3
    val disabledColor get() = textTextH3
    val disabledRes get() = textTextH3
    val divider get() = dividerColor1
    val dividerColor get() = dividerColor1
    val dividerColorRes get() = dividerColor1
    val dotColor get() = textTextH3
    val dragColor get() = primaryColor
    // E1 returns tipsColorRed, the same id as error, errorColor and red.
    val E1 get() = tipsColorRed
    val error get() = tipsColorRed
    val errorBackground get() = tipsColorRedOpacity10
    val errorColor get() = tipsColorRed
    // exchangeHk returns chartOrange4 and exchangeOther returns stableColor, so the two exchange
    // colours follow different setters.
    val exchangeHk get() = chartOrange4
    val exchangeOther get() = stableColor
    val exchangeTag get() = tipsColorTipsOpacity10
    val exchangeTagText get() = textTextH2
    val exchangeText get() = textTextH2
    val featuredRankBg get() = bgColor2
    val frame get() = dividerColor2
    // green reads the solid success slot while greenBar reads its Opacity20 tint. red and redBar
    // below use the same split on the red slots.
    val green get() = tipsColorSuccess
    val greenBar get() = tipsColorSuccessOpacity20
    // h0 returns tipsColorBlue, the id shared with the us exchange aliases.
    val h0 get() = tipsColorBlue
    val hbg get() = bgColor2
    val highlight get() = primaryColor
    val highlightBackground get() = tipsColorAppblueOpacity5
    // Even rows read bgColor1 and odd rows read bgColor2. With bgColor1 and bgColor2 set to the
    // same id, both return that id.
    val highlightRowEven get() = bgColor1
    val highlightRowOdd get() = bgColor2
    val highlightText get() = primaryColor
    val hint get() = textTextH3
    val hintColor get() = textTextH3
    val hintText get() = textTextH3
    // All hk names return chartOrange4 except hkTagBackground, which returns
    // tipsColorWarningOpacity20.
    val hkExchange get() = chartOrange4
    val hkMarketColor get() = chartOrange4
    val hkTagBackground get() = tipsColorWarningOpacity20
    val hkTagText get() = chartOrange4
    val hkTextColor get() = chartOrange4
    val icon get() = textTextH1
    val iconBackground get() = bgColor2
    val iconBg get() = bgColor2
    val iconBgColor get() = bgColor2
    val iconBgNormal get() = bgColor2
    val iconBgSelected get() = tipsColorAppblueOpacity10
    val iconColor get() = textTextH1
    val iconColorRes get() = textTextH1
    val iconDefault get() = textTextH1
    val iconDisabled get() = textTextH3
    val iconNormal get() = textTextH1
    val iconSelected get() = primaryColor
    val iconTint get() = textTextH1
    val inactive get() = textTextH3
    val inactiveDotColor get() = textTextH3
    val inactiveIcon get() = textTextH3
    val inactiveTextColor get() = textTextH2
    val indicator get() = primaryColor
    val indicatorActive get() = primaryColor
    val indicatorColorRes get() = primaryColor
    val indicatorInactive get() = textTextH3
    val inputBackground get() = bgColor2
    val inputBorder get() = dividerColor2
    val inputFocusedBorder get() = primaryColor
    // inputShadow returns maskColorMask, the same id as scrimColor and shadowColor.
    val inputShadow get() = maskColorMask
    val inputText get() = textTextH1
    val inputTextColor get() = textTextH1
    val itemBackground get() = bgColor1
    val labelText get() = textTextH2
    val letterDefault get() = textTextH3
    val letterIndicator get() = primaryColor
    val letterSelected get() = primaryColor
    // lightColor returns bgColor1, whatever the resource qualifiers resolve that id to.
    val lightColor get() = bgColor1
    val line get() = dividerColor1
    val linkColor get() = textTextLink
    val linkText get() = textTextLink
    val linkTextColor get() = textTextLink
    val listBackground get() = bgColor1
    // loginOutTextColor reads the error slot tipsColorRed, so it changes whenever setTipsColorRed
    // does.
    val loginOutTextColor get() = tipsColorRed
    // N returns tipsColorWarning and O returns its Opacity10 tint.
    val N get() = tipsColorWarning
    val neutral get() = textTextH2
    val neutralBar get() = stableColor
    val neutralText get() = textTextH2
    val normal get() = textTextH1
    val normalColor get() = textTextH1
    val normalText get() = textTextH1
    val noticeBackground get() = tipsColorWarningOpacity10
    val O get() = tipsColorWarningOpacity10
    // onPrimary reads textTextReverse1, the same text id the button aliases use over primaryColor.
    val onPrimary get() = textTextReverse1
    val optionBackgroundColor get() = bgColor2
    val outline get() = dividerColor2
    val pageBackground get() = bgColor2
    val panelBackground get() = bgColor1
    val pillBackground get() = bgColor2
    val placeholderBackground get() = bgColor2
    val preAfterRankBackground get() = bgColor2
    val preAfterRankIconSelected get() = tipsColorAppblueOpacity10
    val priceLabelText get() = textTextH2
    val priceLine get() = tipsColorWarning
    val primary get() = primaryColor
    val primary_color get() = primaryColor
    val primaryDisabled get() = primaryColorDisable
    val primaryIcon get() = textTextH1
    val primaryRes get() = primaryColor
    val primaryText get() = textTextH1
    val primaryTextRes get() = textTextH1
    // progressTrack, switchIndicatorOff and trackOff all read bgColor4, while switchIndicatorOn
    // reads primaryColor.
    val progressTrack get() = bgColor4
    val rankBackground get() = bgColor2
    val rankBgColor get() = bgColor2
    val rankCardBg get() = bgColor1
    val rankIconBg get() = bgColor2
    val rankIconSelectedBg get() = tipsColorAppblueOpacity10
    val rankIconUnselected get() = bgColor2
    val red get() = tipsColorRed
    val redBar get() = tipsColorRedOpacity20
    val removeBackground get() = tipsColorRedOpacity10
    val resultText get() = textTextH1
    val rowBackground get() = bgColor1
    // s returns dividerColor2, while St1 returns dividerColor1.
    val s get() = dividerColor2
    val scrimColor get() = maskColorMask
    val searchBackground get() = bgColor2
    val searchBorderColor get() = dividerColor2
    val searchIcon get() = textTextH3
    val searchIconTint get() = textTextH3
    val secondary get() = textTextH2
    val secondaryBackground get() = bgColor2
    val secondaryColor get() = textTextH2
    val secondaryRes get() = textTextH2
    val secondaryText get() = textTextH2
    val sectionBackground get() = bgColor2
    val selected get() = primaryColor
    val selectedBackground get() = tipsColorAppblueOpacity10
    val selectedBorder get() = primaryColor
    val selectedButtonBackground get() = primaryColor
    val selectedButtonIcon get() = textTextReverse1
    val selectedColor get() = primaryColor
    val selectedColorRes get() = primaryColor
    val selectedDot get() = primaryColor
    val selectedIconBackground get() = tipsColorAppblueOpacity10
    val selectedIconBg get() = tipsColorAppblueOpacity10
    val selectedIconBgColor get() = tipsColorAppblueOpacity10
    val selectedIconColor get() = primaryColor
    val selectedIconRes get() = primaryColor
    val selectedIndexBackground get() = tipsColorAppblueOpacity10
    val selectedIndicator get() = primaryColor
    val selectedText get() = primaryColor
    val separatorColor get() = dividerColor1
    val serviceIcon get() = primaryColor
    val shadowColor get() = maskColorMask
    val sheetBackground get() = bgColor1
    val simpleTextColor get() = textTextH2
    // St1 returns dividerColor1, the same id as line, divider and getLine().
    val St1 get() = dividerColor1
    val starTint get() = tipsColorWarning
    val stateGreen get() = tipsColorSuccess
    val stateNormal get() = textTextH1
    val stepButtonBackground get() = bgColor2
    val stroke get() = dividerColor2
    val subtleText get() = textTextH3
    val success get() = tipsColorSuccess
    val successColor get() = tipsColorSuccess
    val sureColor get() = primaryColor
    val surface get() = bgColor1
    val surfaceRes get() = bgColor1
    val surfaceVariant get() = bgColor2
    val switchIndicatorOff get() = bgColor4
    val switchIndicatorOn get() = primaryColor
    // T, T1 and T13 return textTextH1, textTextH3 and textTextH2 respectively, so the digits in
    // these names do not follow the heading level they read.
    val T get() = textTextH1
    val T1 get() = textTextH3
    val T13 get() = textTextH2
    val tabBackground get() = bgColor1
    val tabBorder get() = dividerColor1
    val tabIcon get() = textTextH1
    val tabIconSelected get() = primaryColor
    val tabIndicator get() = primaryColor
    val tabNormal get() = textTextH2
    val tabSelected get() = primaryColor
    val tagBackground get() = bgColor2
    val tagText get() = tipsColorTips
    val text get() = textTextH1
    val textAccent get() = primaryColor
    val textActive get() = textTextReverse1
    val textColor get() = textTextH1
    val textColorRes get() = textTextH1
    val textDisabled get() = textTextH3
    // textFuchsia is the only name here that reads chartPink7.
    val textFuchsia get() = chartPink7
    val textHint get() = textTextH3
    val textLightGray1Card get() = textTextH3
    val textNeutral get() = textTextH2
    val textPrimary get() = textTextH1
    val textSecondary get() = textTextH2
    val textSelected get() = primaryColor
    val textTertiary get() = textTextH3
    // thumbColor reads textTextReverse1, a text slot, rather than a background slot.
    val thumbColor get() = textTextReverse1
    // tintRes returns bgColor2, a background slot.
    val tintRes get() = bgColor2
    val tipsAccent get() = tipsColorAppblue
    val tipsBackground get() = tipsColorTipsOpacity10
    val titleBackground get() = bgColor1
    val titleColor get() = textTextH1
    val titleIconTint get() = textTextH1
    val titleText get() = textTextH1
    val topBarColor get() = bgColor1
    val trackOff get() = bgColor4
    // u is the only name that returns fallColor, and z is the only one that returns riseColor.
    val u get() = fallColor
    val unselected get() = textTextH2
    val unselectedBackground get() = bgColor2
    val unselectedButtonIcon get() = textTextH2
    val unselectedButtonText get() = textTextH2
    val unselectedColorRes get() = textTextH2
    val unselectedIconBg get() = bgColor2
    val unselectedIndicator get() = textTextH3
    // The us aliases read tipsColorBlue, except usTagBackground, which reads
    // tipsColorBlueOpacity10.
    val usExchangeTag get() = tipsColorBlue
    val usExchangeText get() = tipsColorBlue
    val usTagBackground get() = tipsColorBlueOpacity10
    val usTagText get() = tipsColorBlue
    // w returns primaryColor.
    val w get() = primaryColor
    val warnBackground get() = tipsColorWarningOpacity10
    val warning get() = tipsColorWarning
    val warningBackground get() = tipsColorWarningOpacity10
    val warnText get() = tipsColorWarning
    val warrantsBackground get() = bgColor2
    val warrantsIconBackground get() = bgColor2
    // z returns riseColor, so it changes only through setRiseColor or copyFrom.
    val z get() = riseColor

    // Each function returns, at the moment of the call, what the property of the same name
    // returns, so a call from a composable subscribes the caller just as a property read would.
    // Only some properties have a function form: accentRes, for example, has none.
    fun a() = a
    fun A2() = A2
    fun accent() = accent
    fun accentBackground() = accentBackground
    fun accentText() = accentText
    // B() compiles to a method named B, which clashes with neither getBUpper nor getB.
    fun B() = B
    fun background() = background
    fun backgroundColor() = backgroundColor
    fun backgroundSecondary() = backgroundSecondary
    fun border() = border
    fun borderColor() = borderColor
    fun Brand() = Brand
    fun bubbleBackground() = bubbleBackground
    fun buttonBackground() = buttonBackground
    fun buttonText() = buttonText
    fun C() = C
    // c0() returns primaryColor. There is no C0() function, so C0 is reached only as a property.
    fun c0() = c0
    fun cancelColor() = cancelColor
    fun cardBackground() = cardBackground
    fun cardColor() = cardColor
    fun chipBackground() = chipBackground
    fun closeIconColor() = closeIconColor
    fun codeBoxBackground() = codeBoxBackground
    fun colorResId() = colorResId
    fun confirmText() = confirmText
    fun containerColor() = containerColor
    fun contentColor() = contentColor
    fun cursor() = cursor
    fun cursorColor() = cursorColor
    fun defaultMarketColor() = defaultMarketColor
    fun detailBackground() = detailBackground
    fun dialogBackground() = dialogBackground
    fun dialogBackgroundColor() = dialogBackgroundColor
    fun disabled() = disabled
    fun divider() = divider
    fun dotColor() = dotColor
    fun dragColor() = dragColor
    fun error() = error
    fun errorBackground() = errorBackground
    fun errorColor() = errorColor
    fun exchangeTagText() = exchangeTagText
    fun featuredRankBg() = featuredRankBg
    // In Kotlin, getLine() returns dividerColor1, the same id as the property line. The property's
    // own getter already takes the JVM name getLine, so this function is emitted as getLineRes.
    @JvmName("getLineRes")
    fun getLine() = dividerColor1
    // In Kotlin, getText() returns stableColor, while the property text returns textTextH1. From
    // Java, getText() is the property getter and gives textTextH1, and this function is reached as
    // getTextRes(). Callers must pick the form by the id they want.
    @JvmName("getTextRes")
    fun getText() = stableColor
    fun green() = green
    fun h0() = h0
    fun highlightBackground() = highlightBackground
    fun highlightRowEven() = highlightRowEven
    fun highlightRowOdd() = highlightRowOdd
    fun highlightText() = highlightText
    fun hintColor() = hintColor
    fun hintText() = hintText
    fun hkExchange() = hkExchange
    fun hkMarketColor() = hkMarketColor
    fun hkTagBackground() = hkTagBackground
    fun hkTagText() = hkTagText
    fun iconBackground() = iconBackground
    fun iconBg() = iconBg
    fun iconBgColor() = iconBgColor
    fun iconBgNormal() = iconBgNormal
    fun iconBgSelected() = iconBgSelected
    fun iconColor() = iconColor
    fun iconDefault() = iconDefault
    fun iconTint() = iconTint
    fun inactiveIcon() = inactiveIcon
    fun indicatorActive() = indicatorActive
    fun indicatorColorRes() = indicatorColorRes
    fun indicatorInactive() = indicatorInactive
    fun inputBackground() = inputBackground
    fun inputBorder() = inputBorder
    fun inputFocusedBorder() = inputFocusedBorder
    fun inputText() = inputText
    fun itemBackground() = itemBackground
    fun labelText() = labelText
    fun linkColor() = linkColor
    fun linkText() = linkText
    fun listBackground() = listBackground
    fun N() = N
    fun neutral() = neutral
    fun neutralText() = neutralText
    fun normalText() = normalText
    fun O() = O
    fun onPrimary() = onPrimary
    fun optionBackgroundColor() = optionBackgroundColor
    fun outline() = outline
    fun pageBackground() = pageBackground
    fun placeholderBackground() = placeholderBackground
    fun priceLabelText() = priceLabelText
    fun priceLine() = priceLine
    fun primary() = primary
    // primaryColor() sits beside the property of the same name without a JVM clash, because the
    // property's getter is named getPrimaryColor.
    fun primaryColor() = primaryColor
    fun primaryDisabled() = primaryDisabled
    fun primaryText() = primaryText
    fun progressTrack() = progressTrack
    fun rankBgColor() = rankBgColor
    fun rankCardBg() = rankCardBg
    fun rankIconBg() = rankIconBg
    fun rankIconSelectedBg() = rankIconSelectedBg
    fun red() = red
    fun removeBackground() = removeBackground
    fun rowBackground() = rowBackground
    fun s() = s
    fun scrimColor() = scrimColor
    fun searchBackground() = searchBackground
    fun searchBorderColor() = searchBorderColor
    fun searchIcon() = searchIcon
    fun searchIconTint() = searchIconTint
    fun secondary() = secondary
    fun secondaryBackground() = secondaryBackground
    fun secondaryColor() = secondaryColor
    fun secondaryText() = secondaryText
    fun selectedBackground() = selectedBackground
    fun selectedColorRes() = selectedColorRes
    fun selectedBorder() = selectedBorder
    fun selectedButtonBackground() = selectedButtonBackground
    fun selectedButtonIcon() = selectedButtonIcon
    fun selectedDot() = selectedDot
    fun selectedIconBg() = selectedIconBg
    fun selectedIconBgColor() = selectedIconBgColor
    fun selectedIconColor() = selectedIconColor
    fun selectedText() = selectedText
    fun shadowColor() = shadowColor
    fun simpleTextColor() = simpleTextColor
    fun St1() = St1
    fun stepButtonBackground() = stepButtonBackground
    fun success() = success
    fun successColor() = successColor
    fun sureColor() = sureColor
    fun surface() = surface
    fun surfaceVariant() = surfaceVariant
    fun switchIndicatorOff() = switchIndicatorOff
    fun switchIndicatorOn() = switchIndicatorOn
    // T(), T1() and T13() return the ids of the matching properties: textTextH1, textTextH3 and
    // textTextH2.
    fun T() = T
    fun T1() = T1
    fun T13() = T13
    fun tabIndicator() = tabIndicator
    fun tabNormal() = tabNormal
    fun tabSelected() = tabSelected
    fun tagBackground() = tagBackground
    fun tagText() = tagText
    fun textAccent() = textAccent
    fun textColor() = textColor
    fun textColorRes() = textColorRes
    fun textDisabled() = textDisabled
    fun textHint() = textHint
    fun textNeutral() = textNeutral
    fun textPrimary() = textPrimary
    fun textSecondary() = textSecondary
    fun textTertiary() = textTertiary
    fun thumbColor() = thumbColor
    fun tipsAccent() = tipsAccent
    fun tipsBackground() = tipsBackground
    fun titleBackground() = titleBackground
    fun titleColor() = titleColor
    fun titleIconTint() = titleIconTint
    fun titleText() = titleText
    fun trackOff() = trackOff
    // u() and z() return fallColor and riseColor, read at call time.
    fun u() = u
    fun unselectedBackground() = unselectedBackground
    fun unselectedColorRes() = unselectedColorRes
    fun unselectedButtonIcon() = unselectedButtonIcon
    fun unselectedButtonText() = unselectedButtonText
    fun unselectedIconBg() = unselectedIconBg
    fun usTagBackground() = usTagBackground
    fun usTagText() = usTagText
    fun w() = w
    fun warnBackground() = warnBackground
    fun warning() = warning
    fun warningBackground() = warningBackground
    fun warnText() = warnText
    fun warrantsBackground() = warrantsBackground
    fun warrantsIconBackground() = warrantsIconBackground
    fun z() = z

    // textH1, textH2, textLink and textReverse1 return exactly the ids of the slots with the
    // doubled text prefix.
    val textH1 get() = textTextH1
    val textH2 get() = textTextH2
    val textLink get() = textTextLink
    val textReverse1 get() = textTextReverse1
    // icText returns textTextH2, and warningText returns tipsColorWarning.
    val icText get() = textTextH2
    val warningText get() = tipsColorWarning
    val bgNormalColor get() = bgColor1
    // mohuColor and bgNormalColor both return bgColor1.
    val mohuColor get() = bgColor1
    // difColor returns chartBlue1 and dfaColor returns chartYellow5, so they follow separate chart
    // setters.
    val difColor get() = chartBlue1
    val dfaColor get() = chartYellow5
    // chiefBrokerColor and brokerColor are functions with no property form. They return
    // primaryColor and textTextH1 respectively, read at call time.
    fun chiefBrokerColor() = primaryColor
    fun brokerColor() = textTextH1

    // invoke forwards to the constructor by named arguments, so the order of its body is free. A
    // positional caller must still follow invoke's own parameter order. Some names differ from the
    // slots: divider_color_stable fills stableColor, mask_color fills maskColorMask, and
    // chart_blue to chart_pink fill the numbered chart slots. The opacity parameters are not
    // sorted alike in each group: warning runs 5, 10, 20, tips runs 20, 10, 5, and red runs 20, 5,
    // 10.
    companion object {
        /** Builds the set from the palette's resource names, as the tables above spell them. */
        operator fun invoke(
            @ColorRes primary_color: Int,
            @ColorRes primary_color_press: Int,
            @ColorRes primary_color_disable: Int,
            @ColorRes text_text_h1: Int,
            @ColorRes text_text_h2: Int,
            @ColorRes text_text_h3: Int,
            @ColorRes text_text_link: Int,
            @ColorRes text_text_reverse1: Int,
            @ColorRes text_text_reverse2: Int,
            @ColorRes text_text_reverse3: Int,
            @ColorRes bg_color_1: Int,
            @ColorRes bg_color_2: Int,
            @ColorRes bg_color_3: Int,
            @ColorRes bg_color_4: Int,
            @ColorRes bg_color_5: Int,
            @ColorRes bg_color_group_1: Int,
            @ColorRes bg_color_group_2: Int,
            @ColorRes bg_color_group_3: Int,
            @ColorRes rise_color: Int,
            @ColorRes fall_color: Int,
            @ColorRes tips_color_success: Int,
            @ColorRes tips_color_tips: Int,
            @ColorRes tips_color_warning: Int,
            @ColorRes tips_color_warning_opacity_5: Int,
            @ColorRes tips_color_warning_opacity_10: Int,
            @ColorRes tips_color_warning_opacity_20: Int,
            @ColorRes tips_color_tips_opacity_20: Int,
            @ColorRes tips_color_tips_opacity_10: Int,
            @ColorRes tips_color_tips_opacity_5: Int,
            @ColorRes tips_color_success_opacity_20: Int,
            @ColorRes tips_color_success_opacity_10: Int,
            @ColorRes tips_color_success_opacity_5: Int,
            @ColorRes tips_color_red: Int,
            @ColorRes tips_color_red_opacity_20: Int,
            @ColorRes tips_color_red_opacity_5: Int,
            @ColorRes tips_color_red_opacity_10: Int,
            @ColorRes tips_color_blue: Int,
            @ColorRes tips_color_blue_opacity_20: Int,
            @ColorRes tips_color_blue_opacity_10: Int,
            @ColorRes tips_color_blue_opacity_5: Int,
            @ColorRes tips_color_success_opacity_40: Int,
            @ColorRes tips_color_tips_opacity_40: Int,
            @ColorRes tips_color_warning_opacity_40: Int,
            @ColorRes tips_color_red_opacity_40: Int,
            @ColorRes tips_color_blue_opacity_40: Int,
            @ColorRes tips_color_appblue: Int,
            @ColorRes tips_color_appblue_opacity_40: Int,
            @ColorRes tips_color_appblue_opacity_20: Int,
            @ColorRes tips_color_appblue_opacity_10: Int,
            @ColorRes tips_color_appblue_opacity_5: Int,
            @ColorRes divider_color_stable: Int,
            @ColorRes divider_color_1: Int,
            @ColorRes divider_color_2: Int,
            @ColorRes divider_color_5: Int,
            @ColorRes mask_color: Int,
            @ColorRes brand_color: Int,
            @ColorRes brand_color_logo: Int,
            @ColorRes chart_blue: Int,
            @ColorRes chart_green: Int,
            @ColorRes chart_red: Int,
            @ColorRes chart_orange: Int,
            @ColorRes chart_yellow: Int,
            @ColorRes chart_purple: Int,
            @ColorRes chart_pink: Int,
        ): AppColors = AppColors(
            primaryColor = primary_color,
            primaryColorPress = primary_color_press,
            primaryColorDisable = primary_color_disable,
            textTextH1 = text_text_h1,
            textTextH2 = text_text_h2,
            textTextH3 = text_text_h3,
            textTextLink = text_text_link,
            textTextReverse1 = text_text_reverse1,
            textTextReverse2 = text_text_reverse2,
            textTextReverse3 = text_text_reverse3,
            bgColor1 = bg_color_1,
            bgColor2 = bg_color_2,
            bgColor3 = bg_color_3,
            bgColor4 = bg_color_4,
            bgColor5 = bg_color_5,
            bgColorGroup1 = bg_color_group_1,
            bgColorGroup2 = bg_color_group_2,
            bgColorGroup3 = bg_color_group_3,
            riseColor = rise_color,
            fallColor = fall_color,
            tipsColorSuccess = tips_color_success,
            tipsColorTips = tips_color_tips,
            tipsColorWarning = tips_color_warning,
            tipsColorWarningOpacity5 = tips_color_warning_opacity_5,
            tipsColorWarningOpacity10 = tips_color_warning_opacity_10,
            tipsColorWarningOpacity20 = tips_color_warning_opacity_20,
            tipsColorTipsOpacity20 = tips_color_tips_opacity_20,
            tipsColorTipsOpacity10 = tips_color_tips_opacity_10,
            tipsColorTipsOpacity5 = tips_color_tips_opacity_5,
            tipsColorSuccessOpacity20 = tips_color_success_opacity_20,
            tipsColorSuccessOpacity10 = tips_color_success_opacity_10,
            tipsColorSuccessOpacity5 = tips_color_success_opacity_5,
            tipsColorRed = tips_color_red,
            tipsColorRedOpacity20 = tips_color_red_opacity_20,
            tipsColorRedOpacity5 = tips_color_red_opacity_5,
            tipsColorRedOpacity10 = tips_color_red_opacity_10,
            tipsColorBlue = tips_color_blue,
            tipsColorBlueOpacity20 = tips_color_blue_opacity_20,
            tipsColorBlueOpacity10 = tips_color_blue_opacity_10,
            tipsColorBlueOpacity5 = tips_color_blue_opacity_5,
            tipsColorSuccessOpacity40 = tips_color_success_opacity_40,
            tipsColorTipsOpacity40 = tips_color_tips_opacity_40,
            tipsColorWarningOpacity40 = tips_color_warning_opacity_40,
            tipsColorRedOpacity40 = tips_color_red_opacity_40,
            tipsColorBlueOpacity40 = tips_color_blue_opacity_40,
            tipsColorAppblue = tips_color_appblue,
            tipsColorAppblueOpacity40 = tips_color_appblue_opacity_40,
            tipsColorAppblueOpacity20 = tips_color_appblue_opacity_20,
            tipsColorAppblueOpacity10 = tips_color_appblue_opacity_10,
            tipsColorAppblueOpacity5 = tips_color_appblue_opacity_5,
            stableColor = divider_color_stable,
            dividerColor1 = divider_color_1,
            dividerColor2 = divider_color_2,
            dividerColor5 = divider_color_5,
            maskColorMask = mask_color,
            brandColor = brand_color,
            brandColorLogo = brand_color_logo,
            chartBlue1 = chart_blue,
            chartGreen2 = chart_green,
            chartRed3 = chart_red,
            chartOrange4 = chart_orange,
            chartYellow5 = chart_yellow,
            chartPurple6 = chart_purple,
            chartPink7 = chart_pink,
        )
    }
}
