package com.calbedor.mobileediting.Util;

import android.content.Context;
import android.util.LruCache;

/**
 * 字符串缓存（单例）：网址或 MAS id → 本地文件路径，本地路径 → 上传结果。
 * getString/addString 只在内存中，最久未用的条目超出容量后被清除；
 * getMasString/addMasString 另存到 SharedPreferences，重启后仍在；它们在内存中的键带前缀，
 * 与 getString/addString 的同一 id（如缩略图）互不覆盖。
 */
public class StringCacheUtil {
    private static final int MAX_ENTRIES = 512;
    private static final String MAS_PREFERENCES = "MasStringCache";
    private static final String MAS_KEY_PREFIX = "mas:";

    private static StringCacheUtil sInstance;

    private final LruCache<String, String> mCache = new LruCache<>(MAX_ENTRIES);

    private StringCacheUtil() {
    }

    public static synchronized StringCacheUtil getSingletonInstance() {
        if (sInstance == null) {
            sInstance = new StringCacheUtil();
        }
        return sInstance;
    }

    public String getString(String key) {
        return key == null ? null : mCache.get(key);
    }

    public void addString(String key, String value) {
        if (key != null && value != null) {
            mCache.put(key, value);
        }
    }

    public String getMasString(Context context, String id) {
        String value = getString(MAS_KEY_PREFIX + id);
        if (value == null && id != null) {
            value = context.getSharedPreferences(MAS_PREFERENCES, Context.MODE_PRIVATE).getString(id, null);
            addString(MAS_KEY_PREFIX + id, value);
        }
        return value;
    }

    public void addMasString(Context context, String id, String path) {
        if (id == null) {
            return;
        }
        addString(MAS_KEY_PREFIX + id, path);
        context.getSharedPreferences(MAS_PREFERENCES, Context.MODE_PRIVATE).edit().putString(id, path).apply();
    }
}
