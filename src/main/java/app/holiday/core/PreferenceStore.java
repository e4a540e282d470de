/*
 * Typed wrapper over one private SharedPreferences file. put chooses the editor method from the
 * runtime type of the value and writes synchronously with commit. get chooses the getter from the
 * type of the default value. putType stores an int under a fixed key through put.
 */
package app.holiday.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public static class Holder {
        public static final PreferenceStore INSTANCE = new PreferenceStore();
    }

    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }
        // A value of any other type, null included, writes nothing, but commit still runs.
        editor.commit();
    }

    public Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }
        // Any default that is not an Integer, Long or Boolean is read as a String, so a default of
        // some other type fails this cast with ClassCastException, while a null default returns
        // null when the key is absent.
        return prefs.getString(key, (String) defaultValue);
    }

    public void putType(Context context, int type) {
        put(context, "hykb_type", type);
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("hykb_holiday", Context.MODE_PRIVATE);
    }
}
