/*
 * Draws a multi-series indicator as polylines, one persistent path per entry index, and writes a
 * row of "name:value" labels for one item. The chart view calls draw once per visible item with an
 * increasing x; each call adds one point per series, joining it to that series' previous point.
 * The call for the first point of a pass must set the reset flag, which clears every stored path.
 * A value that truncates to -10 counts as missing, so it gets no point and prints "--".
 * getMinValue skips these values when the view asks for the vertical range.
 */
package app.chart.drawing;

import chart.data.ChartView;

import render.IndicatorRenderer;

import model.IndicatorData;
import model.LineSeriesPath;
import model.DataEntry;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import com.github.jalvitra.klinechart.utils.c;
import com.github.jalvitra.klinechart.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IndexLineRenderer implements IndicatorRenderer {

    /**
     * Keyed by "_" plus the entry index. The paths stay here between draw calls, and that is how a
     * series builds up point by point across items.
     */
    public final Map linePaths = new HashMap<>();
    public final Paint textPaint;

    public IndexLineRenderer(ChartView chartView) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the chart view argument is not stored.
        textPaint = new Paint(1);
    }

    @Override
    public float getMaxValue(Object obj) {
        return findMax((IndicatorData) obj);
    }

    @Override
    public void draw(Object obj, Canvas canvas, ChartView view, float x, boolean reset, boolean draw) {
        drawLines((IndicatorData) obj, canvas, view, x, reset, draw);
    }

    @Override
    public void drawBetween(Object obj, Object next, float prevX, float curX, Canvas canvas, ChartView view, int index, boolean isFirst, float scale) {
        onDrawBetween((IndicatorData) obj, (IndicatorData) next, prevX, curX, canvas, view, index, isFirst, scale);
    }

    @Override
    public float getMinValue(Object obj) {
        return findMin((IndicatorData) obj);
    }

    @Override
    public void drawText(Canvas canvas, ChartView view, int position, float startX, float y) {
        // The labels show the item the view returns for position, which need not be the item drawn
        // last.
        IndicatorData data = (IndicatorData) view.getItem(position);
        drawValueLabels(data.getEntries(), canvas, view, startX, y);
    }

    @Override
    public void drawFill(ChartView view, Canvas canvas, Path cullPath, float scale, float alpha) {
        // no-op for index line
    }

    @Override
    public void drawExtra(ChartView view, Canvas canvas, float startX, float y, float alpha) {
        // no-op for index line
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

    public void drawLines(IndicatorData indicatorData, Canvas canvas, ChartView view, float scaleX, boolean isFirst, boolean drawCircle) {
        // Every stored path is marked as starting fresh and emptied, so the next valid point of
        // each series begins with moveTo. Without this, the first point of a new pass would be
        // joined to the last point of the previous one.
        if (isFirst) {
            for (Map.Entry<String, LineSeriesPath> entry : (Set<Map.Entry<String, LineSeriesPath>>) linePaths.entrySet()) {
                entry.getValue().setFirst(true);
                entry.getValue().getPath().reset();
            }
        }
        List<DataEntry> entries = indicatorData.getEntries();
        // A null or empty list returns before flushLinePaths, so nothing is flushed for this item.
        if (CollectionUtils.isEmpty(indicatorData.getEntries())) return;
        for (int i = 0; i < entries.size(); i++) {
            DataEntry entry = entries.get(i);
            // The path is looked up before the missing-value check, so every index gets a map
            // entry even if its values are all missing.
            LineSeriesPath path = getOrCreatePath(i, "");
            // -10 marks a missing value
            if ((int) entry.getValue() != -10) {
                float py = view.getValueY("", (float) entry.getValue());
                if (path.isFirst()) {
                    path.getPath().moveTo(scaleX, py);
                    path.setFirst(false);
                } else {
                    path.getPath().lineTo(scaleX, py);
                    // Colour and width come from the current entry, so each segment is drawn with
                    // the style of the point it ends at.
                    if (drawCircle) {
                        path.setColor(entry.getColor());
                        path.setLineWidth(entry.getLineWidth());
                        view.drawLinePath(canvas, path);
                    }
                }
            }
        }
        // Called once per item, after every series has had its point added.
        view.flushLinePaths(canvas, "");
    }


    public void onDrawBetween(IndicatorData curIn, IndicatorData nextIn,
                                float mainPrevX, float cacheX,
                                Canvas canvas, ChartView context,
                                int groupIndex, boolean isFirstInGroup, float scale) {
        // No-op.
    }


    public float findMax(IndicatorData indicatorData) {
        List<DataEntry> entries = indicatorData.getEntries();
        // Returns 0 for a null or empty list; otherwise every entry's value, -10 markers included,
        // takes part in the comparison.
        if (CollectionUtils.isEmpty(entries)) return 0;
        float max = Float.MIN_VALUE;
        for (DataEntry entry : entries) {
            max = Math.max(max, (float) entry.getValue());
        }
        return max;
    }


    public float findMin(IndicatorData indicatorData) {
        List<DataEntry> entries = indicatorData.getEntries();
        if (CollectionUtils.isEmpty(entries)) return 0;
        float min = Float.MAX_VALUE;
        for (DataEntry entry : entries) {
            // -10 marks a missing value, which is not drawn
            if ((int) entry.getValue() != -10) {
                min = Math.min(min, (float) entry.getValue());
            }
        }
        return min;
    }

    public final void drawValueLabels(List<DataEntry> lines, Canvas canvas, ChartView view, float x, float y) {
        if (!CollectionUtils.isEmpty(lines)) {
            float previousWidth = x;
            for (int i = 0; i < lines.size(); i++) {
                DataEntry indexEntry = lines.get(i);
                // Each label is the entry name and a colon, followed by "--" for a marker or the
                // value formatted by the view.
                String indexValue = "" + indexEntry.getName() + ":";                if ((int) indexEntry.getValue() == -10) {
                    indexValue += "--";
                } else {
                    indexValue += view.formatValue((float) indexEntry.getValue());
                }
                // The colour depends only on the position i, not on the entry's own line colour.
                String rgbColor = c.a(i);
                textPaint.setColor(Color.parseColor(rgbColor));
                canvas.drawText(indexValue, previousWidth, y, textPaint);
                // The next label starts after the measured text plus the view's spacing: from
                // x=10, a 40-pixel label and a spacing of 8 put the next one at 58.
                previousWidth += (textPaint.measureText(indexValue) + view.getTopMaOrBullSpaceValue());
            }
        }
    }

    /**
     * Callers here always pass an empty shape, so keys look like "_0", "_1" and so on. A missing
     * key gets a new path stored under it.
     */
    private LineSeriesPath getOrCreatePath(int index, String shape) {
        String focusIdentifier = shape + "_" + index;
        LineSeriesPath typedPath = (LineSeriesPath) linePaths.get(focusIdentifier);
        if (typedPath == null) {
            typedPath = new LineSeriesPath();
            linePaths.put(focusIdentifier, typedPath);
        }
        return typedPath;
    }
}
