/*
 * Persists the logged-in user's name and that user's profile in one private SharedPreferences
 * file. The profile is stored as JSON under the user's name, so profiles for several users can sit
 * side by side. Call putLoginUserName before putUserDetailInfo or getLoginUserDetailInfo, because
 * both look up the current name to choose their key.
 */
package com.calbedor.mobileediting;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calbedor.mobileediting.Entity.UserInfoEntity;

public class GlobalInfo {

    private static final String SP_USER_DETAIL = "UserDetail";

    public static final String KEY_LOGIN_USERNAME = "LoginUserName";


    public static final void putUserDetailInfo(Context context, UserInfoEntity info) {

        // A null profile is ignored, which leaves any stored entry unchanged.
        if (info == null) return;

        // commit() writes synchronously, so the entry has been persisted when this method returns.
        context.getSharedPreferences(SP_USER_DETAIL, Activity.MODE_PRIVATE)
                .edit()
                .putString(getLoginUserName(context), JSON.toJSONString(info))
                .commit();

    }

    private static final UserInfoEntity getCachedUserDetailInfoByName(Context context, String name) {

        String info = context.getSharedPreferences(SP_USER_DETAIL, Activity.MODE_PRIVATE)
                .getString(name, null);

        // A missing or empty entry yields null without any parsing.
        if (TextUtils.isEmpty(info)) return null;

        UserInfoEntity entity = null;
        // Parse failures are swallowed, so malformed JSON also makes the method return null.
        try {
            entity = JSON.parseObject(info, UserInfoEntity.class);
        } catch (Exception e) {
        }

        return entity;

    }

    public static final UserInfoEntity getLoginUserDetailInfo(Context context) {

        return getCachedUserDetailInfoByName(context, getLoginUserName(context));

    }

    public static final void putLoginUserName(Context context, String name) {

        putString(context, KEY_LOGIN_USERNAME, name);

    }

    public static final String getLoginUserName(Context context) {

        return getString(context, KEY_LOGIN_USERNAME);

    }

    public static final void putString(Context context, String key, String value) {

        context.getSharedPreferences(SP_USER_DETAIL, Activity.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .commit();

    }

    public static final String getString(Context context, String key) {

        return context.getSharedPreferences(SP_USER_DETAIL, Activity.MODE_PRIVATE)
                .getString(key, null);

    }

}
