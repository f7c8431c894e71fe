/*
 * Reads per-indicator settings from ChartSettings by name, falling back to fixed defaults when the
 * config is missing or its period list is too short. Each call builds a new array, so callers can
 * change a result without affecting later calls.
 */
package com.github.jalvitra.klinechart.utils;

import model.IndicatorConfig;
import chart.data.ChartSettings;

import java.util.List;

public abstract class IndicatorParams {
    public static double[] getSarParams() {
        // The order is step, maximum step and initial value; SarCalculator reads an initial value
        // of -1 as starting from the first low.
        double[] params = new double[]{0.02, 0.2, -1};

        IndicatorConfig sarParam = ChartSettings.getIndicatorConfig("SAR");
        if (sarParam == null) {
            return params;
        } else {
            params[0] = sarParam.getStep();
            params[1] = sarParam.getMaxStep();
            // A config replaces all three values at once, including the -1 default initial value.
            params[2] = sarParam.getInitialValue();
        }
        return params;
    }

    public static int[] getDmiPeriods() {
        int[] defaultPeriods = new int[]{14, 14};
        IndicatorConfig dmiConfig = ChartSettings.getIndicatorConfig("DMI");
        if (dmiConfig == null) {
            return defaultPeriods;
        } else {
            List<Integer> numberList = dmiConfig.getPeriods();
            // A null list or one with fewer than two periods falls back to 14 and 14 rather than
            // mixing config and default values; extra entries are ignored.
            if (numberList != null && numberList.size() >= 2) {
                return new int[]{
                        numberList.get(0),
                        numberList.get(1)
                };
            }
        }
        return defaultPeriods;
    }

    public static int[] getStochRsiPeriods() {
        int[] defaultPeriods = new int[]{14, 14, 3, 3};
        IndicatorConfig indicatorConfig = ChartSettings.getIndicatorConfig("StochRSI");
        if (indicatorConfig == null) {
            return defaultPeriods;
        } else {
            List<Integer> numberList = indicatorConfig.getPeriods();
            // All four periods must be present; anything shorter uses the full default set of 14,
            // 14, 3, 3.
            if (numberList != null && numberList.size() >= 4) {
                return new int[]{
                        numberList.get(0),
                        numberList.get(1),
                        numberList.get(2),
                        numberList.get(3)
                };
            }
        }
        return defaultPeriods;
    }

    public static int getCciPeriod() {
        IndicatorConfig cciConfig = ChartSettings.getIndicatorConfig("CCI");
        if (cciConfig != null) {
            List<Integer> cciPeriods = cciConfig.getPeriods();
            // Only the first period is used, and a null or empty list gives the default of 14.
            if (!CollectionUtils.isEmpty(cciPeriods)) {
                return cciPeriods.get(0);
            }
        }
        return 14;
    }

    public static int getObvPeriod() {
        IndicatorConfig obvConfig = ChartSettings.getIndicatorConfig("OBV");
        if (obvConfig != null) {
            List<Integer> obvPeriods = obvConfig.getPeriods();
            // Same rule as for CCI, with a default of 30.
            if (!CollectionUtils.isEmpty(obvPeriods)) {
                return obvPeriods.get(0);
            }
        }
        return 30;
    }

    public static int[] getRocPeriods() {
        int[] defaultPeriods = new int[]{12, 6};
        IndicatorConfig rocConfig = ChartSettings.getIndicatorConfig("ROC");
        if (rocConfig == null) {
            return defaultPeriods;
        }

        List<Integer> rocPeriods = rocConfig.getPeriods();
        // The freshly built default array is overwritten only when both periods are present.
        if (rocPeriods != null && rocPeriods.size() >= 2) {
            defaultPeriods[0] = rocPeriods.get(0);
            defaultPeriods[1] = rocPeriods.get(1);
            return defaultPeriods;
        }
        return defaultPeriods;
    }

    public static int getTrixPeriod() {
        IndicatorConfig trixConfig = ChartSettings.getIndicatorConfig("TRIX");
        if (trixConfig != null) {
            List<Integer> trixPeriods = trixConfig.getPeriods();
            // Uses the first period only, with a default of 12.
            if (!CollectionUtils.isEmpty(trixPeriods)) {
                return trixPeriods.get(0);
            }
        }
        return 12;
    }

    /**
     * Builds labels such as formatIndicatorName("MA", "5", "10") = "MA(5,10)"; with no params it
     * returns the bare base name without parentheses.
     */
    public static String formatIndicatorName(String baseName, String... params) {
        if (params == null || params.length == 0) return baseName;
        StringBuilder sb = new StringBuilder();
        sb.append(baseName);
        sb.append("(");
        for (int i = 0; i < params.length; i++) {
            sb.append(params[i]);
            if (i != params.length - 1) {
                sb.append(",");
            }
        }
        sb.append(")");
        return sb.toString();
    }
}
