/*
 * Builds on-balance volume, adding each bar's volume when the close rises and subtracting it when
 * the close falls. It also keeps an maPeriod moving average with a running sum; obv[0] is 0 and
 * never enters that sum.
 */
package com.github.jalvitra.klinechart.utils;

public abstract class ObvCalculator {

    public static double[][] calculate(double[] close, double[] volume, int maPeriod) {
        int len = close.length;
        double[] obv = new double[len];
        double[] obvMa = new double[len];

        double sum = 0;

        for (int i = 1; i < len; i++) {
            if (close[i] > close[i - 1]) {
                obv[i] = obv[i - 1] + volume[i];
            } else if (close[i] < close[i - 1]) {
                obv[i] = obv[i - 1] - volume[i];
            } else {
                obv[i] = obv[i - 1];
            }
            sum += obv[i];
            // The first average at index maPeriod covers indices 1..maPeriod.
            if (i >= maPeriod) {
                obvMa[i] = sum / maPeriod;
                // Drops the oldest value so that only maPeriod - 1 values remain before the next
                // one is added.
                sum -= obv[i - maPeriod + 1];
            }
        }

        return new double[][] { obv, obvMa };
    }
}
