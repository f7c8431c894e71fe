// Stand-in for the K-line chart library's indicator line (model.DataEntry; also imported as
// line.DataEntry and chartindicator.IndicatorLine): shown or not, name, line width, colour and,
// per bar, its value.
package model;

public class DataEntry implements Cloneable {
    private boolean visible;
    private String name;
    private String lineWidth;
    private String color;
    private double value;
    private boolean missing;

    public DataEntry(boolean visible, String name, String lineWidth, String color) {
        this.visible = visible;
        this.name = name;
        this.lineWidth = lineWidth;
        this.color = color;
    }

    public boolean isVisible() { return visible; }
    public boolean getVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLineWidth() { return lineWidth; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public double getValue() { return value; }
    public void setValue(double value) { this.value = value; }
    public boolean isMissing() { return missing; }
    public void setMissing(boolean missing) { this.missing = missing; }

    public boolean isEmptyValue() { return missing || Double.isNaN(value); }

    /** The line width in dp; a width that is not a number (e.g. "normal") gives 1. */
    public float getStrokeWidth() {
        try {
            return Float.parseFloat(lineWidth.trim());
        } catch (RuntimeException e) {
            return 1f;
        }
    }

    @Override
    public DataEntry clone() {
        try {
            return (DataEntry) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** A copy holding [v] for one bar; NaN or infinite values are missing. */
    public DataEntry withValue(double v) {
        DataEntry copy = clone();
        copy.value = v;
        copy.missing = Double.isNaN(v) || Double.isInfinite(v);
        return copy;
    }
}
