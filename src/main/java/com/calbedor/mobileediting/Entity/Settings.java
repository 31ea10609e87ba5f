/*
 * Per-user app settings kept in the "Settings" SharedPreferences file, with each key prefixed by
 * the user name and an underscore. The constructor loads all three values once into fields. Each
 * setter updates its field and then commits the new value synchronously, so getters read the
 * cached field and never re-read preferences.
 */
package com.calbedor.mobileediting.Entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.calbedor.mobileediting.GlobalInfo;

public class Settings {
    private Context mContext = null;
    private String mUserName = null;
    // 定位相关
    private boolean mCanLocation = false;
    private Uri mAvatarUri = null;
    private int mGPSUploadInterval = 0;
    public Settings(Context context, String userName) {
        mContext = context;
        mUserName = userName;
        // Mode 0 is MODE_PRIVATE. Keys are built as user name plus "_" plus a setting name; for
        // example, user "u1" reads "u1_CanLocation".
        SharedPreferences preferences = context.getSharedPreferences("Settings", 0);
        mCanLocation = preferences.getBoolean(userName + "_" + "CanLocation", false);
        // 60000 is used when no interval has been stored for this user.
        mGPSUploadInterval = preferences.getInt(userName + "_" + "GPSUploadInterval", 60000);
        try {
            // When no avatar path is stored, the default null makes Uri.parse throw
            // NullPointerException; the catch below leaves the avatar as null.
            mAvatarUri = Uri.parse(preferences.getString(userName + "_" + "AvatarPath", null));
        }
        catch (Exception e) {
            mAvatarUri = null;
        }
    }
    public boolean isCanLocation() {
        return mCanLocation;
    }
    public void setCanLocation(boolean canLocation) {
        mCanLocation = canLocation;
        // commit writes synchronously and blocks the caller until the value is saved.
        mContext.getSharedPreferences("Settings", 0).edit().putBoolean(
                mUserName + "_" + "CanLocation", canLocation).commit();
    }
    public Uri getAvatarUri() {
        return mAvatarUri;
    }
    public void setAvatarUri(Uri avatarUri) {
        mAvatarUri = avatarUri;
        mContext.getSharedPreferences("Settings", 0).edit().putString(
                mUserName + "_" + "AvatarPath", avatarUri.toString()).commit();
    }
    public int getGPSUploadInterval() {
        return mGPSUploadInterval;
    }
    public void setGPSUploadInterval(int GPSUploadInterval) {
        this.mGPSUploadInterval = GPSUploadInterval;
        mContext.getSharedPreferences("Settings", 0).edit().putInt(
                mUserName + "_" + "GPSUploadInterval", GPSUploadInterval).commit();
    }
    /**
     * Builds a fresh instance, so it re-reads the stored values for the user name GlobalInfo
     * reports as logged in.
     */
    public static Settings getLoginUserSettings(Context context) {
        return new Settings(context, GlobalInfo.getLoginUserName(context));
    }
}
