/*
 * Computes parabolic SAR over parallel high/low arrays in one pass, starting in an uptrend at
 * index 0. On each bar the trend either continues, with SAR moving toward the current extreme
 * point by the acceleration factor, or reverses when price crosses the previous SAR. highEp, lowEp
 * and currentAf carry state between bars, and only the SAR array is returned.
 */
package com.github.jalvitra.klinechart.utils;

public abstract class SarCalculator {
    public static double[] calculate(double[] high, double[] low, double step, double max, double initSar) {
        int length = high.length;
        double[] sar = new double[length];
        double[] trend = new double[length];
        double[] ep = new double[length];

        // 上涨趋势与下跌趋势各自的极点
        double lowEp = 0.0;
        double currentAf = step;
        double highEp = 0.0;

        for (int i = 0; i < length; i++) {

            if (i == 0) {
                // 第一根K线初始化
                trend[i] = 1; // 初始为上升趋势
                // -1 is the value IndicatorParams.getSarParams returns when no start value is
                // configured.
                if (initSar != -1) {
                    sar[i] = initSar; // 根据用户配置设置初始SAR值
                } else {
                    sar[i] = low[i]; // 默认使用最低价作为初始SAR值
                }
                highEp = high[i]; // 上涨极点初始为最高价
                lowEp = low[i]; // 下跌极点初始为最低价
            } else {
                // 趋势判断
                if (trend[i - 1] == 1) { // 上涨趋势
                    // A touch counts: a low equal to the previous SAR already reverses the trend.
                    if (low[i] <= sar[i - 1]) { // 趋势反转
                        trend[i] = -1;
                        sar[i] = highEp; // 新SAR为之前的EP
                        lowEp = low[i]; // 新EP为当前最低价
                        currentAf = step; // AF重置为初始值
                    } else {
                        trend[i] = 1;
                        // Example: a previous SAR of 100, highEp of 110 and AF of 0.02 give 100.2.
                        // The extreme used here is the one from before this bar's high is checked.
                        sar[i] = sar[i - 1] + currentAf * (highEp - sar[i - 1]);
                        // SAR may not rise above the previous bar's low, and only one bar back is
                        // checked.
                        sar[i] = (sar[i] > low[i - 1]) ? low[i - 1] : sar[i];
                        if (highEp < high[i]) {
                            ep[i] = high[i]; // 新极点
                            // AF grows by step with each new extreme and is capped at max; with
                            // 0.02 and 0.2 it reaches the cap after nine new highs.
                            currentAf += step; // 增加加速因子
                            if (currentAf > max)
                                currentAf = max;
                            highEp = high[i]; // 更新当前极点
                        } else {
                            ep[i] = highEp; // 继续使用之前的极点
                        }
                    }
                } else { // 下跌趋势
                    if (high[i] >= sar[i - 1]) { // 趋势反转
                        trend[i] = 1;
                        sar[i] = lowEp; // 新SAR为之前的EP
                        highEp = high[i]; // 新EP为当前最高价
                        currentAf = step; // AF重置为初始值
                    } else {
                        trend[i] = -1;
                        sar[i] = sar[i - 1] + currentAf * (lowEp - sar[i - 1]);
                        // Mirror of the uptrend: SAR may not fall below the previous bar's high.
                        sar[i] = (sar[i] < high[i - 1]) ? high[i - 1] : sar[i];
                        if (lowEp > low[i]) {
                            ep[i] = low[i]; // 新极点
                            currentAf += step; // 增加加速因子
                            if (currentAf > max)
                                currentAf = max;
                            lowEp = low[i]; // 更新当前极点
                        } else {
                            ep[i] = lowEp; // 继续使用之前的极点
                        }
                    }
                }
            }
        }


        return sar;
    }
}
