/*
 * Persists the id and index of a push action into a private SharedPreferences file under two fixed
 * keys. Both values are written through one editor and committed with apply, which updates the
 * in-memory preferences at once and writes to disk in the background.
 */
package analytics.core;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PushActionStore {
    public static final String PREFERENCES = "ly.count.android.api.messaging";
    public static final String ACTION_ID_KEY = "PUSH_ACTION_ID";
    public static final String ACTION_INDEX_KEY = "PUSH_ACTION_INDEX";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Static synchronized, so saves from different threads run one at a time on the class lock; a
     * later save overwrites both keys of the earlier one.
     */
    public static synchronized void savePushAction(String actionId, String actionIndex, Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(ACTION_ID_KEY, actionId);
        editor.putString(ACTION_INDEX_KEY, actionIndex);
        editor.apply();
    }
}
