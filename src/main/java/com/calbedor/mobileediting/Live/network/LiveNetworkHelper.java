/*
 * Keeps one shared HttpClient and, on every getInstance call, rereads the token and session id
 * from the private "LoginInfo" preferences. getToken and getSession return only what the latest
 * getInstance call read, so both return null before the first call.
 */
package com.calbedor.mobileediting.Live.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.mobileediting.API.HttpClient;

import renvovik.utils.TextUtil;

public class LiveNetworkHelper {

	private static HttpClient mHttpClient;
	private static String mToken;
	private static String mSession;

	public static HttpClient getInstance(Context context) {
		if (mHttpClient == null) {
			mHttpClient = HttpClient.getInstance(context);
		}
		SharedPreferences loginInfo = context.getSharedPreferences("LoginInfo",
				Context.MODE_PRIVATE);
		mToken = loginInfo.getString("Token", null);
		mSession=loginInfo.getString("SessionId", null);
		// A null or empty session skips setCookie, leaving any cookie set by an earlier call in
		// place.
		if (!TextUtil.isEmpty(mSession)) {
			mHttpClient.setCookie(mSession);
		}
		return mHttpClient;
	}

	public static String getToken() {
		return mToken;
	}

	public static String getSession() {
		return mSession;
	}
}
