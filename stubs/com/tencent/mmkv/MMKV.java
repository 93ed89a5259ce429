package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvavel.forum.MyApplication;

/**
 * Stand-in for Tencent's MMKV key-value store (a native library, not runnable here): the default instance keeps its
 * values in the app's private preferences file "mmkv". Only the members the app calls.
 */
public class MMKV {

    private static MMKV defaultInstance;

    private final SharedPreferences store;

    private MMKV(SharedPreferences store) {
        this.store = store;
    }

    /** The default store; null while the app has no context yet. */
    public static synchronized MMKV defaultMMKV() {
        Context context = MyApplication.mContext;
        if (context == null) {
            return null;
        }
        SharedPreferences store = context.getSharedPreferences("mmkv", Context.MODE_PRIVATE);
        if (defaultInstance == null || defaultInstance.store != store) {
            defaultInstance = new MMKV(store);
        }
        return defaultInstance;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    public boolean encode(String key, boolean value) {
        return store.edit().putBoolean(key, value).commit();
    }
}
