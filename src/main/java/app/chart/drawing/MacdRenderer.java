/*
 * Draws the MACD indicator: DIF and DEA as two polylines, the MACD value as one histogram bar per
 * point, and a legend of the current values. draw extends the two persistent LineSeriesPath
 * objects by one vertex per call. drawBetween paints a bar for the right-hand point of each pair,
 * centered on an x position, sized by mBarWidth and measured from the y of zero. getMaxValue and
 * getMinValue return the extremes of the three values of one point.
 */
package app.chart.drawing;

import chart.data.ChartView;

import render.IndicatorRenderer;

import model.LineSeriesPath;
import model.MacdPoint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import com.github.jalvitra.klinechart.utils.ColorConfig;

import java.util.ArrayList;
import java.util.List;

public class MacdRenderer implements IndicatorRenderer {

    public Paint fillPupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);   // 涨柱
    public Paint fillPdownPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 跌柱
    public Paint macdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);      // MACD 文字色
    public Paint deaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint difPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineSeriesPath difSmooth = new LineSeriesPath();
    public LineSeriesPath deaSmooth = new LineSeriesPath();

    /**
     * Full bar width in pixels. It stays 0 until setBarWidth is called, and drawBars uses half of
     * it on each side of the center.
     */
    public float mBarWidth = 0f;

    public MacdRenderer(ChartView host) {
        host.getContext();

        // DIF 线
        difSmooth.setLineWidth(1);
        // Masking with 0xFFFFFF keeps only the RGB bits, which are formatted as six hex digits
        // because the line color takes a string. For example, 0xFF1E90FF becomes #1E90FF, dropping
        // the alpha.
        difSmooth.setColor(String.format("#%06X", (0xFFFFFF & ColorConfig.getInstance().getBlueDeep())));

        // DEA 线
        deaSmooth.setLineWidth(1);
        deaSmooth.setColor(String.format("#%06X", (0xFFFFFF & ColorConfig.getInstance().getOrangeBrown())));
    }

    @Override
    public float getMaxValue(Object dataPoint) {
        return maxValue((MacdPoint) dataPoint);
    }

    @Override
    public float getMinValue(Object dataPoint) {
        return minValue((MacdPoint) dataPoint);
    }

    @Override
    public void draw(Object dataPoint, Canvas canvas, ChartView host, float step, boolean animating, boolean refresh) {
        drawMacdLines((MacdPoint) dataPoint, canvas, host, step, animating, refresh);
    }

    @Override
    public void drawBetween(Object leftPoint, Object rightPoint, float step, float stepLeft,
                            Canvas canvas, ChartView host, int visibleIndex, boolean refresh, float visibleWidth) {
        // 绘制 MACD 柱
        drawBarBetween((MacdPoint) leftPoint, (MacdPoint) rightPoint, step, stepLeft, canvas, host, visibleIndex, refresh, visibleWidth);
    }

    @Override
    public void drawFill(ChartView host, Canvas canvas, Path path, float start, float stop) {
        // 不需要填充
    }

    /**
     * Largest of MACD, DIF and DEA: MACD -0.5, DIF 1.2 and DEA 0.8 give 1.2, and minValue gives
     * -0.5.
     */
    public float maxValue(MacdPoint macdPoint) {
        return Math.max(
                macdPoint.getMacd(),
                Math.max(macdPoint.getDif(), macdPoint.getDea()
                ));
    }

    public float minValue(MacdPoint macdPoint) {
        return Math.min(
                macdPoint.getMacd(),
                Math.min(macdPoint.getDif(), macdPoint.getDea()
                ));
    }

    /**
     * Draw the MACD line series.
     *
     * @param nextStep  next x position
     * @param animating reset all paths before drawing
     * @param refresh   draw the paths on the canvas
     */
    public void drawMacdLines(MacdPoint macdPoint, Canvas canvas, ChartView host,
                              float nextStep, boolean animating, boolean refresh) {
        // Animating resets both lines so that the next vertex of each starts a new polyline.
        if (animating) {
            difSmooth.setFirst(true);
            deaSmooth.setFirst(true);
            difSmooth.getPath().reset();
            deaSmooth.getPath().reset();
        }

        drawSeries(difSmooth, nextStep, macdPoint.getDif(), host);
        drawSeries(deaSmooth, nextStep, macdPoint.getDea(), host);

        // The paths grow on every call but are only stroked when refresh is true.
        if (refresh) {
            host.drawPath(canvas, difSmooth);
            host.drawPath(canvas, deaSmooth);
        }

        host.drawIndicatorName(canvas, "MACD");
    }

    /**
     * Unlike the KDJ series, a zero value is still plotted here, so each call adds a vertex to the
     * line passed in, whichever of the two it is.
     */
    private void drawSeries(LineSeriesPath difSmooth, float xStep, float value, ChartView host) {
        if (difSmooth.isFirst()) {
            difSmooth.getPath().moveTo(xStep, host.getYPosition("MACD", value));
            difSmooth.setFirst(false);
        } else {
            difSmooth.getPath().lineTo(xStep, host.getYPosition("MACD", value));
        }
    }

    public void drawBarBetween(MacdPoint leftPoint, MacdPoint rightPoint, float nextStep, float stepLeft,
                               Canvas canvas, ChartView host, int record, boolean animating, float refresh) {
        // Only the right point's MACD value is used, and the bar is centered at stepLeft;
        // leftPoint and nextStep do not affect it.
        drawBars(canvas, host, stepLeft, rightPoint.getMacd());
    }

    public final void drawBars(Canvas canvas, ChartView host, float nextStep, float value) {
        // Bar colors are read again from ColorConfig for every bar.
        fillPupPaint.setColor(ColorConfig.getInstance().getRiseColor());     // 涨柱
        fillPdownPaint.setColor(ColorConfig.getInstance().getFallColor());

        final float y = host.getYPosition("MACD", value);
        final float maxVal = mBarWidth / 2;
        final float mid = host.getYPosition("MACD", 0);
        // Positive values use the rise paint with a rectangle from y to the zero line mid; zero
        // and negative values use the fall paint from mid to y. With mBarWidth 8 and a center of
        // 100, the bar spans 96 to 104.
        if (value > 0) {
            canvas.drawRect(nextStep - maxVal, y, nextStep + maxVal, mid, fillPupPaint);
        } else {
            canvas.drawRect(nextStep - maxVal, mid, nextStep + maxVal, y, fillPdownPaint);
        }
    }

    public void setTextSize(float size) {
        deaPaint.setTextSize(size);
        macdPaint.setTextSize(size);
        difPaint.setTextSize(size);
    }

    @Override
    public void setTypeface(Typeface tf) {
        if (tf != null) {
            difPaint.setTypeface(tf);
            deaPaint.setTypeface(tf);
            macdPaint.setTypeface(tf);
        }
    }

    /**
     * Applies the width to the three legend text paints only, not to the DIF and DEA lines.
     */
    public void setStrokeWidth(float width) {
        deaPaint.setStrokeWidth(width);
        macdPaint.setStrokeWidth(width);
        difPaint.setStrokeWidth(width);
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    /**
     * Draw the text indicator value in the chart.
     */
    @Override
    public void drawText(Canvas canvas, ChartView host, int position, float startX, float startY) {
        MacdPoint point = (MacdPoint) host.getEntry(position);
        macdPaint.setColor(ColorConfig.getInstance().getMagentaLine());
        deaPaint.setColor(ColorConfig.getInstance().getCyanLine());
        difPaint.setColor(ColorConfig.getInstance().getYellowLine());

        // Strings and paints are paired by index: the label uses the host text paint, the MACD
        // text uses difPaint, the DEA value uses macdPaint and the DIF value uses deaPaint, so
        // each item shows the color given to that paint above.
        List<Paint> paintList = new ArrayList<>();
        paintList.add(host.getTextPaint());
        paintList.add(difPaint);
        paintList.add(macdPaint);
        paintList.add(deaPaint);

        List<String> child = new ArrayList<>();
        child.add(point.getLabel());
        child.add("MACD:" + host.formatValue(point.getMacd()));
        child.add("" + host.formatValue(point.getDea()));
        child.add("" + host.formatValue(point.getDif()));
        for (int i = 0; i < child.size(); i++) {
            Paint paint = paintList.get(i);
            String value = child.get(i);
            canvas.drawText(value, startX, startY, paint);
            startX += paint.measureText(value) + host.getTopMaOrBullSpaceValue();

            // 下一项超出图表宽度时换行
            if (i + 1 < child.size()) {
                // Item i+1 is measured with the current item's paint. If it would end past the
                // chart width, the row wraps to an x of 4 dp, and y moves down by one line height
                // of difPaint.
                final int width = host.getChartWidth();
                final String nextValue = child.get(i + 1);
                final float nextLength = paint.measureText(nextValue);
                if (nextLength + startX > width) {
                    startX = host.dpToPx(4);
                    startY += host.getLineHeight(difPaint);
                }
            }
        }
    }

    @Override
    public void drawExtra(ChartView host, Canvas canvas, float step, float right, float lineWidth) {
        // MACD 无额外绘制
    }
}
