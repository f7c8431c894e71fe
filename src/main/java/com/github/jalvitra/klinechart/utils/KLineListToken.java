/*
 * Gson type token that captures the generic ArrayList<Candle> type for deserialization.
 */
package com.github.jalvitra.klinechart.utils;

import com.google.gson.reflect.TypeToken;
import model.Candle;

import java.util.ArrayList;

class KLineListToken extends TypeToken<ArrayList<Candle>> {
    public KLineListToken() {
    }
}
