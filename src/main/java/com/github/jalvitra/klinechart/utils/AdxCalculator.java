/*
 * Computes +DI, -DI, ADX and ADXR from parallel high/low/close arrays in one forward pass. From
 * index 1, each bar yields a true range and a directional movement. These are averaged over
 * diPeriod, first with a plain mean and then with smooth, to give the DI lines and DX. DX is
 * averaged the same way over adxPeriod to give ADX, and ADXR averages two ADX values. Every output
 * array has high.length entries and stays 0 before its first valid index.
 */
package com.github.jalvitra.klinechart.utils;

public abstract class AdxCalculator {

    public static class AdxResult {
        public double[] plusDi; // +DI
        public double[] minusDi; // -DI
        public double[] adx; // ADX
        public double[] adxr; // ADXR

        public double[] getAdx() {
            return adx;
        }

        public double[] getAdxr() {
            return adxr;
        }

        public double[] getMinusDi() {
            return minusDi;
        }

        public double[] getPlusDi() {
            return plusDi;
        }
    }

    /**
     * Wilder smoothing: prev 10, current 24 and period 14 give (130 + 24) / 14 = 11.
     */
    public static double smooth(double prev, double current, int period) {
        return (prev * (period - 1) + current) / period;
    }

    /**
     * 计算ADX和DMI指标
     *
     * @param high           最高价数组
     * @param low            最低价数组
     * @param close          收盘价数组
     * @param diPeriod       DI周期（通常14）
     * @param adxPeriod      ADX周期（通常14）
     * @return ADX计算结果（包含+DI、-DI、ADX、ADXR）
     */
    public static AdxResult calculateAdx(
            double[] high, double[] low, double[] close,
            int diPeriod, int adxPeriod) {

        // First ADX index: DI starts at diPeriod and ADX needs adxPeriod DX values, so periods of
        // 14 and 14 give 27.
        int lastValidIndex = diPeriod + adxPeriod - 1;
        // Chosen so that adx[i - diPeriod + 1] at this index is the first ADX; periods of 14 and
        // 14 give 40, which looks back to 27.
        int adxrStart = lastValidIndex + diPeriod - 1;
        int length = high.length;

        // 初始化数组
        double[] tr = new double[length];
        double[] plusDm = new double[length];
        double[] minusDm = new double[length];
        double[] plusDi = new double[length];
        double[] minusDi = new double[length];
        double[] dx = new double[length];
        double[] adx = new double[length];
        double[] adxr = new double[length];

        double trSum = 0, plusDmSum = 0, minusDmSum = 0;
        double adxSum = 0;

        // 从索引1开始计算
        for (int i = 1; i < length; i++) {
            // 计算真实波幅(TR)
            tr[i] = Math.max(
                    high[i] - low[i],
                    Math.max(
                            Math.abs(high[i] - close[i - 1]),
                            Math.abs(low[i] - close[i - 1])
                    )
            );

            // 计算方向移动(+DM/-DM)
            double highDiff = high[i] - high[i - 1];
            double lowDiff = low[i - 1] - low[i];

            // Only the larger positive move counts, and equal moves give 0 to both. Highs of 11
            // then 12 and lows of 9 then 7 give plusDm 0 and minusDm 2.
            plusDm[i] = (highDiff > lowDiff && highDiff > 0) ? highDiff : 0;
            minusDm[i] = (lowDiff > highDiff && lowDiff > 0) ? lowDiff : 0;

            // 初始周期计算
            if (i <= diPeriod) {
                trSum += tr[i];
                plusDmSum += plusDm[i];
                minusDmSum += minusDm[i];

                // 初始值使用简单平均
                if (i == diPeriod) {
                    // Turns the sums of bars 1..diPeriod into means, which seed the smoothing in
                    // the else branch.
                    trSum /= diPeriod;
                    plusDmSum /= diPeriod;
                    minusDmSum /= diPeriod;
                }
            }

            // 平滑后续值
            else {
                trSum = smooth(trSum, tr[i], diPeriod);
                plusDmSum = smooth(plusDmSum, plusDm[i], diPeriod);
                minusDmSum = smooth(minusDmSum, minusDm[i], diPeriod);
            }

            // 计算DI
            if (i >= diPeriod) {
                // Both lines share the trSum denominator, so +DI 30 and -DI 10 give DX = 20 / 40 *
                // 100 = 50.
                plusDi[i] = 100 * plusDmSum / trSum;
                minusDi[i] = 100 * minusDmSum / trSum;

                // 计算DX
                dx[i] = Math.abs(plusDi[i] - minusDi[i]) /
                        (plusDi[i] + minusDi[i]) * 100;

                // 计算ADX
                if (i <= lastValidIndex) {
                    adxSum += dx[i];

                    // 初始ADX
                    if (i == lastValidIndex) {
                        // The adxPeriod DX values from diPeriod to lastValidIndex are averaged
                        // here into the first ADX.
                        adxSum /= adxPeriod;
                        adx[i] = adxSum;
                    }
                } else {
                    adxSum = smooth(adxSum, dx[i], adxPeriod);
                    adx[i] = adxSum;
                }

                // 计算ADXR
                if (i >= adxrStart) {
                    adxr[i] = (adx[i] + adx[i - diPeriod + 1]) / 2;
                }
            }
        }

        AdxResult adxResult = new AdxResult();
        adxResult.plusDi = plusDi;
        adxResult.minusDi = minusDi;
        adxResult.adx = adx;
        adxResult.adxr = adxr;
        return adxResult;
    }
}
