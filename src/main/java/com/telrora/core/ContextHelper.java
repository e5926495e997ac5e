package com.telrora.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (match speed, header size, autosave counter), kept in the
 * SharedPreferences of the first context handed to SeasonManager.getHelper. Without a context
 * nothing is stored and every read gives its default.
 */
public final class ContextHelper {

	private static final String PREFS = "afm_settings";

	private SharedPreferences prefs = null;

	public ContextHelper(Context context) {
		if (context != null) {
			prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		}
	}

	public final String getSetting(String key, String defaultValue) {
		return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
	}

	public final void putSetting(String key, String value) {
		if (prefs != null) {
			prefs.edit().putString(key, value).commit();
		}
	}
}
