/*
 * Reads, writes and removes string values in the app's default SharedPreferences; getPreference
 * returns null for a missing key.
 */
package org.dordevex.dark;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Simple wrapper for global shared preferences.
 */
public class PreferenceStore {

	Context context;

	public PreferenceStore(Context context) {
		// Keeps the application context, so the store does not hold on to an activity.
		this.context = context.getApplicationContext();
		
	}
	
	public String getPreference(String preferenceName) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(preferenceName, null);
	}
	public void putPreference(String preferenceName, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(preferenceName, value);
		// commit writes to disk before returning; removePreference uses apply, which updates
		// memory at once and writes to disk later.
		editor.commit();
	}
	
	public void removePreference(String preferenceName) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(preferenceName);
		editor.apply();
	}



}
