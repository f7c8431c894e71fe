/*
 * Renders chart drawing objects onto an Android Canvas and builds the paths used for touch
 * hit-testing. drawDrawings is the entry point: it computes scrollOffset once per pass, then for
 * each object calls applyPaintStyle to set the shared fillPaint and linePaint, and dispatches on
 * n() to one draw method. Each draw method passes its points' h() plus scrollOffset to p(), draws,
 * and passes h() minus the offset back before returning. Most draw methods also rebuild the
 * object's c() or h() paths and call setPath with hitRegion as the second argument. drawAnchor
 * writes each point's d() and e() rectangles, which the ray and trend-line code later reuse for
 * segment hit paths; the paints, hitRegion, boundsRect and polyCoords are shared and overwritten
 * on every call.
 */
package app.chart.drawing;

import chart.data.ChartView;
import chart.data.ChartState2;

import chart.model.DashStyle;
import chart.model.DrawingType;
import chart.model.Candle;
import chart.model.ChartPoint;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * Логика отрисовки графических объектов (линии, фибоначчи, каналы и т.д.).
 */
public class DrawingRenderer {

    /**
     * Fractions of the high-to-low range at which drawFibonacci places its levels; each value also
     * begins its level's label, as in "0.618(...)". The first and last entries are never used for
     * arithmetic, because those levels take the anchor values directly.
     */
    public static final float[] FIB_LEVELS = {0f, 0.236f, 0.382f, 0.5f, 0.618f, 0.786f, 1f};

    public final ChartView chartView;
    public ChartState2 state;

    // Paints
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Passed as the second argument to every setPath call that builds a hit area; setClipBounds
     * sets its rectangle.
     */
    public final Region hitRegion = new Region();
    /**
     * Scratch rectangle for Path.computeBounds, overwritten by the channel and rectangle code on
     * each call.
     */
    public final RectF boundsRect = new RectF();
    /**
     * Scratch buffer of four x,y pairs reused by buildLinkPath; its contents are only meaningful
     * right after that call.
     */
    public final float[] polyCoords = new float[8];

    public final float handleRadius;
    public final float smallRadius;

    /**
     * Recomputed at the start of each drawDrawings pass and added to point h() values only for the
     * duration of one draw method.
     */
    public float scrollOffset;

