/*
 * Counts down on the main thread to the end of the current candle period and reports the remaining
 * milliseconds to a TickListener once a second. start works out the end time and reports the first
 * value; each handled message then subtracts 1000 ms and schedules the next. stop cancels pending
 * messages. The clock is device time plus the server offset from ChartSettings.
 */
package chart.data;

import model.KChartTimeQuantum;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Calendar;

public class CountdownHandler extends Handler {
    public final TickListener listener;
    public String symbol;
    public long lastTime;
    public long remaining;

    public CountdownHandler(TickListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    public void start(String symbol, long period, long nextTime) {
        // A repeat start with the same symbol and nextTime keeps the running countdown instead of
        // restarting it; symbol must be non-null.
        if (this.lastTime == nextTime && symbol.equals(this.symbol)) {
            return;
        }
        this.symbol = symbol;
        this.lastTime = nextTime;
        // Cancels the previous tick chain so only one runs at a time.
        removeCallbacksAndMessages(null);
        long endTime;
        // Month and year periods end one calendar month or year after nextTime, and period is
        // ignored for them.
        if (KChartTimeQuantum.MONTH1.getValue().equals(symbol) || KChartTimeQuantum.Year1.getValue().equals(symbol)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(nextTime);
            calendar.add(KChartTimeQuantum.Year1.getValue().equals(symbol) ? Calendar.YEAR : Calendar.MONTH, 1);
            endTime = calendar.getTimeInMillis();
        } else {
            endTime = nextTime + period;
        }
        // Clamped at 0, so a period that is already over reports 0; for example, an end 60000 ms
        // away reports 60000, then 59000 on the next tick.
        long remaining = Math.max(0, endTime - currentTime());
        this.remaining = remaining;
        listener.onTick(remaining);
        sendEmptyMessageDelayed(0, 1000);
    }

    public final long currentTime() {
        long offset = ChartSettings.getInstance().getServerOffset();
        return System.currentTimeMillis() + offset;
    }

    public void stop() {
        // Clearing lastTime lets a later start with the same arguments run again.
        lastTime = 0;
        remaining = 0;
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Counts down from the stored value rather than rereading the clock, and keeps
        // rescheduling even at 0 until stop or a new start.
        this.remaining = Math.max(0, this.remaining - 1000);
        listener.onTick(remaining);
        sendEmptyMessageDelayed(0, 1000);
    }

    public interface TickListener {
        void onTick(long remaining);
    }
}
