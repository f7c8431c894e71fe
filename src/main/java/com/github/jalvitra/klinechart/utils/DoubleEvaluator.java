/*
 * Linear interpolation between two Double values for Android property animation; a fraction of
 * 0.25 from 10 to 30 gives 15.
 */
package com.github.jalvitra.klinechart.utils;

import android.animation.TypeEvaluator;

public class DoubleEvaluator implements TypeEvaluator {
    public Double interpolate(float fraction, Double startValue, Double endValue) {
        double startDouble = (double) startValue;
        return startDouble + (fraction * (endValue - startDouble));
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Arguments that are not Double throw ClassCastException at these casts.
        return interpolate(fraction, (Double) startValue, (Double) endValue);
    }
}
