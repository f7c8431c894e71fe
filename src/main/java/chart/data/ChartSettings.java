/*
 * Process-wide settings singleton holding indicator configs keyed by name, a default style and a
 * server clock offset. Every indicator lookup goes through getIndicator, which first makes sure
 * the cache holds a VWAP entry. Because of that, a cache replaced through setCache or
 * setIndicatorConfigs still yields a VWAP config on the next lookup.
 */
package chart.data;

import model.DataEntry;
import model.GeometryUtil;
import model.IndicatorConfig;

import com.github.jalvitra.klinechart.utils.ColorConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartSettings {
    public static volatile ChartSettings instance;
    public Map cache = new HashMap<>();
    public GeometryUtil defaultStyle = new GeometryUtil("", "", "", "", "", "", "", "", "", "", "");
    /**
     * Milliseconds that CountdownHandler adds to System.currentTimeMillis to get its clock.
     */
    public long serverOffset = 0;

    public static IndicatorConfig indicator(String key) {
        return getInstance().getIndicator(key);
    }

    public static IndicatorConfig getIndicatorConfig(String key) {
        return indicator(key);
    }

    /**
     * The map is copied first, so later changes to the caller's map, and the VWAP entry
     * getIndicator may insert, stay separate.
     */
    public void setIndicatorConfigs(Map configs) {
        setCache(new HashMap<>(configs));
    }

    /**
     * Double-checked locking; the volatile field lets other threads see the instance only once it
     * is fully built.
     */
    public static ChartSettings getInstance() {
        if (instance == null) {
            synchronized (ChartSettings.class) {
                if (instance == null) {
                    instance = new ChartSettings();
                }
            }
        }
        return instance;
    }

    public long getServerOffset() {
        return serverOffset;
    }

    public final IndicatorConfig getIndicator(String key) {
        // The VWAP default is a single entry colored with ColorConfig's warn orange; masking with
        // 0xffffff drops alpha so the format yields #RRGGBB, e.g. 0xFFFF8800 becomes #FF8800.
        if (cache.get("VWAP") == null) {
            IndicatorConfig config = new IndicatorConfig();
            List entries = new ArrayList<>();
            entries.add(new DataEntry(true, "1", "normal", String.format("#%06X", ColorConfig.getInstance().getWarnOrange() & 0xffffff)));
            config.setItems(entries);
            cache.put("VWAP", config);
        }
        return (IndicatorConfig) cache.get(key);
    }

    public GeometryUtil getDefaultStyle() {
        return defaultStyle;
    }

    /**
     * A null or empty map is ignored, so the current cache stays in place.
     */
    public void setCache(Map json) {
        if (json != null && !json.isEmpty()) {
            this.cache = json;
        }
    }
}
