/*
 * Holds the chart's palette as color strings in one shared instance reached through getInstance.
 * Each int getter converts its string with Color.parseColor on every call, so a setter or a direct
 * write to a public field changes what later calls return. Nothing is parsed when a value is
 * stored, so a string that parseColor rejects fails only at the next matching getter, with an
 * IllegalArgumentException. The defaults use #RRGGBB or #AARRGGBB form.
 */
package com.github.jalvitra.klinechart.utils;

import android.graphics.Color;

public class ColorConfig {
    /**
     * Public and volatile: getInstance reads it without a lock on the fast path, and outside code
     * can also assign it directly.
     */
    public static volatile ColorConfig instance;

    // 红涨绿跌颜色
    public String riseColor = "#FFE13A46";
    public String fallColor = "#FF4BA46C";
    /**
     * Copies the fallColor string once, when the object is built, so a later setFallColor or write
     * to fallColor leaves this field with the old value. The same holds for pinkHighlightAlt,
     * orangeAlt, blueAlt, blackAlt4 and blackAlt5, each of which copies the field it names at
     * construction.
     */
    public String fallColorLight = fallColor;

    // 文本颜色
    public String textPrimary = "#000000";
    /**
     * Starts identical to textPrimary, but the two are separate fields with separate getters.
     */
    public String textSecondary = "#000000";

