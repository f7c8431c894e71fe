/*
 * Null-tolerant emptiness check: a null list counts as empty.
 */
package com.github.jalvitra.klinechart.utils;

import java.util.List;

public abstract class CollectionUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

}
