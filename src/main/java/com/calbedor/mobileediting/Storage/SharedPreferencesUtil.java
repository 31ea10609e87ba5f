/*
 * Reads and writes two values in the app's private preferences file. Each setter writes with
 * commit, so the value is on disk when the call returns.
 */
package com.calbedor.mobileediting.Storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置（SharedPreferences 文件 "AppConfig"）：本地通讯录版本、置顶的群组会话。
 */
public class SharedPreferencesUtil {

    private static final String SP_NAME = "AppConfig";
    /**
     * These strings are the stored names; renaming them leaves values saved under the old names
     * unread.
     */
    private static final String KEY_CONTACT_VERSION = "ContactVersion";
    private static final String KEY_GROUP_TOP_TAG = "GroupTopTag";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // 本地已保存的通讯录版本，未保存时为 -1
    public static int getContactVersion(Context context) {
        return getSp(context).getInt(KEY_CONTACT_VERSION, -1);
    }

    public static void setContactVersion(Context context, int version) {
        // commit blocks the calling thread for the disk write, and its boolean result is ignored.
        getSp(context).edit().putInt(KEY_CONTACT_VERSION, version).commit();
    }

    // 置顶群组的会话 id，没有时为 ""
    public static String getGrouptoptag(Context context) {
        return getSp(context).getString(KEY_GROUP_TOP_TAG, "");
    }

    public static void setGroupTopTag(Context context, String groupId) {
        getSp(context).edit().putString(KEY_GROUP_TOP_TAG, groupId).commit();
    }
}
