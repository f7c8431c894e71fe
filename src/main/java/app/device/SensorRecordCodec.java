package app.device;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts ConfigTarget lists to and from UTF-8 JSON arrays. Both directions wrap any thrown error
 * in the returned Outcome rather than throwing.
 */
public final class SensorRecordCodec {
    /**
     * Each JSON field name is resolved lazily on first use and then reused. Encoding and decoding
     * must share these keys so that output round-trips.
     */
    public final Lazy nameKey = LazyKt.lazy(NameKeyProvider.INSTANCE);
    public final Lazy valueKey = LazyKt.lazy(ValueKeyProvider.INSTANCE);
    public final Lazy codeKey = LazyKt.lazy(CodeKeyProvider.INSTANCE);
    public final Lazy sizeKey = LazyKt.lazy(SizeKeyProvider.INSTANCE);
    public final Lazy countKey = LazyKt.lazy(CountKeyProvider.INSTANCE);
    public final Lazy totalKey = LazyKt.lazy(TotalKeyProvider.INSTANCE);
    public final Lazy offsetKey = LazyKt.lazy(OffsetKeyProvider.INSTANCE);
    public final Lazy limitKey = LazyKt.lazy(LimitKeyProvider.INSTANCE);
    public final Lazy indexKey = LazyKt.lazy(IndexKeyProvider.INSTANCE);
    public final Lazy durationKey = LazyKt.lazy(DurationKeyProvider.INSTANCE);

    /**
     * Each record becomes one JSON object with ten fields. A non-ConfigTarget element or any
     * serialisation error becomes a failed Outcome.
     */
    public final Outcome toJson(List records) {
        Object outcome;
        try {
            Result.Companion companion = Result.Companion;
            List<ConfigTarget> list = records;
            // The list is presized to the record count, or 10 when the size is unknown.
            ArrayList maps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (ConfigTarget item : list) {
                Pair[] pairs = new Pair[10];
                pairs[0] = TuplesKt.to((String)nameKey.getValue(), item.name);
                pairs[1] = TuplesKt.to((String)valueKey.getValue(), item.value);
                pairs[2] = TuplesKt.to((String)codeKey.getValue(), item.code);
                pairs[3] = TuplesKt.to((String)sizeKey.getValue(), item.size);
                pairs[4] = TuplesKt.to((String)countKey.getValue(), item.count);
                pairs[5] = TuplesKt.to((String)totalKey.getValue(), item.total);
                pairs[6] = TuplesKt.to((String)offsetKey.getValue(), item.offset);
                pairs[7] = TuplesKt.to((String)limitKey.getValue(), item.limit);
                pairs[8] = TuplesKt.to((String)indexKey.getValue(), item.index);
                pairs[9] = TuplesKt.to((String)durationKey.getValue(), item.duration);
                // The pair array holds exactly ten entries. A new field needs a larger array, a
                // new key, and a matching read in fromJson.
                maps.add(MapsKt.mapOf(pairs));
            }
            String jsonStr = new JSONArray(maps).toString();
            // UTF-8 is pinned here so that fromJson decodes the same bytes.
            byte[] bytes = jsonStr.getBytes(Charsets.UTF_8);
            outcome = bytes;
        } catch (Throwable error) {
            Result.Companion companion2 = Result.Companion;
            outcome = ResultKt.createFailure(error);
        }
        return ResultUtils.toOutcome(outcome);
    }

    /**
     * Parses a UTF-8 JSON array into ConfigTarget records. Malformed JSON or a non-object element
     * fails the whole decode instead of skipping it.
     */
    public final Outcome fromJson(byte[] bytes) {
        Object builtRecords;
        Iterable indices;
        try {
            Result.Companion companion = Result.Companion;
            JSONArray jsonArray = new JSONArray(new String(bytes, Charsets.UTF_8));
            indices = RangesKt.until(0, jsonArray.length());
            ArrayList jsonObjects = new ArrayList<>();
            for (int idx : (Iterable<Integer>)indices) {
                // org.json throws here when the element is not an object, so one bad entry aborts
                // every record.
                JSONObject obj2 = jsonArray.getJSONObject(idx);
                if (obj2 != null) {
                    jsonObjects.add(obj2);
                }
            }
            List jsonObjectList = jsonObjects;
            ArrayList resultList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(jsonObjectList, 10));
            for (JSONObject jsonObj : (Iterable<JSONObject>)jsonObjectList) {
                // the trailing 8 is the Kotlin default-argument mask
                ConfigTarget target = new ConfigTarget(JsonFieldReader.readString((String)nameKey.getValue(), jsonObj),
                        JsonFieldReader.readString((String)valueKey.getValue(), jsonObj),
                        JsonFieldReader.readInt((String)codeKey.getValue(), jsonObj),
                        JsonFieldReader.readLong((String)sizeKey.getValue(), jsonObj),
                        JsonFieldReader.readLong((String)countKey.getValue(), jsonObj),
                        JsonFieldReader.readLong((String)totalKey.getValue(), jsonObj),
                        JsonFieldReader.readLong((String)offsetKey.getValue(), jsonObj),
                        JsonFieldReader.readLong((String)limitKey.getValue(), jsonObj),
                        JsonFieldReader.readLong((String)durationKey.getValue(), jsonObj), 8);
                // The index is read apart from the constructor, so a missing or non-integer index
                // keeps the constructor's default.
                Integer dVal = JsonFieldReader.readInt((String)indexKey.getValue(), jsonObj);
                if (dVal != null) {
                    target.index = dVal.intValue();
                }
                resultList.add(target);
            }
            builtRecords = resultList;
        } catch (Throwable error) {
            Result.Companion companion2 = Result.Companion;
            builtRecords = ResultKt.createFailure(error);
        }
        return ResultUtils.toOutcome(builtRecords);
    }
}
