/*
 * Computes the straight-line distance between two PointF positions; for example, (0,0) to (3,4)
 * gives 5.
 */
package app.chart.drawing;

import android.graphics.PointF;

/**
 * Point distance math functions
 *
 */
public abstract class PointMath {

    public static float distance(PointF start, PointF end) {
        return (float) Math.sqrt(Math.pow(end.x - start.x, 2.0D) + Math.pow(end.y - start.y, 2.0D));
    }
}
