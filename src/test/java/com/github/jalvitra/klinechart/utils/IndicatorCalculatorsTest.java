/*
 * Checks the indicator calculators on small hand-worked series, comparing doubles within EPS. RSI
 * output has one value for each price after the first period ones, and SAR is checked on its start
 * value and its flip. OBV and ROC return two arrays, the indicator and its moving average over the
 * last argument's count, and the expected numbers below are worked from the inputs.
 */
package com.github.jalvitra.klinechart.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class IndicatorCalculatorsTest {
    private static final double EPS = 1e-9;

    /**
     * Boxes the values into the List the RSI calculator takes.
     */
    private static List<Double> prices(double... values) {
        List<Double> list = new ArrayList<>();
        for (double v : values) list.add(v);
        return list;
    }

    @Test
    public void rsiOfRisingSeriesIs100AndOfFallingSeriesIs0() {
        List<Double> up = new ArrayList<>();
        List<Double> down = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            up.add(10.0 + i);
            down.add(30.0 - i);
        }
        List rsiUp = RsiCalculator.calculate(up, 14);
        List rsiDown = RsiCalculator.calculate(down, 14);
        // Twenty prices with period 14 give 20 - 14 = 6 values.
        assertEquals(20 - 14, rsiUp.size());
        for (Object v : rsiUp) assertEquals(100.0, (double) v, EPS);
        for (Object v : rsiDown) assertEquals(0.0, (double) v, EPS);
    }

    @Test
    public void rsiStaysWithin0And100AndNeedsMoreThanPeriodPrices() {
        List rsi = RsiCalculator.calculate(prices(10, 11, 10.5, 12, 11, 13, 12.5, 14), 3);
        // Eight prices with period 3 give 8 - 3 = 5 values. Three prices with period 3 give none.
        assertEquals(5, rsi.size());
        for (Object v : rsi) assertTrue((double) v >= 0 && (double) v <= 100);
        assertEquals(0, RsiCalculator.calculate(prices(1, 2, 3), 3).size());
    }

    @Test
    public void sarStaysBelowLowsInUptrendAndFlipsToTheHighestHigh() {
        double[] high = {10, 11, 12, 13, 14, 9};
        double[] low = {9, 10, 11, 12, 13, 8};
        double[] sar = SarCalculator.calculate(high, low, 0.02, 0.2, -1);
        // With -1 as the start argument, the first SAR equals the first low, 9.
        assertEquals(9.0, sar[0], EPS);
        for (int i = 1; i < 5; i++) assertTrue(sar[i] <= low[i - 1]);
        // The low of 8 at index 5 ends the uptrend, and the SAR moves to the highest high seen,
        // 14.
        assertEquals(14.0, sar[5], EPS);
    }

    @Test
    public void sarStartsAtTheConfiguredValue() {
        double[] sar = SarCalculator.calculate(new double[]{10, 11}, new double[]{9, 10}, 0.02, 0.2, 8.5);
        assertEquals(8.5, sar[0], EPS);
    }

    @Test
    public void obvAddsVolumeOnUpCloseSubtractsOnDownCloseAndKeepsOnFlat() {
        double[][] r = ObvCalculator.calculate(new double[]{10, 11, 10, 10, 12}, new double[]{100, 200, 300, 400, 500}, 2);
        double[] obv = r[0];
        assertEquals(0, obv[0], EPS);
        // 0 plus 200 on a rise gives 200; a fall subtracts 300 to give -100; a flat close keeps
        // -100; a rise adds 500 to give 400.
        assertEquals(200, obv[1], EPS);
        assertEquals(-100, obv[2], EPS);
        assertEquals(-100, obv[3], EPS);
        assertEquals(400, obv[4], EPS);
        // Two-value averages: (200 - 100) / 2 = 50, (-100 - 100) / 2 = -100 and (-100 + 400) / 2 =
        // 150.
        assertEquals(50, r[1][2], EPS);
        assertEquals(-100, r[1][3], EPS);
        assertEquals(150, r[1][4], EPS);
    }

    @Test
    public void rocIsThePercentChangeOverThePeriodWithItsAverage() {
        double[][] r = RocCalculator.calculate(new double[]{100, 105, 120, 126}, 2, 2);
        // There is no price two steps back, so index 1 gives 0. Index 2 gives (120 - 100) / 100 =
        // 20%, and index 3 gives (126 - 105) / 105 = 20%.
        assertEquals(0, r[0][1], EPS);
        assertEquals(20, r[0][2], EPS);
        assertEquals(20, r[0][3], EPS);
        assertEquals(20, r[1][3], EPS);
        double[][] one = RocCalculator.calculate(new double[]{100, 110, 99, 108.9}, 1, 2);
        assertEquals(10, one[0][1], EPS);
        assertEquals(-10, one[0][2], EPS);
        // With period 1, the ROC values are 10, -10 and 10 (108.9 against 99), so each two-value
        // average is 0.
        assertEquals(0, one[1][2], EPS);
        assertEquals(0, one[1][3], EPS);
    }
}
