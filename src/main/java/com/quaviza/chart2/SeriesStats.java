/*
 * Finds the value range of a grid vals[series][column] over its first count columns.
 * computeForType runs a plain min/max scan for one group of chart types. For types 3, 4 and 11 it
 * runs a stacked scan that also totals each column's positive and negative values and their
 * shares, and other types get null. The stored mode then picks the pair the getters return: shares
 * for 3, sums for 4, plain extremes otherwise.
 */
package com.quaviza.chart2;

/**
 * Series statistics.
 */
public final class SeriesStats {

    private float minValue = 0f;
    private float maxValue = 0f;
    private float minPercent = 0f;
    private float maxPercent = 0f;
    private float minSum = 0f;
    private float maxSum = 0f;

    private int mode = 0;

    public float getMaxValue() {
        if (mode == 3) {
            return maxPercent;
        }

        if (mode == 4) {
            return maxSum;
        }

        return maxValue;
    }

    public float getMinValue() {
        if (mode == 3) {
            return minPercent;
        }

        if (mode == 4) {
            return minSum;
        }

        return minValue;
    }

    /**
     * Each row of vals must have at least count entries and no null elements, since every one is
     * unboxed; count 0 leaves both extremes at 0.
     */
    public static SeriesStats computeForType(int chartType, int mode, Float[][] vals, int count) {
        SeriesStats result = null;

        switch (chartType) {
            case 1:
            case 2:
            case 5:
            case 7:
            case 8:
            case 12:
            case 13:
                result = computeRange(mode, vals, count);
                break;

            case 3:
            case 4:
            case 11:
                result = computeStackedRange(mode, vals, count);
                break;
        }

        return result;
    }

    private static SeriesStats computeRange(int mode, Float[][] vals, int count) {
        SeriesStats spec = new SeriesStats();
        spec.mode = mode;
        Float minVal = null;

        for (int col = 0; col < count; col++) {
            // max starts at 0, so a column holding -3 and -5 reports max 0 and min -5.
            float max = 0f;
            float min = 0f;
            float val = 0f;

            for (int series = 0; series < vals.length; series++) {
                val = vals[series][col].floatValue();

                if (!Float.isNaN(val)) {
                    if (series == 0) {
                        min = val;
                    }

                    if (max < val) {
                        max = val;
                    }

                    if (min > val) {
                        min = val;
                    }
                }
            }

            if (spec.maxValue < max) {
                spec.maxValue = max;
            }

            // minVal stays null until the first column, so the overall minimum comes from real
            // column minima rather than the 0 field default.
            if (minVal == null) {
                minVal = new Float(min);
            } else if (minVal.floatValue() > min) {
                minVal = new Float(min);
            }
        }

        if (minVal != null) {
            spec.minValue = minVal.floatValue();
        }

        // A plain scan has no sums or shares, so the percent and sum pairs copy the plain extremes
        // and every mode returns the same range.
        spec.maxPercent = spec.maxSum = spec.maxValue;
        spec.minPercent = spec.minSum = spec.minValue;

        new StringBuilder()
                .append("max percent val:")
                .append(spec.maxPercent)
                .append("\tmin percent val:")
                .append(spec.minPercent);

        return spec;
    }

    private static SeriesStats computeStackedRange(int mode, Float[][] vals, int count) {
        SeriesStats spec = new SeriesStats();
        spec.mode = mode;
        float minVal = 0f;
        float sum = 0f;

        for (int col = 0; col < count; col++) {
            sum = 0f;
            minVal = 0f;
            float negVal = 0f;
            float max = 0f;
            float val = 0f;
            float percent = 0f;
            float negPercent = 0f;

            for (int series = 0; series < vals.length; series++) {
                val = vals[series][col].floatValue();

                if (!Float.isNaN(val)) {
                    if (series == 0) {
                        minVal = val;
                    }

                    if (max < val) {
                        max = val;
                    }

                    if (minVal > val) {
                        minVal = val;
                    }

                    // Zero and negative values go into negVal and positives into sum; e.g. 4, -1,
                    // 6 gives sum 10 and negVal -1.
                    if (val > 0f) {
                        sum += val;
                    } else {
                        negVal += val;
                    }
                }
            }

            try {
                // Shares of the column's absolute total, e.g. sum 10 and negVal -1 give 10/11 and
                // -1/11; an all-zero column gives NaN, which fails the comparisons below.
                percent = sum / (Math.abs(negVal) + sum);
                negPercent = negVal / (Math.abs(negVal) + sum);
            } catch (Exception ex) {
                // Ignore.
            }

            // Seeding from the first column lets the overall minimum rise above the 0 default when
            // every value is positive.
            if (col == 0) {
                spec.minValue = minVal;
            }

            if (spec.maxValue < max) {
                spec.maxValue = max;
            }

            if (spec.minValue > minVal) {
                spec.minValue = minVal;
            }

            if (spec.maxPercent < percent) {
                spec.maxPercent = percent;
            }

            // minPercent and minSum start at 0 and only move down, so they never exceed 0.
            if (spec.minPercent > negPercent) {
                spec.minPercent = negPercent;
            }

            if (spec.maxSum < sum) {
                spec.maxSum = sum;
            }

            if (spec.minSum > negVal) {
                spec.minSum = negVal;
            }
        }

        new StringBuilder()
                .append("max percent val:")
                .append(spec.maxPercent)
                .append("\tmin percent val:")
                .append(spec.minPercent);

        return spec;
    }
}
