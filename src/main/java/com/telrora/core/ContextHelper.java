package com.telrora.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (match speed, header size, autosave counter), kept in the
 * SharedPreferences of the first context handed to SeasonManager.getHelper.
 */
public final class ContextHelper {

	private static final String PREFS = "afm_settings";

	private final SharedPreferences prefs;

	public ContextHelper(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public final String getSetting(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public final void putSetting(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
