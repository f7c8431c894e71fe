/*
 * Draws a variable number of moving-average lines from MaIndicator points and prints their values
 * as a legend that wraps. Each draw call walks the entries of a point and extends one cached
 * LineSeriesPath per entry index, so line i collects the i-th entry of every point. The paths
 * persist across calls until an animating call resets them. The legend walks the entries in the
 * same order, and each entry supplies its own name, value and color.
 */
package app.chart.drawing;

import chart.data.ChartView;

import render.IndicatorRenderer;

import model.DataEntry;
import model.LineSeriesPath;
import model.MaIndicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import com.github.jalvitra.klinechart.R;
import com.github.jalvitra.klinechart.utils.IndicatorParams;
import com.github.jalvitra.klinechart.utils.ColorConfig;
import com.github.jalvitra.klinechart.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaLineRenderer implements IndicatorRenderer {

    /**
     * The x position in pixels, read from the dp_4 dimension, where a wrapped legend row starts.
     */
    public final float legendSpacing;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 按需缓存 path：key -> LineSeriesPath
    public final Map<String, LineSeriesPath> pathCache = new HashMap<>();

    public MaLineRenderer(ChartView host) {
        this.legendSpacing = host.getContext().getResources().getDimension(R.dimen.dp_4);
    }

    @Override
    public float getMaxValue(Object dataPoint) {
        return maxValue((MaIndicator) dataPoint);
    }

    @Override
    public float getMinValue(Object dataPoint) {
        return minValue((MaIndicator) dataPoint);
    }

    @Override
    public void draw(Object dataPoint, Canvas canvas, ChartView host, float step, boolean animating, boolean refresh) {
        drawLines((MaIndicator) dataPoint, canvas, host, step, animating, refresh);
    }

    @Override
    public void drawBetween(Object leftPoint, Object rightPoint, float step,
                            float stepLeft, Canvas canvas, ChartView host,
                            int visibleIndex, boolean refresh, float visibleWidth) {
        drawPair((MaIndicator) leftPoint, (MaIndicator) rightPoint, step, stepLeft, canvas, host, visibleIndex, refresh, visibleWidth);
    }

    @Override
    public void drawFill(ChartView host, Canvas canvas, Path path, float start, float stop) {
        // 不需要填充
    }

    /**
     * Draw the MA line series.
     *
     * @param indicator data point
     * @param nextStep  next x position
     * @param animating reset all paths before drawing
     * @param refresh   draw the paths on the canvas
     */
    public void drawLines(MaIndicator indicator, Canvas canvas, ChartView host, float nextStep, boolean animating, boolean refresh) {
        // Resetting every cached path makes the next vertex of each line a moveTo, so fresh
        // polylines begin.
        if (animating) {
            for (Map.Entry<String, LineSeriesPath> entry : pathCache.entrySet()) {
                entry.getValue().setFirst(true);
                entry.getValue().getPath().reset();
            }
        }

        List<DataEntry> entries = indicator.getEntries();
        // An empty entry list draws nothing, not even the indicator name.
        if (CollectionUtils.isEmpty(entries)) {
            return;
        }

        for (int i = 0; i < entries.size(); i++) {
            DataEntry child = entries.get(i);
            // A missing entry adds no vertex, so the line for that index goes straight from the
            // last present value to the next present one.
            if (child.isMissing()) {
                continue;
            }

            // The path is picked by the entry's position in the list, not by its name, so the same
            // index is taken to mean the same average at every point.
            LineSeriesPath series = getPathFor(i, "");
            float value = host.getYPosition("", (float) child.getValue());

            // The first vertex only moves the pen. On later vertices with refresh set, the whole
            // path so far is stroked, using the color and width of the current entry.
            if (series.isFirst()) {
                series.getPath().moveTo(nextStep, value);
                series.setFirst(false);
            } else {
                series.getPath().lineTo(nextStep, value);
                if (refresh) {
                    series.setColor(child.getColor());
                    series.setLineWidth(child.getStrokeWidth());
                    host.drawPath(canvas, series);
                }
            }
        }

        host.drawIndicatorName(canvas, "");
    }

    /**
     * Nothing is drawn between two points.
     */
    public void drawPair(MaIndicator leftPoint, MaIndicator rightPoint, float nextStep,
                         float stepLeft, Canvas canvas, ChartView host,
                         int record, boolean animating, float refresh) {
    }



    /**
     * Get the max value over all MA entries.
     */
    public float maxValue(MaIndicator indicator) {
        final List<DataEntry> entries = indicator.getEntries();
        // The fold starts at Float.MIN_VALUE, which is also the result for an empty list; every
        // entry is compared, missing ones included.
        if (CollectionUtils.isEmpty(entries)) {
            return Float.MIN_VALUE;
        }
        float max = Float.MIN_VALUE;
        for (DataEntry child : entries) {
            max = Math.max(max, (float) child.getValue());
        }
        return max;
    }

    /**
     * Get the min value over all MA entries.
     */
    public float minValue(MaIndicator indicator) {
        final List<DataEntry> entries = indicator.getEntries();
        // Works like maxValue but starts from Float.MAX_VALUE, which is returned for an empty
        // list.
        if (CollectionUtils.isEmpty(entries)) {
            return Float.MAX_VALUE;
        }
        float min = Float.MAX_VALUE;
        for (DataEntry child : entries) {
            min = Math.min(min, (float) child.getValue());
        }
        return min;
    }

    /**
     * Draw the text indicator value in the chart.
     */
    @Override
    public void drawText(Canvas canvas, ChartView host, int position, float startX, float startY) {
        MaIndicator maIndicator = (MaIndicator) host.getEntry(position);
        drawLegend(maIndicator.getEntries(), canvas, host, startX, startY);
    }

    @Override
    public void drawExtra(ChartView host, Canvas canvas, float step, float right, float lineWidth) {
        // 无额外绘制
    }

    private void drawLegend(List<DataEntry> child, Canvas canvas, ChartView host, float startX, float startY) {
        // The header uses the first two values of IndicatorParams.getDmiPeriods, so that array
        // must hold at least two entries.
        int[] maPeriods = IndicatorParams.getDmiPeriods();
        String name = IndicatorParams.formatIndicatorName("", String.valueOf(maPeriods[0]), String.valueOf(maPeriods[1]));
        textPaint.setColor(ColorConfig.getInstance().getTextSecondary());
        canvas.drawText(name, startX, startY, textPaint);
        startX += textPaint.measureText(name) + host.getTopMaOrBullSpaceValue();

        // With no entries, only the header is drawn.
        if (CollectionUtils.isEmpty(child)) {
            return;
        }

        // formatLabel reuses this one builder for every label.
        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < child.size(); i++) {
            DataEntry e = child.get(i);
            // Each entry's text uses that entry's own color string, and Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            textPaint.setColor(Color.parseColor(e.getColor()));
            final String value = formatLabel(host, sb, e);
            canvas.drawText(value, startX, startY, textPaint);
            startX += textPaint.measureText(value) + host.getTopMaOrBullSpaceValue();

            // 下一项超出图表宽度时换行
            if (i + 1 < child.size()) {
                final int width = host.getChartWidth();
                final String nextValue = formatLabel(host, sb, child.get(i + 1));
                final float nextLength = textPaint.measureText(nextValue);
                if (nextLength + startX > width) {
                    startX = legendSpacing;
                    startY += host.getLineHeight(textPaint);
                }
            }
        }
    }

    public final String formatLabel(ChartView host, StringBuilder sb, DataEntry child) {
        // Clears the shared builder, then builds the name, a colon, and either -- for a missing
        // entry or the host-formatted value; a missing entry named X gives X:--.
        sb.delete(0, sb.length());
        sb.append(child.getName());
        sb.append(":");
        if (child.isMissing()) {
            sb.append("--");
        } else {
            sb.append(host.formatValue((float) child.getValue()));
        }
        return sb.toString();
    }

    /**
     * Builds the key from type and index, creating and storing a path the first time. Later calls
     * return the same object, which keeps growing until it is reset.
     */
    private LineSeriesPath getPathFor(int idx, String type) {
        String key = type + "_" + idx;
        LineSeriesPath path = pathCache.get(key);
        if (path == null) {
            path = new LineSeriesPath();
            pathCache.put(key, path);
        }
        return path;
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    @Override
    public void setTypeface(Typeface tf) {
        if (tf != null) textPaint.setTypeface(tf);
    }
}
