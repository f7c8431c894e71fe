/*
 * Computes the Commodity Channel Index. It takes the typical price, its n-bar simple average and
 * the mean absolute deviation from that average, then returns (tp - ma) / (0.015 * md). Indices
 * below n - 1 stay 0, and each window is summed again in full.
 */
package com.github.jalvitra.klinechart.utils;

public abstract class CciCalculator {

    public static double[] calculate(double[] high, double[] low, double[] close, int n) {
        int len = close.length;
        double[] tp = new double[len];
        double[] ma = new double[len];
        double[] md = new double[len];
        double[] cci = new double[len];

        // 计算典型价格
        for (int i = 0; i < len; i++) {
            tp[i] = (high[i] + low[i] + close[i]) / 3;
        }

        // 计算简单移动平均
        for (int i = n - 1; i < len; i++) {
            double sum = 0;
            for (int j = i - n + 1; j <= i; j++) {
                sum += tp[j];
            }
            ma[i] = sum / n;
        }

        // 计算平均偏差
        for (int i = n - 1; i < len; i++) {
            double sum = 0;
            for (int j = i - n + 1; j <= i; j++) {
                // Every price in the window is measured against the average of the window that
                // ends at i.
                sum += Math.abs(tp[j] - ma[i]);
            }
            md[i] = sum / n;
        }

        // 计算CCI
        double constant = 0.015;
        for (int i = n - 1; i < len; i++) {
            cci[i] = (tp[i] - ma[i]) / (constant * md[i]);
        }

        return cci;
    }
}
