package com.app.chart.vm

import com.app.base.interfaces.ITrade
import java.util.Comparator

class RecordTimeComparator : Comparator<ITrade> {

    /**
     * @param o1 前一个用于对比的元素;
     * @param o2 后一个用于对比的元素;
     * @return 按时间降序比较:若o1与o2时间相等则返回零;若o1时间晚于o2则返回值小于零;若o1时间早于o2则返回值大于零;
     */
    override fun compare(o1: ITrade, o2: ITrade): Int {
        // The arguments are swapped to give descending order.
        return compareValues(o2.time, o1.time)
    }
}
