// Stand-in for the K-line chart library's value-formatter interface (R8 package `formatter`); the
// same type is imported as IValueFormatter (see IValueFormatter.kt).
package formatter;

public interface ValueFormatter {
    String formatText(String text, boolean trailingZero);

    String formatFloat(float value);

    default String formatDouble(Double value) {
        return value == null ? "" : formatFloat(value.floatValue());
    }

    default String formatNumber(Double value) {
        return formatDouble(value);
    }
}
