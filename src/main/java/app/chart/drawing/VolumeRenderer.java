/*
 * Draws lines from VolumeData points, one line per entry index, and prints a legend of the current
 * entry values. Each draw call extends cached LineSeriesPath objects keyed by index, and they
 * persist across calls until an animating call resets them. getMaxValue and getMinValue scan all
 * entries of one point. The legend takes its header from the OBV period and its colors from each
 * entry's position rather than from the entry.
 */
package app.chart.drawing;

import chart.data.ChartView;

import render.IndicatorRenderer;

import model.DataEntry;
import model.LineSeriesPath;
import model.VolumeData;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import com.github.jalvitra.klinechart.utils.IndicatorParams;
import com.github.jalvitra.klinechart.utils.ColorConfig;
import com.github.jalvitra.klinechart.utils.c;
import com.github.jalvitra.klinechart.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VolumeRenderer implements IndicatorRenderer {

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 与 MA 一样，复用 LineSeriesPath
    public final Map<String, LineSeriesPath> pathCache = new HashMap<>();


    public VolumeRenderer(ChartView host) {
    }

    @Override
    public float getMaxValue(Object dataPoint) {
        return maxValue((VolumeData) dataPoint);
    }

    @Override
    public float getMinValue(Object dataPoint) {
        return minValue((VolumeData) dataPoint);
    }

    @Override
    public void draw(Object dataPoint, Canvas canvas, ChartView host, float step, boolean animating, boolean refresh) {
        drawLines((VolumeData) dataPoint, canvas, host, step, animating, refresh);
    }

    @Override
    public void drawBetween(Object leftPoint, Object rightPoint, float step, float stepLeft,
                            Canvas canvas, ChartView host, int visibleIndex, boolean refresh, float visibleWidth) {
        drawPairs((VolumeData) leftPoint, (VolumeData) rightPoint, step, stepLeft, canvas, host, visibleIndex, refresh, visibleWidth);
    }

    @Override
    public void drawFill(ChartView host, Canvas canvas, Path path, float start, float stop) {
        // Volume 不需要填充图
    }

    /**
     * Draw the line series.
     */
    public void drawLines(VolumeData volumeData, Canvas canvas, ChartView host,
                          float nextStep, boolean animating, boolean refresh) {
        // Resets every cached path so the next vertex of each line starts with moveTo.
        if (animating) {
            for (Map.Entry<String, LineSeriesPath> entry : pathCache.entrySet()) {
                entry.getValue().setFirst(true);
                entry.getValue().getPath().reset();
            }
        }

        List<DataEntry> entries = volumeData.getEntries();
        // An empty entry list draws nothing, including the indicator name.
        if (CollectionUtils.isEmpty(volumeData.getEntries())) {
            return;
        }

        for (int i = 0; i < entries.size(); i++) {
            DataEntry e = entries.get(i);
            // A missing entry is skipped without breaking its line; the next present value joins
            // the last one.
            if (e.isMissing()) {
                continue;
            }

            LineSeriesPath path = getPathFor(i, "");
            float value = host.getYPosition("", (float) e.getValue());

            // The first vertex only moves the pen. On later vertices with refresh set, the whole
            // path so far is stroked in the current entry's color and width.
            if (path.isFirst()) {
                path.getPath().moveTo(nextStep, value);
                path.setFirst(false);
            } else {
                path.getPath().lineTo(nextStep, value);
                if (refresh) {
                    path.setColor(e.getColor());
                    path.setLineWidth(e.getStrokeWidth());
                    host.drawPath(canvas, path);
                }
            }
        }

        host.drawIndicatorName(canvas, "");
    }

    /**
     * Nothing is drawn between two points.
     */
    public void drawPairs(VolumeData left, VolumeData right, float nextStep, float stepLeft,
                          Canvas canvas, ChartView host, int record, boolean animating, float refresh) {
    }

    /**
     * Get the max value over all entries.
     *
     * @return 0 when there are no entries
     */
    public float maxValue(VolumeData volumeData) {
        final List<DataEntry> entries = volumeData.getEntries();
        // An empty list gives 0. A non-empty one folds from negative infinity, so lists of only
        // negative values still return their largest value; values 3, 7 and 5 give 7.
        if (CollectionUtils.isEmpty(entries)) return 0;

        float max = Float.NEGATIVE_INFINITY;
        for (DataEntry e : entries) {
            max = Math.max(max, (float) e.getValue());
        }
        return max;
    }

    /**
     * Get the min value over all entries.
     *
     * @return 0 when there are no entries
     */
    public float minValue(VolumeData volumeData) {
        final List<DataEntry> entries = volumeData.getEntries();
        // Folds from positive infinity and returns 0 for an empty list; values 3, 7 and 5 give 3.
        if (CollectionUtils.isEmpty(entries)) return 0;

        float min = Float.POSITIVE_INFINITY;
        for (DataEntry e : entries) {
            min = Math.min(min, (float) e.getValue());
        }
        return min;
    }

    /**
     * Draw the text indicator VALUE in the chart.
     */
    @Override
    public void drawText(Canvas canvas, ChartView host,
                         int position, float startX, float startY) {
        VolumeData volumeData = (VolumeData) host.getEntry(position);
        drawLegend(volumeData.getEntries(), canvas, host, startX, startY);
    }

    @Override
    public void drawExtra(ChartView host, Canvas canvas, float step, float right, float lineWidth) {
        // Volume has no extra drawing
    }

    public final void drawLegend(List<DataEntry> child, Canvas canvas, ChartView host, float startX, float startY) {
        // The header is built from the single OBV period value.
        int maPeriod = IndicatorParams.getObvPeriod();
        String name = IndicatorParams.formatIndicatorName("", String.valueOf(maPeriod));
        textPaint.setColor(ColorConfig.getInstance().getTextSecondary());

        canvas.drawText(name, startX, startY, textPaint);
        startX += textPaint.measureText(name) + host.getTopMaOrBullSpaceValue();

        // With no entries, only the header is drawn.
        if (CollectionUtils.isEmpty(child)) return;

        for (int i = 0; i < child.size(); i++) {
            DataEntry e = child.get(i);
            // Each label is the entry name and a colon, then -- when the value is missing or else
            // the host-formatted value.
            String value = e.getName() + ":";
            if (e.isMissing()) {
                value += "--";
            } else {
                value += host.formatValue((float) e.getValue());
            }

            // The text color depends only on the position i, not on the entry's own color that is
            // used for its line.
            String color = c.a(i);
            textPaint.setColor(Color.parseColor(color));
            canvas.drawText(value, startX, startY, textPaint);
            // All items stay on one row, each moved on by its width plus the host spacing.
            startX += textPaint.measureText(value) + host.getTopMaOrBullSpaceValue();
        }
    }

    /**
     * Creates a path the first time a type and index key is seen and returns the same object
     * afterwards, which lets each line gather vertices across draw calls.
     */
    private LineSeriesPath getPathFor(int idx, String type) {
        String key = type + "_" + idx;
        LineSeriesPath p = pathCache.get(key);
        if (p == null) {
            p = new LineSeriesPath();
            pathCache.put(key, p);
        }
        return p;
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    @Override
    public void setTypeface(Typeface tf) {
        // A null typeface is ignored and the previous one is kept.
        if (tf != null) {
            textPaint.setTypeface(tf);
        }
    }
}
