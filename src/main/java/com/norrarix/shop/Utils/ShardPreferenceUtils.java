/*
 * Static helpers that read, write and remove values in one SharedPreferences file named by
 * Text_Name. Every write goes through commit(), which saves to disk synchronously on the calling
 * thread. Booleans and strings share one key space, so a key such as user_id written by LoginApi
 * is visible to any caller of getString.
 */
package com.norrarix.shop.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShardPreferenceUtils {
	
	
	/**
	 * Every helper opens this same file, so keys from all callers share one namespace.
	 */
	private static final String Text_Name = "share";
	public static final String NAME="name";
	public static final String PASSWORD="password";
	/**
	 * LoginApi adds a user id to this prefix, e.g. "icon42", to find each user's saved avatar
	 * path.
	 */
	public static final String ICON="icon";
	
	
	public static void putBoolean(Context context, String name, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(Text_Name, Context.MODE_APPEND);
		SharedPreferences.Editor edit = preferences.edit();
		// commit() returns whether the save succeeded; the result is discarded here.
		edit.putBoolean(name, value).commit();
	}
	
	
	public static boolean getBoolean(Context context, String name, boolean defaultVal) {
		SharedPreferences preferences = context.getSharedPreferences(Text_Name, Context.MODE_PRIVATE);
		return preferences.getBoolean(name, defaultVal);
	}
	
	public static void putString(Context ctx, String name, String value){
		SharedPreferences pref = ctx.getSharedPreferences(Text_Name, Context.MODE_PRIVATE);
		pref.edit().putString(name, value).commit();
	}
	
	public static String getString(Context ctx, String name, String defaultVal){
		SharedPreferences pref = ctx.getSharedPreferences(Text_Name, Context.MODE_PRIVATE);
		// Returns defaultVal when the key is absent, so callers passing null must expect null.
		return pref.getString(name, defaultVal);
	}
	//移除
		public static void removeString(Context context,String name) {
			SharedPreferences prefs = context.getSharedPreferences(Text_Name, Context.MODE_PRIVATE);
			prefs.edit().remove(name).commit();
		}
		/**
		 * Same body as removeString, since remove(name) deletes a key whatever type it holds.
		 */
		public static void removeBoolean(Context context,String name) {
			SharedPreferences prefs = context.getSharedPreferences(Text_Name, Context.MODE_PRIVATE);
			prefs.edit().remove(name).commit();
			
		}
	
}
