/*
 * Computes Wilder RSI from a raw list of Double prices. It seeds with plain averages of the gains
 * and losses over the first p price differences, then smooths those averages with each later
 * difference. Here p is period raised to at least 1, and the result holds prices.size() - p
 * values, the first belonging to price index p. The result is empty unless there are more prices
 * than p.
 */
package com.github.jalvitra.klinechart.utils;

import java.util.ArrayList;
import java.util.List;

public abstract class RsiCalculator {

    public static double averageGain(List differences, int period) {
        double sum = 0;

        for(int i = 0; i < period; i++) {
            double increment = (double)differences.get(i);
            if (increment > 0) {
                sum += increment;
            }
        }

        return sum / (double)period;
    }

    public static double averageLoss(List differences, int period) {
        double sum = 0;

        for(int i = 0; i < period; i++) {
            double decline = (double)differences.get(i);
            if (decline < 0) {
                sum += Math.abs(decline);
            }
        }

        return sum / (double)period;
    }

    public static List differences(List prices) {
        List<Double> differences = new ArrayList();

        for(int i = 1; i < prices.size(); i++) {
            differences.add((double)prices.get(i) - (double)prices.get(i - 1));
        }

        return differences;
    }

    public static List calculate(List prices, int period) {
        int p = Math.max(1, period);
        List<Double> rsi = new ArrayList();
        // The seed averages need at least p differences, which means more than p prices.
        if (prices.size() > p) {
            List differences = differences(prices);
            double ag = averageGain(differences, p);
            double al = averageLoss(differences, p);
            // When every loss is zero, ag / al is infinite and the value comes out as 100.
            rsi.add(100 - 100 / (1 + ag / al));

            for(int i = p; i < differences.size(); i++) {
                double gain = Math.max((double)differences.get(i), 0);
                double loss = Math.abs(Math.min((double)differences.get(i), 0));
                // Same Wilder smoothing as AdxCalculator.smooth, applied once per step.
                ag = (ag * (p - 1) + gain) / (double)p;
                al = (al * (p - 1) + loss) / (double)p;
                rsi.add(100 - 100 / (1 + ag / al));
            }
        }

        return rsi;
    }
}
