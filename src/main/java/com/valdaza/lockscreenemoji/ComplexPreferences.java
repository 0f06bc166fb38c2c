package com.valdaza.lockscreenemoji;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * A named SharedPreferences file holding objects as Gson JSON. Only the saved pattern
 * (ListCellComplexPref) is stored this way, so getObject reads it back as that class.
 */
public class ComplexPreferences {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public Gson gson = new Gson();

    public ComplexPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static ComplexPreferences getComplexPreferences(Context context, String name) {
        return new ComplexPreferences(context, name);
    }

    /** Puts the JSON into editor; callers apply() or commit() it. */
    public void putObject(String key, Object object) {
        editor.putString(key, gson.toJson(object));
    }

    /** Returns null when nothing is stored under the key. */
    public Object getObject(String key) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, ListCellComplexPref.class);
    }
}
