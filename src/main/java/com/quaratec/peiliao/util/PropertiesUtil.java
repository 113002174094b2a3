/*
 * Wraps a private SharedPreferences file in one lazily created instance. Every SpKey overload
 * forwards to the String overload with the constant's name, so setInt(SpKey.ROOM_ID, 1) and
 * setInt("ROOM_ID", 1) write the same entry. Writes go through apply, which updates the in-memory
 * values at once and saves to disk in the background.
 */
package com.quaratec.peiliao.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaratec.peiliao.F;

/**
 * SharedPreferences封装, 上下文取自F.APPLICATION. 键可以是SpKey或普通字符串.
 */
public class PropertiesUtil {

    private static final String SP_NAME = "aiai_properties";

    private static PropertiesUtil instance;

    private final SharedPreferences sp;

    /**
     * 本地保存的键
     */
    public enum SpKey {
        /** 当前视频房间号, 0为不在房间 */
        ROOM_ID,
        /** 全局配置JSON */
        CONFIG,
        /** 礼物列表JSON */
        GIFT_LIST,
        AUTH_BEFORE,
        VERSION,
        DELETE_IMAGE,
        isFirst,
        Show_Guide_Page,
        /** 广告配置JSON */
        AD_ALL,
        AD_SILENCE,
        PAY_WAY,
        VIDEO_TIP,
        AV_GAME_TIP,
    }

    private PropertiesUtil(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * F.APPLICATION must be set before the first call, because the constructor calls
     * getSharedPreferences on it. Later calls reuse the first instance.
     */
    public static synchronized PropertiesUtil getInstance() {
        if (instance == null) {
            instance = new PropertiesUtil(F.APPLICATION);
        }
        return instance;
    }

    public int getInt(SpKey key, int defValue) {
        return getInt(key.name(), defValue);
    }

    public int getInt(String key, int defValue) {
        // Reading a key that was stored with another type throws ClassCastException, as
        // SharedPreferences does.
        return sp.getInt(key, defValue);
    }

    public void setInt(SpKey key, int value) {
        setInt(key.name(), value);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String getString(SpKey key, String defValue) {
        return getString(key.name(), defValue);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(SpKey key, String value) {
        setString(key.name(), value);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(SpKey key, boolean defValue) {
        return getBoolean(key.name(), defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(SpKey key, boolean value) {
        setBoolean(key.name(), value);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
