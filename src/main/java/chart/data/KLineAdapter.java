/*
 * Holds the candle list for a K-line chart and maps each position to that candle's timestamp. It
 * answers position, key and time-label lookups for the chart. Callers fill it with setData,
 * updateData or addItems, or empty it with reset. A parallel keys list is rebuilt from the items
 * after every change so that lookups by time stay aligned. addItems and updateData also run
 * ChartDataHelper.calculate over the whole list and then notifyChanged. setData only replaces the
 * items and rebuilds the keys.
 */
package chart.data;

import model.KChartTimeQuantum;

import android.text.TextUtils;

import com.github.jalvitra.klinechart.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class KLineAdapter extends ObservableAdapter {
    /**
     * Static, so setTimeZone on any adapter changes the zone used by every adapter and by every
     * formatTime call.
     */
    public static TimeZone timeZone = TimeZone.getDefault();
    /**
     * Candle objects, cast to KLineEntry wherever they are read; keys.get(i) is
     * items.get(i).getTime() after each rebuildKeys.
     */
    public List items;
    public List keys;
    /**
     * Set to true by setData (non-null list only), addItems, reset and updateData; nothing here
     * sets it back to false.
     */
    public boolean loaded = false;
    /**
     * Passed, with subFlag, to ChartDataHelper.calculate on each addItems and updateData.
     */
    public Boolean mainFlag = false;
    public Boolean subFlag = false;


    public KLineAdapter() {
        items = new ArrayList();
        keys = new ArrayList();
    }

    @Override
    public int findIndex(long key) {
        if (keys.isEmpty()) {
            return -1;
        }
        
        // The long is boxed to Long, which matches the Long values stored by rebuildKeys, so an
        // exact timestamp match is found here before the interval search runs.
        int index = keys.indexOf(key);
        if (index == -1) {
            return findNearestIndex(key);
        }
        return index;
    }

    @Override
    public String formatTime(int position, String returnDateFmt) {
        if (items == null || items.isEmpty() || position < 0 || position >= items.size()) {
            return "";
        }
        // Checks run in order: an empty format gives month/day time, SECOND1 gives seconds, minute
        // quanta give hour:minute, day-or-longer quanta give the date, and anything else falls
        // back to month/day time.
        if (TextUtils.isEmpty(returnDateFmt)) {
            return ((KLineEntry) items.get(position)).formatMonthDayTime(timeZone);
        }
        if (KChartTimeQuantum.SECOND1.getValue().equals(returnDateFmt)) {
            return ((KLineEntry) items.get(position)).formatTimeWithSeconds(timeZone);
        }
        if (isMinuteInterval(returnDateFmt)) {
            return ((KLineEntry) items.get(position)).formatHourMinute(timeZone);
        }
        if (isDayInterval(returnDateFmt)) {
            return ((KLineEntry) items.get(position)).formatDate(timeZone);
        }
        return ((KLineEntry) items.get(position)).formatMonthDayTime(timeZone);
    }

    @Override
    public TimeZone getTimeZone() {
        return timeZone;
    }

    @Override
    public void setTimeZone(TimeZone timeZone) {
        KLineAdapter.timeZone = timeZone;
    }

    @Override
    public void setMainFlag(Boolean flag) {
        this.mainFlag = flag;
    }

    /**
     * Replaces the contents without recalculating indicators or notifying observers; updateData
     * adds both steps. A null list leaves everything unchanged.
     */
    public void setData(List list) {
        if (list != null) {
            this.items.clear();
            this.items.addAll(0, list);
            rebuildKeys();
            loaded = true;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= items.size()) {
            // Out-of-range positions get a fresh empty entry instead of null, so callers can read
            // fields without a null check.
            return new KLineEntry();
        }
        return items.get(position);
    }

    @Override
    public long getKey(int position) {
        if (position >= 0 && position < keys.size()) {
            return (long) keys.get(position);
        }
        // 0 marks an out-of-range position, so it cannot be told apart from an entry whose time
        // failed to parse.
        return 0;
    }

    public final void rebuildKeys() {
        this.keys.clear();
        for (KLineEntry entry : (List<KLineEntry>) items) {
            this.keys.add(entry.getTime());
        }
    }

    public void addItems(List list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Inserts the new list at index 0, ahead of the existing candles. Indicators are then
        // recomputed over the whole combined list, not only the added part.
        this.items.addAll(0, list);
        rebuildKeys();
        ChartDataHelper.calculate(items, timeZone, mainFlag, subFlag);
        notifyChanged();
        loaded = true;
    }

    public void reset() {
        this.items.clear();
        this.keys.clear();
        notifyChanged();
        // An emptied adapter still counts as loaded.
        loaded = true;
    }

    // Returns the index of the earlier key of the interval that contains the given key, or -1.
    public int findNearestIndex(long key) {
        // The bounds test assumes the keys are in ascending order. With a single key the loop
        // below never runs, so even an equal key returns -1 here; findIndex catches that case
        // through indexOf first.
        if (keys.isEmpty() || key < (long) keys.get(0) || key > (long) keys.get(keys.size() - 1)) {
            return -1;
        }
        int index;
        long interval;
        // Scans from the newest pair downward; the condition reduces to keys[i-1] <= key <=
        // keys[i]. For example, with keys 100, 160, 220 and key 170, i=2 gives interval 60 and 160
        // <= 170 <= 220, so it returns 1.
        for (int i = keys.size() - 1; i > 0; i--) {
            long val = (long) keys.get(i);
            interval = val - (long) keys.get(i - 1);
            index = i - 1;
            if (key >= val - interval && key <= val) {
                return index;
            }
        }
        return -1;
    }

    public List<KLineEntry> getDatas() {
        return items;
    }

    /**
     * Same as addItems, so appended data is still placed at the front of the list.
     */
    public void appendData(List list) {
        addItems(list);
    }

    public void clear() {
        reset();
    }

    public List getItems() {
        return items;
    }

    public final boolean isMinuteInterval(String interval) {
        return KChartTimeQuantum.MIN.getValue().equals(interval) ||
                KChartTimeQuantum.MIN1.getValue().equals(interval) ||
                KChartTimeQuantum.MIN3.getValue().equals(interval) ||
                KChartTimeQuantum.MIN5.getValue().equals(interval) ||
                KChartTimeQuantum.MIN10.getValue().equals(interval) ||
                KChartTimeQuantum.MIN15.getValue().equals(interval) ||
                KChartTimeQuantum.MIN30.getValue().equals(interval);
    }

    public final boolean isDayInterval(String interval) {
        return KChartTimeQuantum.DAY1.getValue().equals(interval) ||
                KChartTimeQuantum.DAY2.getValue().equals(interval) ||
                KChartTimeQuantum.DAY3.getValue().equals(interval) ||
                KChartTimeQuantum.DAY5.getValue().equals(interval) ||
                KChartTimeQuantum.WEEK1.getValue().equals(interval) ||
                KChartTimeQuantum.MONTH1.getValue().equals(interval) ||
                KChartTimeQuantum.Year1.getValue().equals(interval);
    }

    public void setSubFlag(Boolean subFlag) {
        this.subFlag = subFlag;
    }

    public void updateData(List list) {
        setData(list);
        ChartDataHelper.calculate(items, timeZone, mainFlag, subFlag);
        notifyChanged();
        loaded = true;
    }
}
