/*
 * Represents one candle whose price, volume, amount and time arrive as strings named by Gson
 * annotations. Those strings are parsed into float or double on every getter call, with an empty
 * or null string giving 0. Indicator result lists and min/max values are plain public fields that
 * are filled from outside and handed back through ChartEntry getters and a few alias getters.
 * clone copies the object field by field and then replaces most indicator lists with lists of
 * cloned DataEntry items. The format methods turn the time string into labels through
 * formatTimestamp, in a caller-supplied time zone.
 */
package chart.data;

import model.DataEntry;
import model.ChartEntry;

import android.text.TextUtils;

import com.github.jalvitra.klinechart.utils.DateUtils;
import com.github.jalvitra.klinechart.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class KLineEntry implements ChartEntry, Cloneable {

    @SerializedName("amount")
    public String amount;
    /**
     * Indicator outputs exposed through the ChartEntry getters; clone gives each of these its own
     * copied list, except rsiValues.
     */
    public List macdValues;
    public List kdjValues;
    public List maValues;
    public List rsiValues;
    public List bollValues;
    @SerializedName("close")
    public String close;

    @SerializedName("time")
    public String time;
    @SerializedName("high")
    public String high;
    @SerializedName("low")
    public String low;
    @SerializedName("open")
    public String open;
    /**
     * Stored values returned as-is by their getters; none of them is derived from the string price
     * fields in this class.
     */
    public float pivot;
    @SerializedName("vol")
    public String volume;
    public float turnoverRate;
    public float minPrice;
    public float minVolume;
    public float minTurnover;
    public float maxPrice;
    public float maxVolume;
    public float maxTurnover;

    public List wrValues;
    public List emaValues;
    public List trixValues;
    public List dmaValues;
    public List dmiValues;
    public List biasValues;
    public List cciValues;
    public List psyValues;
    /**
     * Wrapped into a one-element list by getIndicatorLines and cloned on its own by clone.
     */
    public DataEntry extraData;
    public String tag, label;
    /**
     * Neither wmaValues nor sarEntry is copied by clone, so a clone shares them with the original.
     */
    public List wmaValues;
    public DataEntry sarEntry;

    @Override
    public List getMacdValues() {
        return macdValues;
    }

    @Override
    public List getRsiValues() {
        return rsiValues;
    }

    @Override
    public List getKdjValues() {
        return kdjValues;
    }

    @Override
    public List getMaValues() {
        return maValues;
    }

    @Override
    public List getBollValues() {
        return bollValues;
    }

    @Override
    public List getEmaValues() {
        return emaValues;
    }

    @Override
    public List getWrValues() {
        return wrValues;
    }

    @Override
    public List getTrixValues() {
        return trixValues;
    }

    @Override
    public List getDmaValues() {
        return dmaValues;
    }

    @Override
    public List getDmiValues() {
        return dmiValues;
    }

    @Override
    public List getBiasValues() {
        return biasValues;
    }

    @Override
    public List getCciValues() {
        return cciValues;
    }

    @Override
    public List getPsyValues() {
        return psyValues;
    }

    @Override
    public DataEntry getExtraData() {
        return extraData;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getTitle() {
        return label;
    }

    /**
     * Alias of maValues: it returns the same list object, so changes through either name are seen
     * by both.
     */
    public List<DataEntry> getSmaLines() {
        return maValues;
    }

    public List<DataEntry> getEmaLines() {
        return emaValues;
    }

    public List<DataEntry> getWmaLines() {
        return wmaValues;
    }

    public List<DataEntry> getBollLines() {
        return bollValues;
    }

    public DataEntry getSarEntry() {
        return sarEntry;
    }

    /**
     * Returns the RSI list, not a separate set of extra lines.
     */
    public List<DataEntry> getExtraLines() {
        return rsiValues;
    }

    public List<DataEntry> getIndicatorLines() {
        // Gives null rather than an empty list when there is no extra data.
        return extraData == null ? null : java.util.Collections.singletonList(extraData);
    }

    /**
     * setDate and getDate write and read the same time string as setTime.
     */
    public void setDate(String date) {
        this.time = date;
    }

    public String getDate() {
        return time;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMacdValues(List macdValues) {
        this.macdValues = macdValues;
    }

    public void setRsiValues(List rsiValues) {
        this.rsiValues = rsiValues;
    }

    public void setKdjValues(List kdjValues) {
        this.kdjValues = kdjValues;
    }

    public void setMaValues(List maValues) {
        this.maValues = maValues;
    }

    public void setBollValues(List bollValues) {
        this.bollValues = bollValues;
    }

    @Override
    public float getHigh() {
        // Parses on every call; a non-numeric string makes Float.parseFloat throw
        // NumberFormatException, which is not caught here.
        return TextUtils.isEmpty(high) ? 0 : Float.parseFloat(high);
    }

    @Override
    public float getLow() {
        return TextUtils.isEmpty(low) ? 0 : Float.parseFloat(low);
    }

    @Override
    public float getOpen() {
        return TextUtils.isEmpty(open) ? 0 : Float.parseFloat(open);
    }

    @Override
    public float getPivot() {
        return pivot;
    }

    @Override
    public float getClose() {
        return TextUtils.isEmpty(close) ? 0 : Float.parseFloat(close);
    }

    @Override
    public float getVolume() {
        return TextUtils.isEmpty(volume) ? 0 : Float.parseFloat(volume);
    }

    @Override
    public float getTurnoverRate() {
        return turnoverRate;
    }

    @Override
    public long getTime() {
        // Both empty input and the literal text null give 0, the same value used for unparseable
        // times.
        if (TextUtils.isEmpty(time) || "null".equals(time)){
            return 0;
        }
        try {
            // A purely numeric string is taken as the timestamp directly, the form that
            // formatTimestamp expects as epoch milliseconds.
            return Long.parseLong(time);
        } catch (NumberFormatException e) {
            try {
                // The fallback pattern has no year, so SimpleDateFormat fills it from the epoch
                // (1970) and reads the text in the JVM default zone, not the adapter's timeZone.
                // For example, 03/05 09:30 becomes 5 March 1970 09:30 local time.
                DateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm");
                Date date = dateFormat.parse(time);
                return date.getTime();
            } catch (Exception dateEx) {
                dateEx.printStackTrace();
                return 0;
            }
        }
    }

    @Override
    public float getMaxPrice() {
        return maxPrice;
    }

    @Override
    public float getMinPrice() {
        return minPrice;
    }

    @Override
    public float getMaxTurnover() {
        return maxTurnover;
    }

    @Override
    public float getMinTurnover() {
        return minTurnover;
    }

    @Override
    public float getMaxVolume() {
        return maxVolume;
    }

    @Override
    public float getMinVolume() {
        return minVolume;
    }

    @Override
    public double getOpenDouble() {
        // Double counterparts of the float getters, with the same empty-to-0 rule and the same
        // uncaught parse failure.
        return TextUtils.isEmpty(open) ? 0 : Double.parseDouble(open);
    }

    @Override
    public double getCloseDouble() {
        return TextUtils.isEmpty(close) ? 0 : Double.parseDouble(close);
    }

    @Override
    public double getVolumeDouble() {
        return TextUtils.isEmpty(volume) ? 0 : Double.parseDouble(volume);
    }

    @Override
    public double getAmountDouble() {
        return TextUtils.isEmpty(amount) ? 0 : Double.parseDouble(amount);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public double getHighDouble() {
        return TextUtils.isEmpty(high) ? 0 : Double.parseDouble(high);
    }

    @Override
    public double getLowDouble() {
        return TextUtils.isEmpty(low) ? 0 : Double.parseDouble(low);
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * Accepts only epoch-millisecond strings. Any other text, including the MM/dd HH:mm form that
     * getTime can read, fails Long.parseLong and returns an empty string after the stack trace is
     * printed.
     */
    public static String formatTimestamp(String timestamp, String pattern, TimeZone timeZone) {

        if (timestamp == null || timestamp.isEmpty() || "null".equals(timestamp)) {
            return "";
        }

        if (pattern == null || pattern.isEmpty()) {
            // A null or empty pattern falls back to a full date and time with seconds.
            pattern = "yyyy-MM-dd HH:mm:ss";
        }

        DateFormat dateFormat = DateUtils.createFormat(pattern);
        // Applying the caller's zone here makes the same timestamp produce different labels when
        // KLineAdapter.timeZone changes.
        dateFormat.setTimeZone(timeZone);
        try {
            Date date = new Date(Long.parseLong(timestamp));
            String formatResult = dateFormat.format(date);
            return StringUtils.formatValue(formatResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    @Override
    public KLineEntry clone() {
        try {
            // super.clone copies every field by reference; the blocks below then swap selected
            // lists for new lists of cloned entries, so edits to those indicator values on the
            // copy leave the original alone.
            KLineEntry entry = (KLineEntry) super.clone();
            if (maValues != null) {
                List newMaValues = new ArrayList();
                for (DataEntry data : (List<DataEntry>) maValues) {
                    newMaValues.add(data.clone());
                }
                // Unlike the other blocks, the MA list is assigned through its setter, with the
                // same effect.
                entry.setMaValues(newMaValues);
            }
            if (bollValues != null) {
                List newBollValues = new ArrayList();
                for (DataEntry data : (List<DataEntry>) bollValues) {
                    newBollValues.add(data.clone());
                }
                entry.bollValues = newBollValues;
            }
            if (macdValues != null) {
                List newMacdValues = new ArrayList();
                for (DataEntry data : (List<DataEntry>) macdValues) {
                    newMacdValues.add(data.clone());
                }
                entry.macdValues = newMacdValues;
            }
            if (kdjValues != null) {
                List newKdjValues = new ArrayList();
                for (DataEntry data : (List<DataEntry>) kdjValues) {
                    newKdjValues.add(data.clone());
                }
                entry.kdjValues = newKdjValues;
            }

            if (kdjValues != null) {
                List newKdjValues = new ArrayList();
                for (DataEntry data : (List<DataEntry>) kdjValues) {
                    newKdjValues.add(data.clone());
                }
                entry.kdjValues = newKdjValues;
            }

            if (emaValues != null) {
                List newEmaValues = new ArrayList();
                for (DataEntry data : (List<DataEntry>) emaValues) {
                    newEmaValues.add(data.clone());
                }
                entry.emaValues = newEmaValues;
            }

            if (wrValues != null) {
                List newWrValues = new ArrayList();
                for (DataEntry data : (List<DataEntry>) wrValues) {
                    newWrValues.add(data.clone());
                }
                entry.wrValues =newWrValues;
            }

            if (trixValues != null) {
                List newTrixValues = new ArrayList();
                for (DataEntry data : (List<DataEntry>) trixValues) {
                    newTrixValues.add(data.clone());
                }
                entry.trixValues = newTrixValues;
            }

            if (dmaValues != null) {
                List newDmaValues = new ArrayList();
                for (DataEntry data : (List<DataEntry>) dmaValues) {
                    newDmaValues.add(data.clone());
                }
                entry.dmaValues = newDmaValues;
            }

            if (dmiValues != null) {
                List newDmiValues = new ArrayList();
                for (DataEntry data : (List<DataEntry>) dmiValues) {
                    newDmiValues.add(data.clone());
                }
                entry.dmiValues = newDmiValues;
            }

            if (extraData != null) {
                // Cloned directly, since extraData is a single DataEntry and not a list.
                entry.extraData = extraData.clone();
            }

            if (biasValues != null) {
                List newBiasValues = new ArrayList();
                for (DataEntry data : (List<DataEntry>) biasValues) {
                    newBiasValues.add(data.clone());
                }
                entry.biasValues = newBiasValues;
            }
            return entry;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only if Object.clone throws; because this class implements Cloneable, callers
        // normally get a non-null copy.
        return null;
    }

    /**
     * Each format helper passes the raw time string with a fixed pattern, so they share
     * formatTimestamp's empty-string result for a missing or non-numeric time.
     */
    public String formatMonthDayTime(TimeZone timeZone) {
        return formatTimestamp(time, "MM/dd HH:mm", timeZone);
    }

    public String formatHourMinute(TimeZone timeZone) {
        return formatTimestamp(time, "HH:mm", timeZone);
    }

    public String formatTimeWithSeconds(TimeZone timeZone) {
        return formatTimestamp(time, "HH:mm:ss", timeZone);
    }

    public String formatDate(TimeZone timeZone) {
        return formatTimestamp(time, "yyyy/MM/dd", timeZone);
    }

}
