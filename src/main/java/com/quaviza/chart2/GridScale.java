package com.quaviza.chart2;

import com.quaviza.chart.axis.AxisContext;

/**
 * Chart grid-scale helper.
 *
 * Computes “nice” grid steps and determines the grid min/max.
 */
public final class GridScale {

    /**
     * The axis context that owns this grid scale.
     */
    public AxisContext owner = null;

    private int stepMode = 0;

    /**
     * Computed grid max value.
     */
    private float maxValue = 0f;

    /**
     * Computed grid min value.
     */
    private float minValue = 0f;

    /**
     * Computed grid step size.
     */
    private float stepSize = 0f;

    /**
     * Computed number of grid steps.
     */
    private int posStepCount = 0;

    private int minorCount = 0;

    private int tickCount = 11;

    /**
     * Flag that indicates grid range has been computed at least once.
     */
    private boolean computed = false;

    public int flagIndex = 0;

    public boolean dirty = false;

    /**
     * Whether the range is widened by an extra step when the data nearly fills it.
     */
    private boolean niceEnabled = true;

    /**
     * Maximum data value.
     */
    private float dataMax = 0f;

    /**
     * Minimum data value.
     */
    private float dataMin = 0f;

    /**
     * Preferred tick count.
     */
    private int preferredTicks = 0;

    private float extraA = 0f;

    private float extraB = 0f;

    /**
     * Construct with data bounds and preferred ticks.
     */
    public GridScale(float max, float min, int interval) {
        dataMax = max;
        dataMin = min;
        preferredTicks = interval;
        // The range is computed here with 10 ticks, but computed stays false, so the first getter
        // recomputes through configure unless configure already ran or both bounds are 0.
        computeNiceRange(min, max, 10);
    }

    /**
     * Construct with data bounds, preferred ticks, and nice-step flag.
     */
    public GridScale(float max, float min, int interval, boolean niceSteps) {
        dataMax = max;
        dataMin = min;
        preferredTicks = interval;
        niceEnabled = niceSteps;
        computeNiceRange(min, max, 10);
    }

    /**
     * Returns the computed grid max value.
     */
    public final float getMaxValue() {
        ensureComputed();
        return maxValue;
    }

    /**
     * Returns the computed grid min value.
     */
    public final float getMinValue() {
        ensureComputed();
        return minValue;
    }

    /**
     * Returns the computed step size.
     */
    public final float getStepSize() {
        ensureComputed();
        return stepSize;
    }

    /**
     * Returns the step count for the grid.
     */
    public final int getPosStepCount() {
        ensureComputed();
        return posStepCount;
    }

    /**
     * Returns the zero index for the grid; always 0.
     */
    public final int getZeroIndex() {
        ensureComputed();
        return 0;
    }

    /**
     * Ensure the grid range is computed before returning values.
     */
    private void ensureComputed() {
        if (computed) {
            return;
        }

        // Without data bounds there is nothing to compute yet.
        if (dataMax == 0f && dataMin == 0f) {
            return;
        }

        // All-NaN hints with axis type 0 reach computeNiceRange with 10 ticks, the same as the
        // constructor.
        configure(Float.NaN, Float.NaN, Float.NaN, 0, -1, null);
        computed = true;
    }

    /**
     * Computes grid scale values based on step and ranges.
     *
     * @param gridMax suggested max (NaN for none)
     * @param gridMin suggested min (NaN for none)
     * @param gridStep suggested grid step (NaN for none)
     * @param axisType axis type
     * @param pointIndex tick selection mode for axis type 11
     * @param ownerContext axis context owner
     */
    public final void configure(
            float gridMax,
            float gridMin,
            float gridStep,
            int axisType,
            int pointIndex,
            AxisContext ownerContext
    ) {
        // This is set first so that later getters never overwrite a range configured here.
        computed = true;
        owner = ownerContext;
        if (ownerContext != null) ownerContext.setScale(this);

        boolean hasStep = !Float.isNaN(gridStep);
        boolean hasMax = !Float.isNaN(gridMax);
        boolean hasMin = !Float.isNaN(gridMin);

        // A supplied max or min replaces the data bound even when the step-snapped layout is not
        // used.
        if (hasMax) {
            dataMax = gridMax;
        }

        if (hasMin) {
            dataMin = gridMin;
        }

        if (hasStep && hasMax && hasMin) {
            // Build grid snapped to the provided step
            int count = (int) ((dataMax - dataMin) / gridStep);
            // The hint count is truncated toward zero; e.g. 0..10 with step 3 gives a hint of 3.
            layoutGrid(dataMin, dataMax, gridStep, count, true, pointIndex);
            return;
        }

        // Otherwise pick a tick count and compute a nice range.
        int ticks = (11 == axisType)
                ? ((pointIndex == 1)
                ? Math.max(1, (int) ((dataMax - dataMin) / 2f))
                : (pointIndex == 2)
                ? ((preferredTicks > 5) ? Math.min(Math.max(preferredTicks, 7), 10) : 5)
                : 10)
                : 10;

        // For axis type 11, pointIndex 1 uses half the range as the tick count, at least 1 (a range
        // of 40 gives 20). pointIndex 2 clamps preferredTicks above 5 into 7..10 (6 gives 7, 12 gives
        // 10) and uses 5 otherwise. Everything else uses 10.
        computeNiceRange(dataMin, dataMax, ticks);
    }