    public DrawingRenderer(ChartView chartView, ChartState2 state) {
        this.chartView = chartView;
        this.state = state;
        // Both radii are fixed at construction: handleRadius sizes the outer handle disc and the
        // width of the segment hit band, and smallRadius sizes the inner disc and the
        // horizontal-line hit band.
        handleRadius = chartView.G(8);
        smallRadius = chartView.G(3.5f);

        // Инициализация стилей для геометрии и текста
        fillPaint.setAntiAlias(true);
        // FILL_AND_STROKE lets this one paint serve both the translucent area fills and the label
        // text.
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setTextSize(chartView.G(10));
        
        linePaint.setAntiAlias(true);
        // Stroke-only; applyPaintStyle resets its color, width and dash pattern for each object.
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * With one point, only its anchor is drawn. With the full point count, the range between the
     * two points is shaded and a level line with a label is drawn at each entry of FIB_LEVELS.
     * Point 1 supplies the top price and point 0 the bottom.
     */
    public final void drawFibonacci(Canvas canvas, Candle object) {
        List<ChartPoint> pts = object.j();
        // This temporary shift is undone by the matching subtraction at the end, which runs for
        // every point count because the method has no early return.
        pts.forEach(p -> p.p(p.h() + (object.q() && state.h() ? 0 : scrollOffset)));
        if(pts.size() == 1) {
            ChartPoint zeroPoint = pts.get(0);
            drawAnchor(canvas, object.q(), zeroPoint);
        } else if(pts.size() == DrawingType.FIBONACCI.c()){
            ChartPoint p1 = pts.get(1);
            ChartPoint p2 = pts.get(0);
            // Example: priceHigh 110 and priceLow 100 give diffPrice 10, so level 0.236 is at
            // 107.64 and level 0.5 at 105. A negative diffPrice (point 1 lower than point 0)
            // simply inverts the ladder.
            float priceHigh = chartView.L0(p1.i());
            float priceLow = chartView.L0(p2.i());
            float diffPrice = priceHigh - priceLow;
            // Массив цен
            float[] prices = new float[FIB_LEVELS.length];
            for (int i = 0; i < FIB_LEVELS.length; i++) {
                if (i == 0) {
                    prices[i] = priceHigh;
                } else if (i == FIB_LEVELS.length - 1) {
                    prices[i] = priceLow;
                } else {
                    prices[i] = priceHigh - (FIB_LEVELS[i] * diffPrice);
                }
            }
            // Массив Y-координат на экране
            float[] ys = new float[prices.length];
            // The end levels reuse the points' own i() values rather than a K0 round trip, so the
            // outer lines sit exactly on the anchors.
            for (int i = 0; i < FIB_LEVELS.length; i++) {
                if (i == 0) {
                    ys[i] = p1.i();
                } else if (i == FIB_LEVELS.length - 1) {
                    ys[i] = p2.i();
                } else {
                    ys[i] = chartView.K0(prices[i]);
                }
            }
            // Заливка фона
            Path fillPath = object.c();
            fillPath.reset();
            fillPath.moveTo(p1.h(), p1.i());
            fillPath.lineTo(p2.h(), p1.i());
            fillPath.lineTo(p2.h(), p2.i());
            fillPath.lineTo(p1.h(), p2.i());
            fillPath.close();
            
            object.l().setPath(fillPath, hitRegion);
            // Low alpha is used for the background. It is raised to 255 inside the loop before the
            // labels are drawn, and the level lines use linePaint, so they are unaffected.
            fillPaint.setAlpha(26);
            canvas.drawPath(fillPath, fillPaint);
            
            // Labels are right-aligned to a margin just left of the leftmost point by subtracting
            // each label's measured width.
            float left = Math.min(p1.h(), p2.h()) - chartView.G(5);
            // Отрисовка линий и подписей
            for (int i = 0; i < ys.length; i++) {
                float y = ys[i];
                
                // Линия уровня
                canvas.drawLine(p1.h(), y, p2.h(), y, linePaint);
                
                // Подпись слева от диапазона: уровень и цена
                String label = FIB_LEVELS[i] + "(" + chartView.F0(prices[i]) + ")";
                float tw = fillPaint.measureText(label);
                
                fillPaint.setAlpha(255);
                canvas.drawText(label, left - tw, chartView.E0(y), fillPaint);
            }
            // Anchors are drawn last so the handles sit on top of the lines and the fill.
            drawAnchor(canvas, object.q(), pts.get(0));
            drawAnchor(canvas, object.q(), pts.get(1));
        }
        pts.forEach(p -> p.p(p.h() - (object.q() && state.h() ? 0 : scrollOffset)));
    }

    /**
     * Draws a line from x to the right edge of the view, with a band 2*smallRadius tall around it
     * as the hit area. An empty point list returns before any shift is applied, so no undo is
     * needed.
     */
    public final void drawHorizontalLine(Canvas canvas, Candle object) {
        List<ChartPoint> pts = object.j();
        if (pts.isEmpty()) return;

        pts.forEach(p -> p.p(p.h() + (object.q() && state.h() ? 0 : scrollOffset)));

        ChartPoint zeroPoint = pts.get(0);
        float x = zeroPoint.h();
        float y = zeroPoint.i();

        // For HORIZONTAL_LINE objects the line starts at the left edge, so only the point's i()
        // affects it.
        if(DrawingType.HORIZONTAL_LINE == object.n()) {
            x = 0;
        }

        Path path = object.h();
        path.reset();
        path.moveTo(x, y);
        path.lineTo(chartView.getWidth(), y);
        canvas.drawPath(path, linePaint);

        drawAnchor(canvas, object.q(), zeroPoint);

        // The hit band lets a touch near the thin line still select it.
        Path fillPath = object.c();
        fillPath.reset();
        fillPath.moveTo(x, y - smallRadius);
        fillPath.lineTo(x, y + smallRadius);
        fillPath.lineTo(chartView.getWidth(), y + smallRadius);
        fillPath.lineTo(chartView.getWidth(), y - smallRadius);
        fillPath.close();
        
        object.l().setPath(fillPath, hitRegion);

        pts.forEach(p -> p.p(p.h() - (object.q() && state.h() ? 0 : scrollOffset)));
    }

    /**
     * Builds the channel from the first three points: point 0 to point 1 is the base line, a
     * parallel copy is shifted vertically by an offset tied to point 2, and a dashed midline runs
     * halfway between them. Any points beyond the third are ignored.
     */
    public final void drawParallelChannel(Canvas canvas, Candle object) {
        List<ChartPoint> pts = object.j();
        if (pts.isEmpty()) return;
        pts.forEach(p -> p.p(p.h() + (object.q() && state.h() ? 0 : scrollOffset)));
        int ptsSize = pts.size();
        float[] xCor = new float[ptsSize];
        float[] yCor = new float[pts.size()];
        for (int i = 0; i < pts.size(); i++) {
            xCor[i] = pts.get(i).h();
            yCor[i] = pts.get(i).i();
        }
        Path path = object.h();
        int size = 4;
        float[] pxCoord = new float[size];
        float[] pyCoord = new float[size];
        path.reset();
        for (int i = 0; i < ptsSize; i++) {
            ChartPoint point = pts.get(i);
            // The base endpoints also become the first two corners of the fill quadrilateral.
            if(i == 0 || i == 1) {
                pxCoord[i] = xCor[i];
                pyCoord[i] = yCor[i];
                if(i == 0) {
                    path.moveTo(xCor[i], yCor[i]);
                } else {
                    path.lineTo(xCor[i], yCor[i]);
                    canvas.drawPath(path, linePaint);
                }
                drawAnchor(canvas, object.q(), point);
            }
            if(i==2) {
                path.computeBounds(boundsRect, true);
                float cx = boundsRect.centerX();
                float cy = boundsRect.centerY();
                // A zero b() means no offset has been set yet, so one is derived from point 2's
                // position and given to l(); the b() read below then supplies the offset.
                if(point.b() == 0) {
                    float distAC = GeometryUtil.distance(new PointF(xCor[0], yCor[0]), new PointF(xCor[2], yCor[2]));
                    float distBC = GeometryUtil.distance(new PointF(xCor[1], yCor[1]), new PointF(xCor[2], yCor[2]));
                    float centerDist = GeometryUtil.distance(new PointF(cx,cy), new PointF(xCor[2], yCor[2]));

                    // The offset is the smallest of the three distances, negated when point 2 is
                    // above the centre. Example: a base from (0,100) to (100,100) and point 2 at
                    // (50,60) give end distances of about 64 and a centre distance of 40, so the
                    // offset is 40. Because 60 is above 100 it becomes -40, which puts the
                    // parallel line at y 60 and the dashed midline at y 80.
                    float offsetDistance = Math.min(distAC, Math.min(distBC, centerDist));

                    if(yCor[2] < cy) {
                        offsetDistance = -offsetDistance;
                    }
                    point.l(offsetDistance);

                    canvas.drawPath(path, linePaint);
                }
                // The offset is purely vertical, so the second line keeps the base line's slope
                // whatever its direction.
                float offset = point.b();
                path.reset();
                path.moveTo(xCor[0], yCor[0] + offset);
                path.lineTo(xCor[1], yCor[1] + offset);
                canvas.drawPath(path, linePaint);
                path.computeBounds(boundsRect, true);
                cx = boundsRect.centerX();
                cy = boundsRect.centerY();
                // The third point is moved onto the centre of the parallel line, so its handle
                // rides that line instead of staying where it was placed.
                point.p(cx);
                point.q(cy);
                drawAnchor(canvas, object.q(), point);

                path.reset();
                path.moveTo(xCor[0], yCor[0] + offset/2.f);
                path.lineTo(xCor[1], yCor[1] + offset/2.f);
                // The dash effect is swapped in only for the midline and the previous effect is
                // then restored, so later strokes keep the style set by applyPaintStyle.
                PathEffect oldEffect = linePaint.getPathEffect();
                linePaint.setPathEffect(new DashPathEffect(new float[]{chartView.G(3), chartView.G(3)}, 0f));
                canvas.drawPath(path, linePaint);
                linePaint.setPathEffect(oldEffect);

                // Corners 2 and 3 run back along the offset line in reverse order, so the
                // quadrilateral's edges do not cross.
                pxCoord[2] = xCor[1];
                pyCoord[2] = yCor[1] + offset;
                pxCoord[3] = xCor[0];
                pyCoord[3] = yCor[0] + offset;

            }
        }
        // The fill and hit area are built only once enough points exist; before that, unset
        // corners would still hold zeros.
        if (pts.size() >= DrawingType.PARALLEL.c()) {
            Path fillPath = object.c();
            fillPath.reset();
            for(int i=0; i<size; i++) {
                if(i == 0) {
                    fillPath.moveTo(pxCoord[i], pyCoord[i]);
                } else {
                    fillPath.lineTo(pxCoord[i], pyCoord[i]);
                }
            }
            fillPath.close();
            object.l().setPath(fillPath, hitRegion);
            fillPaint.setAlpha(26);
            canvas.drawPath(fillPath, fillPaint);
        }
        pts.forEach(p -> p.p(p.h() - (object.q() && state.h() ? 0 : scrollOffset)));
    }

    /**
     * Draws through the given points and, once a third point exists, closes the shape with a
     * fourth vertex that makes opposite sides parallel.
     */
    public final void drawParallelogram(Canvas canvas, Candle object) {
        List<ChartPoint> pts = object.j();
        if (pts.isEmpty()) return;

        pts.forEach(p -> p.p(p.h() + (object.q() && state.h() ? 0 : scrollOffset)));

        Path path = object.h();
        path.reset();

        for (int i=0; i<pts.size(); i++) {
            ChartPoint point = pts.get(i);
            if(i==0) {
                path.moveTo(point.h(), point.i());
            } else {
                path.lineTo(point.h(), point.i());
            }
            if(i==2) {
                // The fourth vertex is point 0 plus the vector from point 1 to point 2; for
                // example, p0 (0,0), p1 (10,0) and p2 (15,5) give (5,5).
                path.lineTo(pts.get(0).h() + (pts.get(2).h() - pts.get(1).h()),
                        pts.get(0).i() + (pts.get(2).i() - pts.get(1).i()));
                path.close();
                // The hit area is assigned only when the shape closes; with fewer than three
                // points, setPath is not called.
                object.l().setPath(path, hitRegion);
           }
        }
 
        canvas.drawPath(path, linePaint);
        for(ChartPoint point : pts) {
            drawAnchor(canvas, object.q(), point);
        }
        pts.forEach(p -> p.p(p.h() - (object.q() && state.h() ? 0 : scrollOffset)));
    }

    /**
     * Draws from point 0 through point 1 and on for twice the view width past point 1, so the ray
     * runs off screen.
     */
    public final void drawRay(Canvas canvas, Candle object) {
        List<ChartPoint> pts = object.j();
        if (pts.isEmpty()) return;
        
        // Применяем scrollOffset
        pts.forEach(p -> p.p(p.h() + (object.q() && state.h() ? 0 : scrollOffset)));
        
        if (pts.size() <= 1) {
            // Отрисовка "вишенки" для создаваемого луча (когда точек еще меньше 2)
            drawAnchor(canvas, object.q(), pts.get(0));
            // This early return must undo the scroll shift itself, since it skips the subtraction
            // at the end.
            pts.forEach(p -> p.p(p.h() - (object.q() && state.h() ? 0 : scrollOffset)));
            return;
        }

        ChartPoint p1 = pts.get(0);
        ChartPoint p2 = pts.get(1);

        // Вектор направления от p1 к p2
        float dx = p2.h() - p1.h();
        float dy = p2.i() - p1.i();
        
        // Длина вектора
        double len = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
        
        // Продлеваем на две ширины экрана
        int extendLen = chartView.getWidth() * 2;
        // The end point is point 1 plus the unit direction times extendLen. Example: p1 (0,0), p2
        // (30,40) and width 1000 give len 50, extendLen 2000 and an end point of (1230,1640).
        float ex = (float) (p2.h() + dx / len * extendLen);
        float ey = (float) (p2.i() + dy / len * extendLen);

        // Рисуем
        Path path = object.h();
        path.reset();
        path.moveTo(p1.h(), p1.i());
        path.lineTo(ex, ey);
        canvas.drawPath(path, linePaint);
        
        // Прямоугольник конца луча для построения области попадания
        RectF cR = p2.e();
        // Point 2's e() rectangle is temporarily set to a small square at the far end, so the
        // segment hit path covers the whole drawn ray. The drawAnchor loop below then resets it
        // around point 2, which is why this order matters.
        cR.set(ex - smallRadius, ey - smallRadius, ex + smallRadius, ey + smallRadius);

        List<RectF> coords = new ArrayList<>();
        coords.add(p1.e());
        coords.add(cR);
        updateSegmentPaths(object, coords);

        for(int i=0; i<pts.size(); i++) {
            drawAnchor(canvas, object.q(), pts.get(i));
        }

        // Возвращаем исходные координаты (вычитаем смещение)
        pts.forEach(p -> p.p(p.h() - (object.q() && state.h() ? 0 : scrollOffset)));
    }

    /**
     * Draws the same line and hit band as drawHorizontalLine, plus a price label just above and
     * left of the start, made by F0 from O0 of the line's i().
     */
    public final void drawPriceLine(Canvas canvas, Candle object) {
        List<ChartPoint> pts = object.j();
        if (pts.isEmpty()) return;

        pts.forEach(p -> p.p(p.h() + (object.q() && state.h() ? 0 : scrollOffset)));

        ChartPoint zeroPoint = pts.get(0);
        float x = zeroPoint.h();
        float y = zeroPoint.i();

        if(DrawingType.HORIZONTAL_LINE == object.n()) {
            x = 0;
        }

        Path path = object.h();
        path.reset();
        path.moveTo(x, y);
        path.lineTo(chartView.getWidth(), y);
        canvas.drawPath(path, linePaint);

        drawAnchor(canvas, object.q(), zeroPoint);

        Path fillPath = object.c();
        fillPath.reset();
        fillPath.moveTo(x, y - smallRadius);
        fillPath.lineTo(x, y + smallRadius);
        fillPath.lineTo(chartView.getWidth(), y + smallRadius);
        fillPath.lineTo(chartView.getWidth(), y - smallRadius);
        fillPath.close();
        
        object.l().setPath(fillPath, hitRegion);

        // This label is drawn with fillPaint at whatever alpha the previous fill or handle left
        // it.
        String label = chartView.F0(chartView.O0(y));
        canvas.drawText(label, x - chartView.G(2), y - chartView.G(4), fillPaint);

        pts.forEach(p -> p.p(p.h() - (object.q() && state.h() ? 0 : scrollOffset)));
    }

    /**
     * Builds one hit path per consecutive pair of rectangles and hands it to m(i); fewer than two
     * rectangles produce none. The same c() path instance is reset and rebuilt for each pair, so
     * m(i) receives it in its state at that iteration.
     */
    public final void updateSegmentPaths(Candle obj, List<RectF> coords) {
        if(coords.size() < 2) {
            return;
        }
        for(int i=0; i< coords.size()-1; i++) {
            Path path = obj.c();
            path = buildLinkPath(path, coords.get(i), coords.get(i+1));
            obj.m(i).setPath(path, hitRegion);
        }
    }

    /**
     * Returns a band handleRadius wide around the segment between the two rectangles' centres,
     * built in the supplied path, which is reset and returned. The band is first laid out
     * horizontally from the first centre with length equal to the centre distance, and each corner
     * is then rotated about that centre by the segment angle.
     */
    public final Path buildLinkPath(Path path, RectF c1, RectF c2) {

        float cx1 = c1.centerX();
        float cy1 = c1.centerY();
        float cx2 = c2.centerX();
        double dy = c2.centerY() - cy1;
        double dx = cx2 - cx1;

        double angle = Math.atan2(dy, dx);
        float len = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float w = handleRadius / 2;

        // Горизонтальная полоса от центра первой точки длиной до второй,
        // затем поворот вокруг центра первой точки на угол между точками
        polyCoords[0] = cx1;
        polyCoords[1] = cy1 - w;
        polyCoords[2] = len + cx1;
        polyCoords[3] = polyCoords[1];
        polyCoords[4] = polyCoords[2];
        polyCoords[5] = w + cy1;
        polyCoords[6] = cx1;
        polyCoords[7] = polyCoords[5];

        // A standard 2D rotation about (cx1, cy1). Example: centres (0,0) and (0,10) with
        // handleRadius 8 give w 4 and an angle of pi/2, so cos is 0 and sin is 1, and corner
        // (10,-4) becomes (4,10).
        for (int i = 0; i < polyCoords.length; i += 2) {
            float px = polyCoords[i];
            float py = polyCoords[i + 1];
            polyCoords[i] = cx1 + (px - cx1) * cos - (py - cy1) * sin;
            polyCoords[i + 1] = (px - cx1) * sin + cy1 + (py - cy1) * cos;
        }
        path.reset();
        path.moveTo(polyCoords[0], polyCoords[1]);
        path.lineTo(polyCoords[2], polyCoords[3]);
        path.lineTo(polyCoords[4], polyCoords[5]);
        path.lineTo(polyCoords[6], polyCoords[7]);
        path.close();
        return path;
   }

    /**
     * Draws a polyline through all points in order with no minimum count; an empty list gives an
     * empty path and no segment hit paths.
     */
    public final void drawTrendLine(Canvas canvas, Candle object) {
        List<ChartPoint> pts = object.j();
        Path path = object.h();
        path.reset();
        pts.forEach(p -> p.p(p.h() + (object.q() && state.h() ? 0 : scrollOffset)));
        for (int i=0; i<pts.size(); i++) {
            ChartPoint point = pts.get(i);
            float x = point.h();
            float y = point.i();
            if(i==0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }

        canvas.drawPath(path, linePaint);
        List<RectF> coords = new ArrayList<>();
        // drawAnchor refreshes each e() rectangle before it is collected, so the segment hit paths
        // match this frame's positions.
        for (ChartPoint p : pts) {
            drawAnchor(canvas, object.q(), p);
            coords.add(p.e());
        }

        updateSegmentPaths(object, coords);
        pts.forEach(p -> p.p(p.h() - (object.q() && state.h() ? 0 : scrollOffset)));
    }

    /**
     * Only the bounding box of the points is used, so two opposite corners in any order give the
     * same axis-aligned rectangle. For example, (10,20) and (50,5) give left 10, top 5, right 50
     * and bottom 20.
     */
    public final void drawRectangle(Canvas canvas, Candle object) {
        List<ChartPoint> pts = object.j();
        if (pts.isEmpty()) return;
        
        pts.forEach(p -> p.p(p.h() + (object.q() && state.h() ? 0 : scrollOffset)));
        
        Path path = object.h();
        path.reset();

        for (int i=0; i<pts.size(); i++) {
            ChartPoint point = pts.get(i);
            float x = point.h();
            float y = point.i();
            if(i==0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
                path.close();

            }
        }
        path.computeBounds(boundsRect, true);
        Path fillPath = object.c();
        fillPath.reset();
        fillPath.moveTo(boundsRect.left, boundsRect.top);
        fillPath.lineTo(boundsRect.left, boundsRect.bottom);
        fillPath.lineTo(boundsRect.right, boundsRect.bottom);
        fillPath.lineTo(boundsRect.right, boundsRect.top);
        fillPath.close();

        // The box is drawn with linePaint only, so it is outlined without a fill, and it also
        // serves as the hit area.
        canvas.drawPath(fillPath, linePaint);
        object.l().setPath(fillPath, hitRegion);

        for(int i=0; i<pts.size(); i++) {
            drawAnchor(canvas, object.q(), pts.get(i));
        }

        pts.forEach(p -> p.p(p.h() - (object.q() && state.h() ? 0 : scrollOffset)));
    }

    /**
     * Passes point 0's h() to p() on every later point before delegating, so the line drawn is
     * vertical. This happens before the scroll shift, so all points move by the same offset, and
     * unlike the shift these writes are not undone afterwards.
     */
    public final void drawVerticalLine(Canvas canvas, Candle object) {
        List<ChartPoint> pts = object.j();
        float x = 0;
        for(int i=0; i<pts.size(); i++) {
            ChartPoint p = pts.get(i);
            if(i==0) {
                x = p.h();
            } else {
                p.p(x);
            }
        }
        drawTrendLine(canvas, object); // Вертикальная после модификации — это просто линия
    }

    /**
     * Always updates both rectangles around the point, handleRadius in d() and smallRadius in e(),
     * even when the object is not selected, because the segment hit paths and the handle drawing
     * read them. The handle itself is drawn only for selected objects.
     */
    public final void drawAnchor(Canvas canvas, boolean selected, ChartPoint point) {
        float cx = point.h();
        float cy = point.i();
        RectF bR = point.d();
        bR.set(cx - handleRadius, cy - handleRadius, cx + handleRadius, cy + handleRadius);
        
        RectF cR = point.e();
        cR.set(cx - smallRadius, cy - smallRadius, cx + smallRadius, cy + smallRadius);
        if(selected) {
            drawHandle(canvas, point);
        }
    }

    /**
     * Draws the outer disc faint, then the inner disc opaque, and leaves fillPaint's alpha at 255.
     */
    public final void drawHandle(Canvas canvas, ChartPoint point) {
        fillPaint.setAlpha(41);
        canvas.drawArc(point.d(), 0, 360, true, fillPaint);
        fillPaint.setAlpha(255);
        canvas.drawArc(point.e(), 0, 360, true, fillPaint);
    }

    /**
     * Must run before each object's draw method, since every draw method uses the shared paints.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. The dash
     * pattern has two intervals, from style.d() and style.c(), each passed through G, with zero
     * phase.
     */
    public final void applyPaintStyle(Candle obj) {
        fillPaint.setColor(Color.parseColor(obj.i()));
        linePaint.setColor(Color.parseColor(obj.i()));
        linePaint.setStrokeWidth(chartView.G(obj.e()));
        DashStyle style = obj.d();
        linePaint.setPathEffect(new DashPathEffect(new float[] {chartView.G(style.d()), chartView.G(style.c())}, 0f));
    }

    /**
     * The four ints go to Region.set as left, top, right and bottom, in that order.
     */
    public void setClipBounds(int width, int height, int visibleWidth, int visibleHeight) {
        hitRegion.set(width, height, visibleWidth, visibleHeight);
    }

    public void drawDrawings(Canvas canvas, List<Candle> drawings) {
        if (!chartView.k1() && chartView.getShowFullTimeLine() && chartView.m1()) {
            // Example: a width of 1000 and getFiveDaySize of 3 give 1000*2/5 = 400; when the
            // condition fails, the offset is 0 for the whole pass.
            scrollOffset = chartView.getWidth() * (5 - chartView.getFiveDaySize()) / 5f;
        } else {
            scrollOffset = 0;
        }
        for (int i = 0; i < drawings.size(); i++) {
            chartView.w(drawings.get(i).j());
            applyPaintStyle(drawings.get(i));
            DrawingType type = drawings.get(i).n();
            // Types without a case are skipped and draw nothing.
            switch (type) {
                    case TREND_LINE:
                        drawTrendLine(canvas, drawings.get(i));
                        break;
                    case HORIZONTAL_LINE:
                        drawHorizontalLine(canvas, drawings.get(i));
                        break;
                    case VERTICAL_LINE:
                        drawVerticalLine(canvas, drawings.get(i));
                        break;
                    case RECTANGLE:
                        drawRectangle(canvas, drawings.get(i));
                        break;
                    case FIBONACCI:
                        drawFibonacci(canvas, drawings.get(i));
                        break;
                    case PRICE_LINE:
                        drawPriceLine(canvas, drawings.get(i));
                        break;
                    case RAY:
                        drawRay(canvas, drawings.get(i));
                        break;
                    case PARALLEL:
                        drawParallelChannel(canvas, drawings.get(i));
                        break;
                case PARALLELOGRAM:
                        drawParallelogram(canvas, drawings.get(i));
                        break;
                // Wave patterns are drawn as plain polylines through their points.
                case THREE_WAVES:
                case FIVE_WAVES:
                    drawTrendLine(canvas, drawings.get(i));
                    break;
                }
        }
    }

    /**
     * Only fillPaint takes the typeface, since it is the only paint that draws text.
     */
    public void setTypeface(Typeface type) {
        fillPaint.setTypeface(type);
    }
}
