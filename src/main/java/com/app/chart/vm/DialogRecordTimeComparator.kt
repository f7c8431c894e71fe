/*
 * Sorts trades newest first by passing o2's time before o1's to compareValues.
 */
package com.app.chart.vm

import com.app.base.interfaces.ITrade
import java.util.Comparator

class DialogRecordTimeComparator : Comparator<ITrade> {
    override fun compare(o1: ITrade, o2: ITrade): Int {
        return compareValues(o2.time, o1.time)
    }
}
