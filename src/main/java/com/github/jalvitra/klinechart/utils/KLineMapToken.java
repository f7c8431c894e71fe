/*
 * Gson type token that captures the full generic HashMap<String, List<Candle>> type for
 * deserialization.
 */
package com.github.jalvitra.klinechart.utils;

import com.google.gson.reflect.TypeToken;
import model.Candle;

import java.util.HashMap;
import java.util.List;

class KLineMapToken extends TypeToken<HashMap<String, List<Candle>>> {
    public KLineMapToken() {
    }
}
