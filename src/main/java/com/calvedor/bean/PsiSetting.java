/*
 * Static accessors for the PSI settings. Each one reads or writes a single PsiConst key in the
 * default SharedPreferences, so values persist across launches and are shared with any other code
 * using those keys.
 */
package com.calvedor.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PsiSetting {
	// hold and store the settings for PSI
	// store type: 3HR(default) or 24HR
	public static String getPsiType(Context ctx) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);

		// Defaults to the 3-hour type NPSI_PM25_3HR when nothing is stored.
		String type = mPrefs.getString(PsiConst.PSI_TYEP,
				PsiConst.TYPE_PSI_3H);
		return type;
	}

	/**
	 * Stores any string without checking it; getPsiType returns it as is.
	 */
	public static void setPsiType(Context ctx, String type) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);

		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putString(PsiConst.PSI_TYEP, type);
		// apply saves in the background, so a read right after sees the new value in memory while
		// the disk write may still be pending.
		prefEditor.apply();
	}

	// store on: Enable push notification; default is true
	public static boolean isAlertOn(Context ctx) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);

		boolean onoff = mPrefs.getBoolean(PsiConst.NOTIFY_ON, true);// default
																	// True
		return onoff;
	}

	public static void setAlert(Context ctx, boolean on) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);

		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putBoolean(PsiConst.NOTIFY_ON, on);
		prefEditor.apply();
	}

	// get PSI update frequency
	public static int getUpdateFreq(Context ctx) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		// Defaults to 6 when nothing is stored.
		int freq = mPrefs.getInt(PsiConst.UPDATE_FREQ, 6);
		return freq;
	}

	public static void setUpdateFreq(Context ctx, int freq) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);

		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putInt(PsiConst.UPDATE_FREQ, freq);
		prefEditor.apply();
	}

	// get PSI alert level
	public static int getAlertLevel(Context ctx) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		// Defaults to 70 when unset; setAlertLevel stores any int without a range check.
		int level = mPrefs.getInt(PsiConst.ALERT_LEVEL, 70);
		return level;
	}

	public static void setAlertLevel(Context ctx, int level) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);

		SharedPreferences.Editor prefEditor = mPrefs.edit();
		prefEditor.putInt(PsiConst.ALERT_LEVEL, level);
		prefEditor.apply();
	}
}
