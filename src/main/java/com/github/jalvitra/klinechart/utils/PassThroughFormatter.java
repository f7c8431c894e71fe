/*
 * Text formatting hooks: formatValue and formatText return their input unchanged and ignore the
 * flag, while getFormattedDecimalV2 normalizes decimal strings through BigDecimal.
 */
package com.github.jalvitra.klinechart.utils;

public abstract class PassThroughFormatter {
    public static String formatValue(String value, boolean isDeffMoneyMode) {
        return value;
    }

    public static String formatText(String text, boolean completeText) {
        return text;
    }

    /**
     * Plain decimal text of the value; without trailingZero the trailing zeros are dropped.
     */
    public static String getFormattedDecimalV2(String value, Boolean trailingZero) {
        if (value == null || value.isEmpty()) return "";
        try {
            java.math.BigDecimal number = new java.math.BigDecimal(value);
            // A null trailingZero counts as false; "100.00" gives "100", and exponent input such
            // as "1E+3" prints as "1000".
            return Boolean.TRUE.equals(trailingZero) ? number.toPlainString() : number.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
