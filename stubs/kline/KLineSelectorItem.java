// Stand-in for the K-line chart library's selected-bar info (imported as kline.*, entity.* and
// klinedata.*; kline.KLineEntity is the same class): the bar under the chart's cross-hair.
package kline;

public class KLineSelectorItem {
    private long timeStamp;
    private int sign;
    private String time;
    private String high;
    private String low;
    private String open;
    private String close;
    private String lastPrice;
    private String change;
    private String changePct;
    private String changeRate;
    private String preClose;
    private String dateText;
    private int trend;
    private long eventTime;
    private String lastDayClose;
    private boolean left;

    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
    public int getSign() { return sign; }
    public void setSign(int sign) { this.sign = sign; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getHigh() { return high; }
    public void setHigh(String high) { this.high = high; }
    public String getLow() { return low; }
    public void setLow(String low) { this.low = low; }
    public String getOpen() { return open; }
    public void setOpen(String open) { this.open = open; }
    public String getClose() { return close; }
    public void setClose(String close) { this.close = close; }
    public String getLastPrice() { return lastPrice; }
    public void setLastPrice(String lastPrice) { this.lastPrice = lastPrice; }
    public String getChange() { return change; }
    public void setChange(String change) { this.change = change; }
    public String getChangePct() { return changePct; }
    public void setChangePct(String changePct) { this.changePct = changePct; }
    public String getChangeRate() { return changeRate; }
    public void setChangeRate(String changeRate) { this.changeRate = changeRate; }
    public String getPreClose() { return preClose; }
    public void setPreClose(String preClose) { this.preClose = preClose; }
    public String getDateText() { return dateText; }
    public void setDateText(String dateText) { this.dateText = dateText; }
    public int getTrend() { return trend; }
    public void setTrend(int trend) { this.trend = trend; }
    public long getEventTime() { return eventTime; }
    public void setEventTime(long eventTime) { this.eventTime = eventTime; }
    public String getLastDayClose() { return lastDayClose; }
    public void setLastDayClose(String lastDayClose) { this.lastDayClose = lastDayClose; }
    public boolean isLeft() { return left; }
    public void setLeft(boolean left) { this.left = left; }

    /** The price of the bar: its last price, else its close. */
    public String getPrice() { return lastPrice != null ? lastPrice : close; }

    public void setChangePercent(String changePercent) { this.changePct = changePercent; }
}
