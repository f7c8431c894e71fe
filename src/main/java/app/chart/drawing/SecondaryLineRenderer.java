/*
 * Draws several line series from a CurveData, one point per series on each draw call, plus a
 * legend row of name and value labels. Points build up in cached Paths keyed by entry index until
 * a call with resetPaths clears them. Only visible entries with a nonzero value add points, and a
 * zero value also shows as "--" in the legend. Unlike LineRenderer, flushPaths is called during
 * the reset, before new points are added, and not after the loop.
 */
package app.chart.drawing;

import chart.data.ChartView;

import render.IndicatorRenderer;

import model.CurveData;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import com.github.jalvitra.klinechart.utils.c;
import com.github.jalvitra.klinechart.utils.CollectionUtils;

import model.DataEntry;
import model.LineSeriesPath;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondaryLineRenderer implements IndicatorRenderer {

    /**
     * One paint is shared by all legend text; its color is changed before each label.
     */
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keys are "_" plus the entry index, e.g. "_0", so the same index on successive draw calls
     * extends the same path.
     */
    public final Map<String, LineSeriesPath> pathCache = new HashMap<>();

    public SecondaryLineRenderer(ChartView view) {
    }

    @Override
    public float getMaxValue(Object data) {
        // The cast is unchecked; any type other than CurveData throws ClassCastException, here and
        // in the other overrides.
        return getMax((CurveData) data);
    }

    @Override
    public float getMinValue(Object data) {
        return getMin((CurveData) data);
    }

    @Override
    public void draw(Object data, Canvas canvas, ChartView view, float x, boolean resetPaths, boolean drawPaths) {
        drawLine((CurveData) data, canvas, view, x, resetPaths, drawPaths);
    }

    @Override
    public void drawBetween(Object prev, Object curr, float prevX, float currX, Canvas canvas, ChartView view, int position, boolean isMain, float scale) {
        drawConnector((CurveData) prev, (CurveData) curr, prevX, currX, canvas, view, position, isMain, scale);
    }

    @Override
    public void drawExtra(ChartView view, Canvas canvas, float x, float x1, float x2) {
    }

    @Override
    public void drawText(Canvas canvas, ChartView view, int position, float startX, float y) {
        Object data = view.getItem(position);
        CurveData curveData = (CurveData) data;
        // The legend reads the view's item at position, not the data last drawn.
        drawLegendLabels(curveData.getEntries(), canvas, view, startX, y);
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

    @Override
    public void drawFill(ChartView view, Canvas canvas, Path path, float x, float y) {
    }

    public void drawLine(CurveData curveData, Canvas canvas, ChartView view, float x, boolean resetPaths, boolean drawPaths) {
        // The reset clears every path, marks it as starting and flushes the view before any new
        // point is added.
        if (resetPaths) {
            for (Map.Entry<String, LineSeriesPath> entry : pathCache.entrySet()) {
                entry.getValue().setStart(true);
                entry.getValue().getLinePath().reset();
            }
            view.flushPaths(canvas, "");
        }

        List<DataEntry> entries = curveData.getEntries();
        if (CollectionUtils.isEmpty(curveData.getEntries())) return;
        
        for (int idx = 0; idx < entries.size(); idx++) {
            DataEntry entry = entries.get(idx);
            // An invisible entry adds nothing and leaves its path as it is, so the path resumes
            // with lineTo once the entry is visible again.
            if (entry.isVisible()) {
                LineSeriesPath path = getPath(idx, "");
                // A value of 0 marks a missing point
                if (entry.getValue() != 0.0) {
                    // Zero values are skipped like invisible ones, so the line bridges them.
                    // Values 5, 0 and 7 at x=10, 20 and 30 give one segment from x=10 straight to
                    // x=30.
                    float y = view.getValueY("", (float) entry.getValue());
                    if (path.isStart()) {
                        path.getLinePath().moveTo(x, y);
                        path.setStart(false);
                    } else {
                        path.getLinePath().lineTo(x, y);
                        // The path is drawn only after a lineTo, so a series' first point draws
                        // nothing; color and width come from the current entry.
                        if (drawPaths) {
                            path.setColor(entry.getColor());
                            path.setStrokeWidth(entry.getStrokeWidth());
                            view.drawLinePath(canvas, path);
                        }
                    }
                }
            } 
        }
    }

    public void drawConnector(CurveData left, CurveData right, float x1, float x2, Canvas canvas, ChartView view, int position, boolean isMain, float scale) {
    }

    public final void drawLegendLabels(List<DataEntry> entries, Canvas canvas, ChartView view, float startX, float startY) {

        // An empty list draws nothing, and no title is drawn in this renderer.
        if (CollectionUtils.isEmpty(entries)) {
            return;
        }
        float x = startX;

        for (int i = 0; i < entries.size(); i++) {
            DataEntry entry = entries.get(i);
            String valStr = "" + entry.getName() + (":");
            
            // Only an exact 0.0 shows as "--"; a value like 0.0001 is formatted normally.
            if (entry.getValue() == 0.0) {
                valStr = valStr + "--";
            } else {
                valStr = valStr + view.formatValue((float) entry.getValue());
            }

            String colorHex = c.a(i);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            textPaint.setColor(Color.parseColor(colorHex));
            canvas.drawText(valStr, x, startY, textPaint);
            // x moves by the label width plus spacing; a 50px label with 8px spacing puts the next
            // one at x + 58.
            x += textPaint.measureText(valStr) + view.getTopMaOrBullSpaceValue();
        }
    }

    // One path per series index, keyed by suffix and index
    private LineSeriesPath getPath(int index, String suffix) {
        String key = suffix + "_" + index;
        LineSeriesPath path = pathCache.get(key);
        // The path is created on first use; nothing in this class removes cached paths.
        if (path == null) {
            path = new LineSeriesPath();
            pathCache.put(key, path);
        }
        return path;
    }

    public float getMax(CurveData curveData) {
        List<DataEntry> entries = curveData.getEntries();
        // An empty list gives 0.
        if (CollectionUtils.isEmpty(entries)) return 0f;
        
        // Every entry counts, including invisible and zero ones. Values 0, 4 and 9 give 9 here,
        // and getMin gives 0.
        float max = -Float.MAX_VALUE;
        for (DataEntry entry : entries) {
            max = Math.max(max, (float)entry.getValue());
        }
        return max;
    }

    public float getMin(CurveData curveData) {
        List<DataEntry> entries = curveData.getEntries();
        if (CollectionUtils.isEmpty(entries)) return 0f;
        
        float min = Float.MAX_VALUE;
        for (DataEntry entry : entries) {
            min = Math.min(min, (float)entry.getValue());
        }
        return min;
    }
}
