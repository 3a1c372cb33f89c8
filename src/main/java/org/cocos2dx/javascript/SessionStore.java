/*
 * Reads and writes string values in the private SharedPreferences file named by PREFS_NAME, and
 * holds the key names and default configuration numbers that callers pass in. Each call opens the
 * preferences from the given Context, so any Context of the app reaches the same file.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStore {
	public static String PREFS_NAME = "CtcuPrefsFile";
	public static String KEY_CPID = "contentProviderID";
	public static String KEY_SUB_CPID = "SubContentProviderID";
	public static String KEY_APPS_INSTALL_REFERRER = "appInstallReferrer";
	public static String KEY_COMMENDER = "commenerName";
	public static String KEY_IS_APPLIED_OPEN_APP_ADS = "KEY_IS_APPLIED_OPEN_APP_ADS";
	public static String KEY_START_GAME_TIME = "KEY_START_GAME_TIME";
	public static String KEY_INMOBI_APP_ADS_ID = "inMobiAppID";
	public static String KEY_IRONSRC_APP_ADS_ID = "ironSrcAppID";
	public static String KEY_GG_ADMOB_APP_ADS_ID = "ggAdmobAppAdsID";
	public static String KEY_GOOGLE_OPEN_ADS_ID = "ggOpenAppAdsID";
	public static String KEY_OPEN_ADS_SHOW_TIME = "KEY_OPEN_ADS_SHOW_TIME";
	public static String KEY_OPEN_ADS_SOURCE_PROCESS = "keyOpenAdsSourceProcess";
	public static String OPEN_ADS_SOURCE_PRESS_COLD_START = "COLD_START";
	public static String OPEN_ADS_SOURCE_PRESS_HOT_START = "HOT_START";
	public static String KEY_OPEN_ADS_AUTO_SHOW_AFTER_LOADING = "keyAutoShowOpenAdsAfterLoading";
	public static int DEFAULT_IS_APPLIED_OPEN_APP_ADS = 0;
	public static String KEY_CONFIG_DELAY_OPEN_ADS_IN_MINUTES = "KEY_CONFIG_DELAY_OPEN_ADS_IN_MINUTES";
	/**
	 * 1 * 60 gives 60, in minutes as the key name states.
	 */
	public static int DEFAULT_CONFIG_DELAY_OPEN_ADS_IN_MINUTES = 1 * 60;
	public static String KEY_CONFIG_MAX_DELAY_CONSIDER_APP_REALLY_DID_IN_BACKGROUND_IN_SECONDS = "KEY_CONFIG_MAX_DELAY_CONSIDER_APP_REALLY_DID_IN_BACKGROUND_IN_SECONDS";
	/**
	 * 5 * 60 gives 300 seconds.
	 */
	public static int DEFAULT_CONFIG_MAX_DELAY_CONSIDER_APP_REALLY_DID_IN_BACKGROUND_IN_SECONDS = 5 * 60;
	public static String KEY_CONFIG_MAX_DELAY_TO_SHOW_OPEN_ADS_IN_START_GAME_IN_MILLISECONDS = "KEY_CONFIG_MAX_DELAY_TO_SHOW_OPEN_ADS_IN_START_GAME_IN_MILLISECONDS";
	/**
	 * 4 * 1000 gives 4000 milliseconds.
	 */
	public static int DEFAULT_CONFIG_MAX_DELAY_TO_SHOW_OPEN_ADS_IN_START_GAME_IN_MILLISECONDS = 4 * 1000;
	/**
	 * Written by MyBillingManager.savePendingOrder with the original JSON of a pending purchase.
	 */
	public static String KEY_PENDING_PURCHASE = "KEY_PENDING_PURCHASE";

	public static boolean storeStringWithKeyAndValue(Context context, String key, String value){
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously and returns whether the write succeeded, which is passed
		// back to the caller.
		return editor.commit();
	}

	public static String getStringWithKey(Context context, String key, String defaultValue){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		// Returns defaultValue when the key has never been stored.
		String value = settings.getString(key, defaultValue);
		return value;
	}
}
