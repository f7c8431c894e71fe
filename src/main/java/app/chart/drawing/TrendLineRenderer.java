/*
 * Plots the entries of trend data as connected lines, one persistent path per entry index, and
 * writes a header label followed by a row of "name:value" labels. The chart view calls draw for
 * successive items at increasing x, and each valid entry adds one point to the path for its index.
 * The call for the first point of a pass must set the reset flag, which clears every path. Entries
 * for which isEmptyValue is true are not plotted and print "--". The vertical range is the plain
 * minimum and maximum over all entries.
 */
package app.chart.drawing;

import chart.data.ChartView;

import render.IndicatorRenderer;

import model.TrendData;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import com.github.jalvitra.klinechart.utils.IndicatorParams;
import com.github.jalvitra.klinechart.utils.ColorConfig;
import com.github.jalvitra.klinechart.utils.c;
import com.github.jalvitra.klinechart.utils.CollectionUtils;

import model.LineSeriesPath;
import model.DataEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrendLineRenderer implements IndicatorRenderer {

    /**
     * Keys are "_" plus the entry index. The paths live across draw calls so that each index
     * accumulates its line over consecutive items.
     */
    public final Map linePaths = new HashMap<>();
    public final Paint textPaint;

    public TrendLineRenderer(ChartView chartView) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the chart view argument is not kept.
        textPaint = new Paint(1);
    }

    @Override
    public float getMaxValue(Object obj) {
        return findMax((TrendData) obj);
    }

    @Override
    public void draw(Object obj, Canvas canvas, ChartView view, float x, boolean reset, boolean draw) {
        drawLines((TrendData) obj, canvas, view, x, reset, draw);
    }

    @Override
    public void drawBetween(Object obj, Object next, float prevX, float curX, Canvas canvas, ChartView view, int index, boolean isFirst, float scale) {
        onDrawBetween((TrendData) obj, (TrendData) next, prevX, curX, canvas, view, index, isFirst, scale);
    }

    @Override
    public float getMinValue(Object obj) {
        return findMin((TrendData) obj);
    }

    @Override
    public void drawText(Canvas canvas, ChartView view, int position, float startX, float y) {
        // The labels show whatever item the view holds at position, fetched here rather than
        // passed in.
        TrendData trendData = (TrendData) view.getItem(position);
        drawValueLabels(trendData.getEntries(), canvas, view, startX, y);
    }

    @Override
    public void drawFill(ChartView view, Canvas canvas, Path cullPath, float scale, float alpha) {
        // no-op for trend line
    }

    @Override
    public void drawExtra(ChartView view, Canvas canvas, float startX, float y, float alpha) {
        // no-op for trend line
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
    }

    public void drawLines(TrendData trendData, Canvas canvas, ChartView view, float scaleX, boolean isFirst, boolean drawCircle) {
        // Marks every path as fresh and empties it, so each series restarts with moveTo. Without
        // the reset, the new pass would connect to the old pass's last point.
        if (isFirst) {
            for (Map.Entry<String, LineSeriesPath> entry : (Set<Map.Entry<String, LineSeriesPath>>) linePaths.entrySet()) {
                entry.getValue().setFirst(true);
                entry.getValue().getPath().reset();
            }
        }
        List<DataEntry> entries = trendData.getEntries();
        // Null or empty entries return early, and flushLinePaths is then not called.
        if (CollectionUtils.isEmpty(trendData.getEntries())) return;
        for (int i = 0; i < entries.size(); i++) {
            DataEntry entry = (DataEntry) entries.get(i);
            // An empty value creates no path and does not touch the first flag. A series with
            // values at x=0 and x=20 and an empty value at x=10 is drawn as one straight segment
            // from 0 to 20.
            if (!entry.isEmptyValue()) {
                LineSeriesPath path = getOrCreatePath(i, "");
                float py = view.getValueY("", (float) entry.getValue());
                // The first point only positions the path with moveTo. Later points extend it with
                // lineTo and, when drawCircle is set, hand it to the view with this entry's colour
                // and width.
                if (!path.isFirst()) {
                    path.getPath().lineTo(scaleX, py);
                    if (drawCircle) {
                        path.setColor(entry.getColor());
                        path.setLineWidth(entry.getLineWidth());
                        view.drawLinePath(canvas, path);
                    }
                } else {
                    path.getPath().moveTo(scaleX, py);
                    path.setFirst(false);
                }
            }
        }
        // Flushing happens once per item, after all entries are processed.
        view.flushLinePaths(canvas, "");
    }

    /**
     * Shape is always empty in this class, so the key depends only on the index. A path is created
     * and stored on first use.
     */
    public final LineSeriesPath getOrCreatePath(int index, String shape) {
        String focusIdentifier = shape + "_" + index;
        LineSeriesPath typedPath = (LineSeriesPath) linePaths.get(focusIdentifier);
        if (typedPath == null) {
            typedPath = new LineSeriesPath();
            linePaths.put(focusIdentifier, typedPath);
        }
        return typedPath;
    }


    public void onDrawBetween(TrendData curTrend, TrendData nextTrend,
                                float mainPrevX, float cacheX,
                                Canvas canvas, ChartView context,
                                int groupIndex, boolean isFirstInGroup, float scale) {
        // No-op.
    }


    public float findMax(TrendData trendData) {
        List<DataEntry> entries = trendData.getEntries();
        // A null or empty list yields 0. Otherwise the negative infinity start guarantees that any
        // real value replaces it, and all entries are compared.
        if (CollectionUtils.isEmpty(entries)) return 0;
        float max = Float.NEGATIVE_INFINITY;
        for (DataEntry entry : entries) {
            max = Math.max(max, (float) entry.getValue());
        }
        return max;
    }


    public float findMin(TrendData trendData) {
        List<DataEntry> entries = trendData.getEntries();
        if (CollectionUtils.isEmpty(entries)) return 0;
        // All entries are compared here, including those whose isEmptyValue is true, so their
        // stored value still affects the range.
        float min = Float.POSITIVE_INFINITY;
        for (DataEntry entry : entries) {
            min = Math.min(min, (float) entry.getValue());
        }
        return min;
    }

    public final void drawValueLabels(List<DataEntry> lines, Canvas canvas, ChartView view, float x, float y) {
        // The header text is built from an empty name and the TRIX period from IndicatorParams. It
        // is drawn in the secondary text colour before any entry label.
        String title = IndicatorParams.formatIndicatorName("",
                String.valueOf(IndicatorParams.getTrixPeriod()));
        textPaint.setColor(ColorConfig.getInstance().getTextSecondary());
        canvas.drawText(title, x, y, textPaint);
        // The entry labels start after the header width plus the view's spacing: at x=5, a
        // 30-pixel header and a spacing of 8 put the first label at 43.
        float previousWidth = x + (textPaint.measureText(title) + view.getTopMaOrBullSpaceValue());
        if (!CollectionUtils.isEmpty(lines)) {
            for (int i = 0; i < lines.size(); i++) {
                DataEntry indexEntry = lines.get(i);
                // An empty value prints "--" after the colon; otherwise the view's formatter
                // renders the value.
                String item = indexEntry.getName() + ":";                if (indexEntry.isEmptyValue()) {
                    item += "--";
                } else {
                    item += view.formatValue((float) indexEntry.getValue());
                }
                // The label colour comes from the index alone, so it can differ from the entry's
                // line colour.
                String rgbColor = c.a(i);
                textPaint.setColor(Color.parseColor(rgbColor));
                canvas.drawText(item, previousWidth, y, textPaint);
                // Each label moves the next one right by its measured width plus the view's
                // spacing value.
                previousWidth += (textPaint.measureText(item) + view.getTopMaOrBullSpaceValue());
            }
        }
    }
}
