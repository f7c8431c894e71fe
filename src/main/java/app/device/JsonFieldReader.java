package app.device;

import kotlin.Result;
import kotlin.ResultKt;

import org.json.JSONObject;

/**
 * Typed field reads that return null instead of throwing. A missing key, a wrong type and a null
 * json all give null, so callers cannot tell these cases apart.
 */
public abstract class JsonFieldReader {
    public static final String readString(String key, JSONObject json) {
        Object ex;
        try {
            Result.Companion companion = Result.Companion;
            // get throws on a missing key; the catch below turns that into null.
            Object v = json.get(key);
            Object typed;
            // A value that is present but not a String, such as a number, also gives null; it is
            // not converted.
            if (v instanceof String) {
                typed = v;
            } else {
                typed = null;
            }
            ex = typed;
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            ex = ResultKt.createFailure(throwable);
        }
        Object ret = ex;
        if (ret instanceof Result.Failure) {
            ret = null;
        }
        return (String)ret;
    }

    /**
     * getInt coerces numeric values and numeric strings. For example, 3.9 reads as 3 and "12"
     * reads as 12. Anything else gives null.
     */
    public static final Integer readInt(String key, JSONObject json) {
        Object ex;
        try {
            Result.Companion companion = Result.Companion;
            int value = json.getInt(key);
            ex = value;
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            ex = ResultKt.createFailure(throwable);
        }
        Object ret = ex;
        if (ret instanceof Result.Failure) {
            ret = null;
        }
        return (Integer)ret;
    }

    /**
     * getBoolean also accepts the strings "true" and "false" in any case; other values give null.
     */
    public static final Boolean readBoolean(String key, JSONObject json) {
        Object ex;
        try {
            Result.Companion companion = Result.Companion;
            boolean value = json.getBoolean(key);
            ex = value;
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            ex = ResultKt.createFailure(throwable);
        }
        Object ret = ex;
        if (ret instanceof Result.Failure) {
            ret = null;
        }
        return (Boolean)ret;
    }

    /**
     * getLong coerces like getInt, and a fractional number is truncated toward zero.
     */
    public static final Long readLong(String key, JSONObject json) {
        Object ex;
        try {
            Result.Companion companion = Result.Companion;
            long value = json.getLong(key);
            ex = value;
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            ex = ResultKt.createFailure(throwable);
        }
        Object ret = ex;
        if (ret instanceof Result.Failure) {
            ret = null;
        }
        return (Long)ret;
    }
}
