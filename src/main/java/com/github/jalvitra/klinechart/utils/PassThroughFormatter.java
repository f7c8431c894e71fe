package com.github.jalvitra.klinechart.utils;

public abstract class PassThroughFormatter {
    /**
     * Returns the input unchanged; both flags are ignored.
     */
    public static String formatValue(String value, boolean isDeffMoneyMode) {
        return value;
    }

    public static String formatText(String text, boolean completeText) {
        return text;
    }
}
