package com.github.jalvitra.klinechart.utils;

public abstract class RocCalculator {

    /**
     * 计算变动率(ROC)
     * @param close 收盘价
     * @param rocPeriod ROC周期
     * @param maPeriod ROC的MA周期
     * @return ROC和其移动平均
     */
    public static double[][] calculate(double[] close, int rocPeriod, int maPeriod) {
        int len = close.length;
        double[] roc = new double[len];
        double[] rocMa = new double[len];

        // 计算ROC
        double sum = 0;
        for (int i = rocPeriod; i < len; i++) {
            // A zero earlier close gives Infinity or NaN.
            roc[i] = (close[i] - close[i - rocPeriod]) / close[i - rocPeriod] * 100;
            sum += roc[i];
            // The first average appears at rocPeriod+maPeriod-1, once maPeriod values are summed;
            // the earlier indices stay 0.
            if (i >= rocPeriod + maPeriod - 1) {
                rocMa[i] = sum / maPeriod;
                sum -= roc[i - maPeriod + 1];
            }
        }

        return new double[][] { roc, rocMa };
    }
}
