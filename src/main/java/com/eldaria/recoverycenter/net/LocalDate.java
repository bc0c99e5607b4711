/*
 * Stores the logged-in member as one JSON string in private SharedPreferences and derives the
 * login state from it. SaveUserInfo replaces the whole record, getUserInfo reads it back, ifLogin
 * checks its ac_id and exit removes it.
 */
package com.eldaria.recoverycenter.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/** 登录的会员信息，存在 SharedPreferences 里 */
public class LocalDate {
    private static final String NAME = "user";
    private static final String KEY = "info";

    public static void SaveUserInfo(Context context, Map map) {
        prefs(context).edit().putString(KEY, new Gson().toJson(map)).apply();
    }

    public static Map<String, Object> getUserInfo(Context context) {
        String json = prefs(context).getString(KEY, null);
        Map<String, Object> map = json == null ? null
                : new Gson().<Map<String, Object>>fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
        // Never returns null: with nothing saved, the caller gets an empty map.
        return map == null ? new HashMap<String, Object>() : map;
    }

    public static boolean ifLogin(Context context) {
        Object id = getUserInfo(context).get("ac_id");
        // A saved but empty ac_id still counts as logged out.
        return id != null && id.toString().length() > 0;
    }

    public static void exit(Context context) {
        prefs(context).edit().remove(KEY).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