    public String warnOrange = "#FFA500";
    public String accentBlue = "#02509F";
    public String borderBlack = "#000000";
    public String redLine = "#FF0000";
    public String blueLine = "#0000FF";
    public String defaultBlue = "#1E90FF";
    public String whiteText = "#FFFFFF";
    public String greyLine = "#808080";
    public String pinkAccent = "#FF4081";
    public String pinkHighlightAlt = pinkAccent;
    public String greyAxis = "#808080";
    public String blackFill = "#000000";
    public String blackStroke = "#000000";
    public String blackLabel = "#000000";
    public String blackBg = "#000000";
    public String whiteBg = "#FFFFFF";
    public String lightGreyBg = "#D3D3D3";
    public String whiteAlt = "#FFFFFF";
    public String lightGreyAlt = "#D3D3D3";
    public String whiteAlt2 = "#FFFFFF";
    public String lightGreyAlt2 = "#D3D3D3";
    /**
     * Alpha 00 makes this fully transparent, whatever the color digits are.
     */
    public String transparent = "#00000000";
    public String transparentAlt = "#00000000";
    public String greyLight = "#E0E0E0";
    public String pinkLine = "#FF4081";
    public String greyGridLine = "#808080";
    public String greyLine2 = "#808080";
    public String blueLine2 = "#0000FF";
    public String magentaLine = "#FF00FF";
    public String cyanLine = "#00FFFF";
    public String yellowLine = "#FFFF00";
    public String blackAlt = "#000000";
    public String blackAlt2 = "#000000";
    public String paleRed = "#fff0f0";
    public String greyLight2 = "#E0E0E0";
    public String greyLight3 = "#E0E0E0";
    public String greyLight4 = "#E0E0E0";
    public String greyMid = "#808080";
    public String blackAlt3 = "#000000";
    /**
     * parseColor accepts lower-case hex, and the leading 20 is a low alpha, so this color is
     * mostly see-through.
     */
    public String paleCyan = "#20f0eff7";
    public String orangeAlt = warnOrange;
    public String blueAlt = blueLine;
    public String blueDeep = "#0F75B2";
    public String orangeBrown = "#F69234";
    public String blackAlt4 = blackLabel;
    public String blackAlt5 = blackLabel;
    /**
     * Alpha 05 gives an almost invisible black, read through getShadow.
     */
    public String shadow = "#05000000";
    /**
     * Has no default and stays null until setCustomColor, so until then getCustomColorOrDefault
     * falls back to defaultBlue.
     */
    public String customColor;

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each building an instance.
     */
    public static ColorConfig getInstance() {
        if (instance == null) {
            synchronized (ColorConfig.class) {
                if (instance == null) {
                    // Built only once, so later calls return the same object and every caller sees
                    // changes made through the setters.
                    instance = new ColorConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Like the other int getters here, this parses the stored string again on each call rather
     * than caching the result.
     */
    public int getGreyLight4() {
        return Color.parseColor(greyLight4);
    }

    public int getGreyLight3() {
        return Color.parseColor(greyLight3);
    }

    public int getGreyLight2() {
        return Color.parseColor(greyLight2);
    }

    public int getPinkHighlightAlt() {
        return Color.parseColor(pinkHighlightAlt);
    }

    public int getFallColorLight() {
        return Color.parseColor(fallColorLight);
    }

    public int getBlackAlt4() {
        return Color.parseColor(blackAlt4);
    }

    public int getBlackAlt5() {
        return Color.parseColor(blackAlt5);
    }

    public int getPaleCyan() {
        return Color.parseColor(paleCyan);
    }

    public int getBlackAlt2() {
        return Color.parseColor(blackAlt2);
    }

    public int getBlackAlt3() {
        return Color.parseColor(blackAlt3);
    }

    public int getGreyMid() {
        return Color.parseColor(greyMid);
    }

    public int getTextSecondary() {
        return Color.parseColor(textSecondary);
    }

    public int getTextPrimary() {
        return Color.parseColor(textPrimary);
    }

    public int getBorderBlack() {
        return Color.parseColor(borderBlack);
    }

    public int getWarnOrange() {
        return Color.parseColor(warnOrange);
    }

    public int getAccentBlue() {
        return Color.parseColor(accentBlue);
    }

    public int getRiseColor() {
        return Color.parseColor(riseColor);
    }

    /**
     * Reads orangeAlt, not warnOrange; the two match only until either one is changed.
     */
    public int getOrangeAlt() {
        return Color.parseColor(orangeAlt);
    }

    /**
     * Setters store the string as given, with no format check.
     */
    public void setShadow(String shadow) {
        this.shadow = shadow;
    }

    public void setCustomColor(String customColor) {
        this.customColor = customColor;
    }

    public void setGreyGridLine(String greyGridLine) {
        this.greyGridLine = greyGridLine;
    }

    public void setDefaultBlue(String defaultBlue) {
        this.defaultBlue = defaultBlue;
    }

    public void setLightGreyAlt(String lightGreyAlt) {
        this.lightGreyAlt = lightGreyAlt;
    }

    public void setWhiteAlt(String whiteAlt) {
        this.whiteAlt = whiteAlt;
    }

    public void setLightGreyBg(String lightGreyBg) {
        this.lightGreyBg = lightGreyBg;
    }

    public int getShadow() {
        return Color.parseColor(shadow);
    }

    public void setBlackBg(String blackBg) {
        this.blackBg = blackBg;
    }

    public int getGreyLight() {
        return Color.parseColor(greyLight);
    }

    public void setBlackStroke(String blackStroke) {
        this.blackStroke = blackStroke;
    }

    public void setLightGreyAlt2(String lightGreyAlt2) {
        this.lightGreyAlt2 = lightGreyAlt2;
    }

    public int getYellowLine() {
        return Color.parseColor(yellowLine);
    }

    /**
     * Returns the custom color when one is set, otherwise the current defaultBlue, both parsed on
     * each call. Setting customColor back to null restores the fallback.
     */
    public int getCustomColorOrDefault() {
        if (customColor == null) return Color.parseColor(defaultBlue);
        return Color.parseColor(customColor);
    }

    public void setWhiteAlt2(String whiteAlt2) {
        this.whiteAlt2 = whiteAlt2;
    }

    public int getGreyGridLine() {
        return Color.parseColor(greyGridLine);
    }

    public void setOrangeBrown(String orangeBrown) {
        this.orangeBrown = orangeBrown;
    }

    public int getDefaultBlue() {
        return Color.parseColor(defaultBlue);
    }

    public void setBlueDeep(String blueDeep) {
        this.blueDeep = blueDeep;
    }

    public int getWhiteText() {
        return Color.parseColor(whiteText);
    }

    /**
     * Changes fallColor only; fallColorLight keeps the value it copied at construction, so set it
     * as well to keep the two in step.
     */
    public void setFallColor(String fallColor) {
        this.fallColor = fallColor;
    }

    public int getBlackAlt() {
        return Color.parseColor(blackAlt);
    }

    public void setGreyLight4(String greyLight4) {
        this.greyLight4 = greyLight4;
    }

    public int getMagentaLine() {
        return Color.parseColor(magentaLine);
    }

    public void setGreyLight3(String greyLight3) {
        this.greyLight3 = greyLight3;
    }

    public int getCyanLine() {
        return Color.parseColor(cyanLine);
    }

    public void setGreyLight2(String greyLight2) {
        this.greyLight2 = greyLight2;
    }

    public int getBlueLine2() {
        return Color.parseColor(blueLine2);
    }

    /**
     * pinkHighlightAlt starts with pinkAccent's value, and setting it touches neither pinkAccent
     * nor pinkLine.
     */
    public void setPinkHighlightAlt(String pinkHighlightAlt) {
        this.pinkHighlightAlt = pinkHighlightAlt;
    }

    public int getLightGreyAlt() {
        return Color.parseColor(lightGreyAlt);
    }

    public void setFallColorLight(String fallColorLight) {
        this.fallColorLight = fallColorLight;
    }

    public int getWhiteAlt() {
        return Color.parseColor(whiteAlt);
    }

    /**
     * blackAlt4 and blackAlt5 both start from blackLabel but are set independently, here and in
     * setBlackAlt5.
     */
    public void setBlackAlt4(String blackAlt4) {
        this.blackAlt4 = blackAlt4;
    }

    public int getLightGreyBg() {
        return Color.parseColor(lightGreyBg);
    }

    public void setGreyLine(String greyLine) {
        this.greyLine = greyLine;
    }

    public int getBlackBg() {
        return Color.parseColor(blackBg);
    }

    public void setBlackAlt5(String blackAlt5) {
        this.blackAlt5 = blackAlt5;
    }

    public int getBlackStroke() {
        return Color.parseColor(blackStroke);
    }

    public void setPaleCyan(String paleCyan) {
        this.paleCyan = paleCyan;
    }

    public int getLightGreyAlt2() {
        return Color.parseColor(lightGreyAlt2);
    }

    public void setBlackAlt2(String blackAlt2) {
        this.blackAlt2 = blackAlt2;
    }

    public int getWhiteAlt2() {
        return Color.parseColor(whiteAlt2);
    }

    public void setAccentBlue(String accentBlue) {
        this.accentBlue = accentBlue;
    }

    /**
     * A separate field from transparent, so the two can be changed apart even though both start
     * fully transparent.
     */
    public int getTransparentAlt() {
        return Color.parseColor(transparentAlt);
    }

    public void setRiseColor(String riseColor) {
        this.riseColor = riseColor;
    }

    public int getTransparent() {
        return Color.parseColor(transparent);
    }

    public int getOrangeBrown() {
        return Color.parseColor(orangeBrown);
    }

    public int getBlueDeep() {
        return Color.parseColor(blueDeep);
    }

    public int getFallColor() {
        return Color.parseColor(fallColor);
    }

    public int getPinkLine() {
        return Color.parseColor(pinkLine);
    }

    public int getPaleRed() {
        return Color.parseColor(paleRed);
    }

    public int getBlackFill() {
        return Color.parseColor(blackFill);
    }

}
