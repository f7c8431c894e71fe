package chart.format;

import formatter.ValueFormatter;

import com.github.jalvitra.klinechart.utils.PassThroughFormatter;

import java.util.Locale;

/**
 * Uses Locale.ENGLISH so the decimal separator is always a dot, e.g. 1.5 becomes "1.500".
 */
public class PlainNumberFormatter implements ValueFormatter {


    @Override
    public String formatText(String value, boolean flag) {
        // Delegate to the chart utility
        return PassThroughFormatter.formatText(value, flag);
    }

    @Override
    public String formatFloat(float number) {
        // Convert float to a plain string
        return String.format(Locale.ENGLISH, "%.3f", number);
    }

    @Override
    public String formatDouble(Double number) {
        // Convert double to a plain string
        return String.format(Locale.ENGLISH, "%.3f", number);
    }
}