    /**
     * Builds a grid snapped to the provided step.
     *
     * Steps are counted from the minimum until the maximum is reached; once the hinted
     * count is reached, counting also stops at the data maximum.
     */
    private void layoutGrid(
            float minPoint,
            float maxPoint,
            float step,
            int posStepCountHint,
            boolean endAtDataMax,
            int pointIndex
    ) {
        float maxCandidate = 0f;

        int count = 0;
        float cur = minPoint;
        // Walks whole steps from the minimum, so the grid max can pass maxPoint; 0..10 with step 3
        // and hint 3 stops at count 4, giving a grid max of 12.
        while (cur < maxPoint) {
            if (count >= posStepCountHint) {
                // The early stop compares against the field dataMax, not maxPoint, within an
                // absolute 0.0001.
                if (Math.abs(dataMax - cur) < 0.0001d) {
                    break;
                }
            }

            cur += step;
            count++;
        }

        stepSize = step;
        // The max is rebuilt from the count instead of taken from cur, so the drift accumulated in
        // cur does not reach maxValue.
        maxCandidate = (stepSize * count) + minPoint;
        maxValue = maxCandidate;
        minValue = minPoint;
        posStepCount = count;

        new StringBuilder()
                .append("mGridStep:").append(stepSize)
                .append(" mGridMax:").append(maxValue)
                .append(" mGridMin:").append(minValue)
                .append(" mGridPosStepCount:").append(posStepCount);
    }


