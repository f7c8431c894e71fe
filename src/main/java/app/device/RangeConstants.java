package app.device;

import kotlin.ranges.IntRange;

public abstract class RangeConstants {
    /**
     * Inclusive at both ends, so it covers 16 values from 0 through 15.
     */
    public static final IntRange range = new IntRange(0, 15);
}
