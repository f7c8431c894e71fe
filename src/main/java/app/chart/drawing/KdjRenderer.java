/*
 * Plots the K, D and J values of successive KdjPoint entries as three polylines and writes the
 * current values as a legend. The host calls draw once per point in order, and each call extends
 * three persistent LineSeriesPath objects by one vertex. That path state carries over between
 * calls until an animating call resets it. getMaxValue and getMinValue give the extremes of one
 * point, drawText prints the values for one position, and drawBetween, drawFill and drawExtra add
 * nothing.
 */
package app.chart.drawing;

import chart.data.ChartView;

import render.IndicatorRenderer;

import model.KdjPoint;
import model.LineSeriesPath;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import com.github.jalvitra.klinechart.utils.ColorConfig;
import com.github.jalvitra.klinechart.utils.c;

public class KdjRenderer implements IndicatorRenderer {

    // K 线
    public LineSeriesPath kLine = new LineSeriesPath();
    // D 线
    public LineSeriesPath dLine = new LineSeriesPath();
    // J 线
    public LineSeriesPath jLine = new LineSeriesPath();

    // 数值文字画笔
    public Paint kPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint dPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint jPaint = new Paint(Paint.ANTI_ALIAS_FLAG);



    /**
     * Gives each line a one-unit stroke and a color from c.a for indexes 0, 1 and 2; the text
     * paints get their colors later, in drawText.
     */
    public KdjRenderer(ChartView host) {
        kLine.setLineWidth(1);
        dLine.setLineWidth(1);
        jLine.setLineWidth(1);

        kLine.setColor(c.a(0));
        dLine.setColor(c.a(1));
        jLine.setColor(c.a(2));
    }

    @Override
    public float getMaxValue(Object dataPoint) {
        return maxValue((KdjPoint) dataPoint);
    }

    @Override
    public float getMinValue(Object dataPoint) {
        return minValue((KdjPoint) dataPoint);
    }

    @Override
    public void draw(Object dataPoint, Canvas canvas, ChartView host, float step, boolean animating, boolean refresh) {
        drawKdjLines((KdjPoint) dataPoint, canvas, host, step, animating, refresh);
    }

    @Override
    public void drawBetween(Object leftPoint, Object rightPoint, float step, float stepLeft,
                            Canvas canvas, ChartView host, int visibleIndex, boolean refresh, float visibleWidth) {
        drawPairs((KdjPoint) leftPoint, (KdjPoint) rightPoint, step, stepLeft, canvas, host, visibleIndex, refresh, visibleWidth);
    }

    @Override
    public void drawFill(ChartView host, Canvas canvas, Path path, float start, float stop) {
        // 不需要填充
    }

    /**
     * Draw the KDJ line series.
     *
     * @param nextStep  next x position
     * @param animating reset all paths before drawing
     * @param refresh   draw the paths on the canvas
     */
    public void drawKdjLines(KdjPoint kdjPoint, Canvas canvas, ChartView host,
                             float nextStep, boolean animating, boolean refresh) {
        // An animating call marks every line as first and clears its path, so the following
        // drawSeries calls start new polylines with moveTo instead of joining the earlier points.
        if (animating) {
            kLine.setFirst(true);
            dLine.setFirst(true);
            jLine.setFirst(true);
            kLine.getPath().reset();
            dLine.getPath().reset();
            jLine.getPath().reset();
        }

        drawSeries(kLine, nextStep, kdjPoint.getK(), host);
        drawSeries(dLine, nextStep, kdjPoint.getD(), host);
        drawSeries(jLine, nextStep, kdjPoint.getJ(), host);

        // The paths grow on every call but are only stroked onto the canvas when refresh is true,
        // so several points can be added before a single draw.
        if (refresh) {
            host.drawPath(canvas, kLine);
            host.drawPath(canvas, dLine);
            host.drawPath(canvas, jLine);
        }

        host.drawIndicatorName(canvas, "");
    }

