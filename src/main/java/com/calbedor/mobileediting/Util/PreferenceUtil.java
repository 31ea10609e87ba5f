/*
 * Reads and writes typed values in one private SharedPreferences file named by SET_FILE, reopening
 * it through the stored Context on every call. The public constants are key names that callers
 * pass in.
 */
package com.calbedor.mobileediting.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {	
	/**
	 * Values are stored under these exact strings, so changing one leaves data saved under the old
	 * text unreachable through the constant.
	 */
	public static final String FIRST_IN = "首次登录";
	public static final String MOBILE_NO = "一键呼叫保存的手机号码";
	public static final String WEATHER_INFO = "天气信息";
	public static final String DB_VERSION = "数据库版本";
	public static final String DATABASE_VERSION = "数据库版本号";
	
	private Context context;
	private static final String SET_FILE = "保存文件";

	
	
	public PreferenceUtil(Context c){
		this.context = c;
	}

	/**
	 * Leaves context null, so any call on such an instance would fail; instances built with the
	 * public constructor carry a Context.
	 */
	private PreferenceUtil(){
	}
	
	/**
	 * Getters return the default when the key is absent; a value stored under the key with another
	 * type makes the platform throw ClassCastException.
	 */
	public String getValueByKey(String key, String defVal){
		SharedPreferences settings = context.getSharedPreferences(SET_FILE, Context.MODE_PRIVATE);
		return settings.getString(key, defVal);
	}
	
	public int getIntByKey(String key, int defValue){
		SharedPreferences settings = context.getSharedPreferences(SET_FILE, Context.MODE_PRIVATE);
		return settings.getInt(key, defValue);
	}
	
	/**
	 * commit() writes synchronously, blocking the calling thread until the file is written; its
	 * boolean result is ignored here and in the other setters.
	 */
	public void putInt(String key,int value){
		SharedPreferences settings = context.getSharedPreferences(SET_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();		
	}
	
	public void putString(String key,String value){
		SharedPreferences settings = context.getSharedPreferences(SET_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();		
	}
	
	public boolean getBooleanValueByKey(String key,boolean defVal){
		SharedPreferences settings = context.getSharedPreferences(SET_FILE, Context.MODE_PRIVATE);
		return settings.getBoolean(key, defVal);
	}
	
	public void putBoolean(String key,boolean value){
		SharedPreferences settings = context.getSharedPreferences(SET_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();		
	}

	public float getFloatValueByKey(String key,float defVal){
		SharedPreferences settings = context.getSharedPreferences(SET_FILE, Context.MODE_PRIVATE);
		return settings.getFloat(key, defVal);
	}
	
	public void putFloat(String key,float value){
		SharedPreferences settings = context.getSharedPreferences(SET_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(key, value);
		editor.commit();
	}
	
	/**
	 * True for a value of any type under the key, so it tells an absent key apart from one that
	 * holds the default.
	 */
	public boolean contains(String key){
		SharedPreferences settings = context.getSharedPreferences(SET_FILE, Context.MODE_PRIVATE);
		return settings.contains(key);
	}
}
