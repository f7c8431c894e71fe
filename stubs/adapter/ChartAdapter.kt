// Stand-in for the K-line chart library's adapter interface (R8 package `adapter`), implemented by
// chart.data.ObservableAdapter / KLineAdapter.
package adapter

import android.database.DataSetObserver
import java.util.TimeZone

interface ChartAdapter {
    fun getCount(): Int
    fun getItem(position: Int): Any?
    fun getKey(position: Int): Long
    fun findIndex(key: Long): Int
    fun formatTime(position: Int, returnDateFmt: String?): String
    fun getTimeZone(): TimeZone
    fun setTimeZone(timeZone: TimeZone)
    fun setMainFlag(flag: Boolean?)
    fun registerDataSetObserver(observer: DataSetObserver)
    fun unregisterDataSetObserver(observer: DataSetObserver)
    fun notifyChanged()
}