    public final void drawSeries(LineSeriesPath path, float xStep, float value, ChartView host) {
        // A zero value adds no vertex and leaves the first flag as it is. For example, K values
        // 20, 0, 30 give one segment from the first x to the third x, skipping the middle
        // position.
        if (value == 0) return; // 为 0 不绘制
        // The first plotted value places the pen with moveTo, and each later value draws a segment
        // from the previous vertex; the host converts the value to a y coordinate.
        if (path.isFirst()) {
            path.getPath().moveTo(xStep, host.getYPosition("", value));
            path.setFirst(false);
        } else {
            path.getPath().lineTo(xStep, host.getYPosition("", value));
        }
    }

    public void drawPairs(KdjPoint leftPoint, KdjPoint rightPoint, float nextStep, float stepLeft,
                          Canvas canvas, ChartView host, int record, boolean animating, float refresh) {
    }

    /**
     * Largest of the three values: K 80, D 70, J 100 gives 100, and minValue on the same point
     * gives 70.
     */
    public float maxValue(KdjPoint kdjPoint) {
        return Math.max(kdjPoint.getK(), Math.max(kdjPoint.getD(), kdjPoint.getJ()));
    }

    public float minValue(KdjPoint kdjPoint) {
        return Math.min(kdjPoint.getK(), Math.min(kdjPoint.getD(), kdjPoint.getJ()));
    }

    /**
     * Draw the text indicator value in the chart.
     */
    @Override
    public void drawText(Canvas canvas, ChartView host, int position, float startX, float startY) {
        // Colors are reassigned from ColorConfig on every call, so a changed ColorConfig takes
        // effect on the next draw.
        kPaint.setColor(ColorConfig.getInstance().getMagentaLine());
        dPaint.setColor(ColorConfig.getInstance().getCyanLine());
        jPaint.setColor(ColorConfig.getInstance().getYellowLine());

        KdjPoint point = (KdjPoint) host.getEntry(position);
        // When K is zero, no legend is drawn at all, which matches drawSeries skipping zero
        // values.
        if (point.getK() == 0) return;

        String kName = point.getLabel();
        canvas.drawText(kName, startX, startY, host.getTextPaint());
        // Each item moves startX on by its measured width plus the host's spacing value, so the
        // items sit in one row from left to right.
        startX += host.getTextPaint().measureText(kName) + host.getTopMaOrBullSpaceValue();
        String kValue = "" + host.formatValue(point.getK());
        canvas.drawText(kValue, startX, startY, kPaint);
        startX += kPaint.measureText(kValue) + host.getTopMaOrBullSpaceValue();
        // A zero D stops drawing after the label and K, so J is left out as well, even though J
        // itself is not checked.
        if (point.getD() == 0) return;
        String dValue = "" + host.formatValue(point.getD());
        canvas.drawText(dValue, startX, startY, dPaint);
        startX += dPaint.measureText(dValue) + host.getTopMaOrBullSpaceValue();

        String jValue = "" + host.formatValue(point.getJ());
        canvas.drawText(jValue, startX, startY, jPaint);
    }

    @Override
    public void drawExtra(ChartView host, Canvas canvas, float step, float right, float lineWidth) {
        // KDJ 无额外绘制
    }

    /**
     * Applies the same size to all three legend paints.
     */
    public void setTextSize(float size) {
        kPaint.setTextSize(size);
        dPaint.setTextSize(size);
        jPaint.setTextSize(size);
    }

    @Override
    public void setTypeface(Typeface tf) {
        // A null typeface is ignored and the previous one is kept.
        if (tf != null) {
            kPaint.setTypeface(tf);
            dPaint.setTypeface(tf);
            jPaint.setTypeface(tf);
        }
    }

    /**
     * Sets the stroke width of the three legend text paints only; the line widths set in the
     * constructor stay unchanged.
     */
    public void setLineWidth(float width) {
        kPaint.setStrokeWidth(width);
        dPaint.setStrokeWidth(width);
        jPaint.setStrokeWidth(width);
    }
}
