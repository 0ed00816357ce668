package com.calvedor.tool;

import android.app.Activity;
import android.util.DisplayMetrics;

public class BaseTools {

	/**
	 * The screen's width in pixels.
	 */
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * The text cut to at most max characters, the last three of them "..." when it is cut.
	 */
	public static String ellipsize(String text, int max) {
		if (text == null || text.length() <= max)
			return text;
		return text.substring(0, max - 3) + "...";
	}
}
