package com.telrora.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The app's stored settings (match speed, header size, autosave counter), kept in the
 * SharedPreferences of the first context handed to SeasonManager.getHelper. Without a context
 * they are only kept in memory for as long as the app runs.
 */
public final class ContextHelper {

	private static final String PREFS = "afm_settings";

	private SharedPreferences prefs = null;
	private final HashMap memory = new HashMap();

	public ContextHelper(Context context) {
		if (context != null) {
			prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		}
	}

	public final String getSetting(String key, String defaultValue) {
		if (prefs == null) {
			return memory.containsKey(key) ? (String) memory.get(key) : defaultValue;
		}
		return prefs.getString(key, defaultValue);
	}

	public final void putSetting(String key, String value) {
		if (prefs == null) {
			memory.put(key, value);
		} else {
			prefs.edit().putString(key, value).commit();
		}
	}
}
