/*
 * Keeps the user's drawings on a ChartView as Candle beans made of ChartPoint points and turns
 * touch events into adding, selecting and dragging them. startNewBean begins a drawing and sets
 * adding; each onActionUp then appends a point at the last click, and onTouchUp ends adding once
 * the bean holds its maxPoints. During onTouchMove the touched points are collected once into
 * selectedBeans, shifted by the chart's offsets and shown under a magnifier on Android Q and
 * later. onTouchUp converts them back to time and value and clears the selection, while
 * DrawingRenderer does the painting.
 */
package chart.data;

import model.Candle;
import model.ChartPoint;
import model.DashStyle;
import model.DrawingType;
import model.LineColor;
import model.LineWidth;

import app.chart.drawing.DrawingRenderer;

import com.github.jalvitra.klinechart.utils.b;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.Magnifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChartState2 {

    public final ChartView chart;
    public final DrawingRenderer renderer;

    public boolean editing = false;
    public boolean adding = false;

    public boolean visible = true;
    public boolean snapToDate = false;
    /**
     * All drawings in paint order; an unfinished bean is removed when another is started.
     */
    public final List beans = new ArrayList<>();
    /**
     * Points being dragged, filled on the first move of a gesture and emptied in onTouchUp.
     */
    public final List selectedBeans = new ArrayList<>();

    /**
     * The bean being added or the last one hit by updateSelection; it is null until one of those
     * sets it.
     */
    public Candle selectedBean;
    /**
     * Color, width and dash style are copied onto each new bean in startNewBean.
     */
    public String color = LineColor.COLOR_1.getValue();
    public float lineWidth = LineWidth.WIDTH_1.getValue();
    public DashStyle style = DashStyle.STYLE_3;

    /**
     * Area clampY uses for new points; outside it, only the bottom edge is enforced.
     */
    public final RectF bounds = new RectF();
    public float timeLineOffset;
    /**
     * Built only on Android Q and later and left null below that, so each use sits behind the same
     * SDK check.
     */
    public Magnifier magnifier;

    public ChartState2(ChartView chart) {
        this.chart = chart;
        renderer = new DrawingRenderer(chart, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The 90 dp size and 90 dp corner radius make the magnifier round, with a 2x starting
            // zoom and the ring from createMagnifierBackground drawn over it.
            magnifier = MagnifierFactory.create(chart)
                    .setSize(chart.dp2px(90.0F), chart.dp2px(90.0F))
                    .setCornerRadius(chart.dp2px(90.0F))
                    .setOverlay(createMagnifierBackground())
                    .setInitialZoom(2f)
                    .build();
        }
    }

    /**
     * Turns each point's screen x and y into time and value through the chart's current mapping
     * and clears dragging, so positions survive later scrolling or zooming as data coordinates;
     * every element must be a ChartPoint.
     */
    public final void applyCoordinates(List list) {
        for (Object o : list) {
            ChartPoint bean = (ChartPoint) o;
            long x = chart.xToTime(bean.getX());
            float y = chart.yToValue(bean.getY());
            bean.setTime(x);
            bean.setValue(y);
            bean.setDragging(false);
        }
    }

    /**
     * Every bean is deselected, but only the first in list order that hitTest accepts is selected,
     * because the continue comes after setSelected(false). If nothing is hit, selectedBean keeps
     * its old value.
     */
    public final void updateSelection() {
        boolean hit = false;
        for (Object beanItem : beans) {
            Candle bean = (Candle) beanItem;
            bean.setSelected(false);
            if (hit) continue;
            if (hitTest(bean)) {
                hit = true;
                bean.setSelected(true);
                this.selectedBean = bean;
            }
        }
        chart.setEditDrawBean(hit);
    }

    /**
     * Inside bounds the click y is returned as is; outside, y is only capped at bounds.bottom. For
     * example, with a bottom of 500, a click at y 620 gives 500, while a click beside the bounds
     * at y 300 keeps 300.
     */
    public final float clampY() {
        if (bounds.contains((int) chart.getLastClickX(), (int) chart.getLastClickY())) {
            return chart.getLastClickY();
        }
        float y = chart.getLastClickY();
        return y > bounds.bottom ? bounds.bottom : y;
    }

    public void draw(Canvas canvas) {
        if (visible && !beans.isEmpty()) {
            renderer.drawDrawings(canvas, beans);
        }
    }

    /**
     * A point whose touch rect holds the click is dragged alone. Otherwise a click on the bean's
     * body drags the whole bean, except PARALLEL beans, which move only their first two points.
     * Locked beans get nothing, so they stay put; selectedBean must be non-null.
     */
    public final void selectBeansAtTouch() {
        selectedBeans.clear();
        if (selectedBean.isLocked()) {
            return;
        }
        List points = selectedBean.getPoints();
        Iterator iterator = points.iterator();
        while (iterator.hasNext()) {
            ChartPoint point = (ChartPoint) iterator.next();
            if (point.getTouchRect().contains(chart.getLastClickX(), chart.getLastClickY())) {
                point.setX(point.getX());
                selectedBeans.add(point);
                return;
            }
        }
        if (selectedBean.containsPoint(chart.getLastClickX(), chart.getLastClickY())) {
            if (selectedBean.getType() == DrawingType.PARALLEL) {
                selectedBeans.add((ChartPoint) points.get(0));
                selectedBeans.add((ChartPoint) points.get(1));
            } else {
                selectedBeans.addAll(points);
            }
        }
    }

    public final void clearDrawState() {
    }

    /**
     * A bean is hit if any point's touch rect contains the last click, or else if the bean's own
     * containsPoint accepts it.
     */
    public final boolean hitTest(Candle bean) {
        Iterator<ChartPoint> iterator = bean.getPoints().iterator();
        while (iterator.hasNext()) {
            ChartPoint point = iterator.next();
            if (point.getTouchRect().contains(chart.getLastClickX(), chart.getLastClickY())) {
                return true;
            }
        }
        return bean.containsPoint(chart.getLastClickX(), chart.getLastClickY());
    }

    /**
     * Ring over the magnifier: a transparent fill with a 1 dp stroke and the same 90 dp corner
     * radius.
     */
    public final GradientDrawable createMagnifierBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.TRANSPARENT);
        background.setCornerRadius(chart.dp2px(90.0F));
        background.setStroke(
                chart.dp2px(1.0F),
                b.A().N()
        );
        return background;
    }

    public void onActionDown() {
        // Tap selection runs only in edit mode and not while a bean is being placed, so taps
        // during adding leave selectedBean alone.
        if (editing && !adding) {
            updateSelection();
        }
    }

    public void onTouchMove() {
        if (!chart.isDrawMode() || selectedBean == null) {
            return;
        }
        // The selection is worked out only on the first move of a gesture, since selectedBeans
        // stays filled until onTouchUp.
        if (selectedBeans.isEmpty()) {
            selectBeansAtTouch();
        }
        moveBeans();
        chart.invalidate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showMagnifier();
        }
    }

    public void onActionUp() {
        if (adding) {
            addPoint();
        }
    }

    public void onTouchUp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The magnifier exists only on Q and later, matching the check in the constructor.
            magnifier.dismiss();
        }
        // Adding ends once the bean holds its full number of points.
        if (adding && selectedBean != null && selectedBean.getPoints().size() >= selectedBean.getMaxPoints()) {
            adding = false;

            // The offset is nonzero only for a full five-day time line that is not a K-line chart.
            // For example, a width of 1000 and fiveDaySize 3 give 1000 * (5 - 3) / 5 = 400, which
            // is subtracted from each point's x.
            if (chart.isKLine() || !chart.getShowFullTimeLine() || !chart.isFiveDay()) {
                timeLineOffset = 0;
            } else {
                timeLineOffset = chart.getWidth() * (5 - chart.getFiveDaySize()) / 5.0f;
            }
            for (ChartPoint bean : (List<ChartPoint>) selectedBean.getPoints()) {
                bean.setX(bean.getX() - timeLineOffset);
            }

            // The finished bean's points join the selection, so applyCoordinates below stores
            // their time and value.
            selectedBeans.addAll(selectedBean.getPoints());

            // When snapToDate is true, another bean of the same type is started at once, so adding
            // stays on.
            if (snapToDate) {
                startNewBean(selectedBean.getType());
            }
        }
        // Saves data coordinates for whatever was dragged or just completed, then drops the
        // selection.
        applyCoordinates(selectedBeans);
        selectedBeans.clear();
        if (editing) {
            clearDrawState();
        }
    }

    public final void showMagnifier() {
        // With nothing being dragged, the magnifier is not shown.
        if (selectedBeans.isEmpty()) {
            return;
        }

        float x = chart.getMoveX();
        float y = chart.getMoveY();

        // The magnifier's center sits at the top edge, half its width in from the right, or from
        // the left when the finger is on the right half. For example, with a chart width of 1080
        // and a magnifier width of 270, the center x is 945, or 135 when x is over 540.
        float magnifierX = chart.getWidth() - magnifier.getWidth() / 2f;
        float magnifierY = magnifier.getHeight() / 2f;

        // flip if close to right bound
        if (x > chart.getWidth() / 2f) {
            magnifierX = magnifier.getWidth() / 2f;
        }

        magnifier.show(x, y, magnifierX, magnifierY);
    }

    public final void moveBeans() {
        // Vertical lines go through moveVerticalBeans, told whether the line has only one point.
        if (selectedBean.getType() == DrawingType.VERTICAL_LINE) {
            moveVerticalBeans(selectedBean.getPoints().size() == 1);
            return;
        }
        // The for loop's update step calls moveBean on each selected point; the loop body is
        // empty.
        for (Iterator iterator = selectedBeans.iterator(); iterator.hasNext(); moveBean((ChartPoint) iterator.next())) {
        }
    }

    public final void addPoint() {
        // Taps are ignored once the bean holds its maxPoints; new points use the last click x and
        // the clamped y.
        if (selectedBean == null || selectedBean.getPoints().size() >= selectedBean.getMaxPoints()) {
            return;
        }
        float y = clampY();
        float x = chart.getLastClickX();
        selectedBean.addPoint(new ChartPoint(x, y));
    }

    public final void moveBean(ChartPoint point) {
        moveBeanTo(point, true, true);
    }

    public final void moveBeanTo(ChartPoint point, boolean shiftX, boolean shiftY) {
        float baseX;
        float baseY;
        // A screen x of exactly 0 counts as unset, so the position is rebuilt from the stored time
        // and value.
        if (point.getX() != 0.0f) {
            baseX = point.getX();
            baseY = point.getY();
        } else {
            baseX = chart.timeToX(point.getTime());
            baseY = chart.valueToY(point.getValue());
        }
        if (shiftX) {
            baseX += chart.getOffsetX();
        }
        if (shiftY) {
            baseY += chart.getOffsetY();
        }
        point.setX(baseX);
        point.setY(baseY);
        // The anchor always gets the y offset, even when shiftY is false.
        point.setAnchorY((point.getAnchorY() + chart.getOffsetY()));
        // The point stays marked as dragging until applyCoordinates clears it.
        point.setDragging(true);
    }

    public final void moveVerticalBeans(boolean shiftX) {
        // A lone selected point always moves vertically but moves horizontally only when shiftX is
        // true; several points are each moved on both axes.
        if (selectedBeans.size() == 1) {
            moveBeanTo((ChartPoint) selectedBeans.get(0), shiftX, true);
            return;
        }
        for (Iterator iterator = selectedBeans.iterator(); iterator.hasNext(); moveBean((ChartPoint) iterator.next())) {
        }
    }

    /**
     * A bean still being added is thrown out of beans; otherwise the old selection is just
     * deselected. The new bean takes the current style, width and color, becomes selectedBean, and
     * adding stays set until onTouchUp sees the bean complete.
     */
    public void startNewBean(DrawingType type) {
        if (adding) {
            if (selectedBean != null) {
                beans.remove(selectedBean);
                chart.invalidate();
            }
        } else if (selectedBean != null) {
            selectedBean.setSelected(false);
            chart.invalidate();
        }
        selectedBean = new Candle(type);
        selectedBean.setStyle(style);
        selectedBean.setLineWidth(lineWidth);
        selectedBean.setColor(color);
        beans.add(selectedBean);
        adding = true;
        chart.setEditDrawBean(true);
    }

    public boolean isEditing() {
        return editing;
    }

    public boolean isAdding() {
        return adding;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    public void setRendererBounds(int left, int top, int right, int bottom) {
        renderer.setClipBounds(left, top, right, bottom);
    }

    public void setTypeface(Typeface typeface) {
        renderer.setTypeface(typeface);
    }

}
