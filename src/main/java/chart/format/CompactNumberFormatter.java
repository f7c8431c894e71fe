/*
 * Formats numbers for chart labels in short form with K, M, B or T suffixes. The numeric methods
 * scan the thresholds from largest to smallest, divide by the first one the absolute value
 * reaches, round to three decimals half up, pass that text through
 * PassThroughFormatter.formatValue and append the matching suffix. Text input is parsed as a
 * double first and returned unchanged if parsing fails.
 */
package chart.format;

import formatter.ValueFormatter;

import com.github.jalvitra.klinechart.utils.PassThroughFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CompactNumberFormatter implements ValueFormatter {
    /**
     * Parallel arrays matched by index, so they must stay the same length, and the thresholds
     * ascending for the top-down scan to pick the largest fitting unit.
     */
    public long[] thresholds = new long[] { 1000, 1000000, 1000000000, 1000000000000L };
    public String[] suffixes = new String[] { "K", "M", "B", "T" };

    @Override
    public String formatText(String value, boolean flag) {
        try {
            double d = Double.parseDouble(value);
            return formatDouble(d);
        } catch (Exception e) {
            return value;
        }
    }

    @Override
    public String formatFloat(float number) {
        // Example: 1500000 misses 1e12 and 1e9, meets 1e6, becomes 1.5, is rounded to 1.500 and
        // gets M appended; -2500 meets 1000 through Math.abs and becomes -2.500 with K.
        for (int i = thresholds.length - 1; i >= 0; i--) {
            if (Math.abs(number) >= thresholds[i]) {
                number = number / thresholds[i];
                String suffix = suffixes[i];
                return PassThroughFormatter.formatValue(new BigDecimal(number).setScale(3, RoundingMode.HALF_UP).toPlainString(), true) + suffix;
            }
        }
        // Values below 1000 in magnitude, e.g. 999, match no threshold and get no suffix, only the
        // three-decimal rounding.
        return PassThroughFormatter.formatValue(new BigDecimal(number).setScale(3, RoundingMode.HALF_UP).toPlainString(), true) + "";
    }

    @Override
    public String formatDouble(Double number) {
        // Same scan as formatFloat, but on the double, so large values keep double precision
        // before division.
        for (int i = thresholds.length - 1; i >= 0; i--) {
            if (Math.abs(number) >= thresholds[i]) {
                number = number / thresholds[i];
                String suffix = suffixes[i];
                return PassThroughFormatter.formatValue(new BigDecimal(number).setScale(3, RoundingMode.HALF_UP).toPlainString(), true) + suffix;
            }
        }
        return PassThroughFormatter.formatValue(new BigDecimal(number).setScale(3, RoundingMode.HALF_UP).toPlainString(), true) + "";
    }


}