    /**
     * Compute nice grid range and step.
     *
     * This is the core method responsible for:
     * - choosing nice step sizes (1, 2, 5 x 10^k)
     * - snapping min/max
     * - ensuring step count does not exceed maxTicks
     */
    private void computeNiceRange(double dataMin, double dataMax, int maxTicks) {

        boolean doNice = niceEnabled;

        double minVal;
        double maxVal;

        // Reversed bounds collapse to dataMin at both ends and are then handled as a single-value
        // range.
        if (dataMin > dataMax) {
            minVal = dataMin;
            maxVal = dataMin;
        } else {
            minVal = dataMin;
            maxVal = dataMax;
        }

        boolean bNegateRange = false;

        // if all negative, flip sign, calc, then restore at end
        if ((minVal < 0.0) && (maxVal <= 0.0)) {
            // E.g. -50..-10 is processed as 10..50 and mirrored back at the end.
            bNegateRange = true;
            double t = minVal;
            minVal = -maxVal;
            maxVal = -t;
        }

        // Start at 0, or pad the minimum when the values lie close together:
        double adjMin = minVal;
        // A positive minimum drops to 0 when it equals the max or min/max is below 5/6 (10..100
        // gives 0). Otherwise it is lowered by half the span (90..100 gives 85).
        if (minVal > 0.0) {
            if ((minVal == maxVal) || (minVal / maxVal < 0.8333333333333334)) {
                adjMin = 0.0;
            } else {
                adjMin = minVal - (maxVal - minVal) / 2.0;
            }
        }

        // Make sure minimum does not equal maximum:
        double adjMax = maxVal;
        if (adjMin == maxVal) {
            // Reached only for 0..0, which becomes 0..1.
            adjMax = (maxVal == 0.0) ? 1.0 : (maxVal * 2.0);
        }

        // Variables to build true min, true max, and step:
        double dZ = 0.0;
        double dStep = 0.0;
        double dTmpMin = 0.0;
        double dTmpMax = 0.0;

        boolean bDoStep = false;
        boolean bDoLoop = true;
        double dNS = 0.0;

        while (bDoLoop) {
            if (!bDoStep) {
                // Calculate granularity of the range:
                double dRange = adjMax - adjMin;
                // A zero or tiny raw step falls back to 1e-307, and an infinite one to
                // Double.MAX_VALUE.
                double dUnroundedStep = dRange / (double) maxTicks;
                dStep = 1e-307;
                if (dUnroundedStep <= 1e-307) {
                    dNS = 1.0;
                } else if (Double.isInfinite(dUnroundedStep)) {
                    dStep = Double.MAX_VALUE;
                    dNS = 1.0;
                } else {
                    // The raw step is rounded up to 1, 2 or 5 times a power of ten; e.g. 0..85
                    // with 10 ticks gives a raw 8.5, a ratio of 8.5 over 1, and so a step of 10.
                    double log10Step = (double) (int) Math.floor(Math.log10(dUnroundedStep));

                    dStep = Math.pow(10.0, log10Step);

                    // Round step values to 1, 2, 5, 10, 20, 50, 100...
                    double dRatio = dUnroundedStep / dStep;
                    if (dRatio <= 1.0) {
                        dNS = 1.0;
                    } else if (dRatio <= 2.0) {
                        dNS = 2.0;
                    } else if (dRatio <= 5.0) {
                        dNS = 5.0;
                    } else {
                        dNS = 1.0;
                        dStep *= 10.0;
                    }
                }

                bDoStep = true;
            } else if (dNS == 1.0) {
                // Later passes move to the next nice step: 1, 2, 5, then 1 at the next power of
                // ten.
                dNS = 2.0;
            } else if (dNS == 2.0) {
                dNS = 5.0;
            } else {
                dNS = 1.0;
                dStep *= 10.0;
            }

            dZ = dNS * dStep;

            // Add an extra step when the data fills more than 95% of the range:
            dTmpMin = floorToMultiple(adjMin, dZ, 0.0);
            // A snapped edge at 0 is never widened, which keeps a zero baseline; the threshold
            // 0.95238 is 1/1.05.
            if (doNice && dTmpMin != 0.0) {
                if (((adjMax - minVal) / (adjMax - dTmpMin)) > 0.95238095238095238) {
                    dTmpMin -= dZ;
                }
            }

            dTmpMax = ceilToMultiple(adjMax, dZ, 0.0);
            // Continuing 0..85: the top snaps to 90, and 85/90 is about 0.944, under the
            // threshold, so no extra step is added.
            if (doNice && dTmpMax != 0.0) {
                if (((maxVal - dTmpMin) / (dTmpMax - dTmpMin)) > 0.95238095238095238) {
                    dTmpMax += dZ;
                }
            }

            // If the snapped range needs more than maxTicks steps, loop again with the next larger step:
            double maxStep = (dTmpMax - dTmpMin) / dZ;
            int maxStepInt = (int) Math.floor(maxStep);
            // With 0..90 at step 10 there are 9 steps, within 10, so the loop ends.
            bDoLoop = (maxStepInt > maxTicks);
        }

        maxVal = dTmpMax;
        minVal = dTmpMin;

        // Restore sign flip for all-negative inputs:
        if (bNegateRange) {
            // E.g. a snapped 0..60 becomes -60..0.
            double t = -maxVal;
            maxVal = -minVal;
            minVal = t;
        }

        maxValue = (float) maxVal;
        minValue = (float) minVal;
        stepSize = (float) dZ;
        // Counts whole steps between the float ends; e.g. 0..90 at step 10 gives 9.
        posStepCount = (int) ((maxValue - minValue) / stepSize);

        new StringBuilder()
                .append("mGridStep:").append(stepSize)
                .append(" mGridMax:").append(maxValue)
                .append(" mGridMin:").append(minValue)
                .append(" mGridPosStepCount:").append(posStepCount);
    }

    /**
     * Rounds down to a multiple plus offset, and a non-positive multiple returns the value
     * unchanged. The final compare steps back when the product lands above the value.
     */
    private static double floorToMultiple(double value, double multiple, double offset) {
        if (multiple <= 0.0) {
            return value;
        }

        double rounded = Math.floor(value / multiple) * multiple + offset;
        return (rounded > value && Double.compare(rounded, value) != 0) ? (rounded - multiple) : rounded;
    }

    /**
     * Rounds up to a multiple plus offset; e.g. 85 with 10 gives 90, and 90 stays 90. A
     * non-positive multiple returns the value unchanged.
     */
    private static double ceilToMultiple(double value, double multiple, double offset) {
        if (multiple <= 0.0) {
            return value;
        }

        double rounded = Math.floor(value / multiple) * multiple + offset;
        return (rounded < value && Double.compare(rounded, value) != 0) ? (rounded + multiple) : rounded;
    }
}
