package com.calvedor.util;

/**
 * In-app billing helper: the descriptions of the store's billing response codes.
 */
public class IabHelper {
	private static final String[] RESPONSE_DESCRIPTIONS = {
			"OK", "User canceled", "Service unavailable", "Billing unavailable", "Item unavailable",
			"Developer error", "Error", "Item already owned", "Item not owned" };

	public static String getResponseDesc(int code) {
		if (code >= 0 && code < RESPONSE_DESCRIPTIONS.length)
			return code + ":" + RESPONSE_DESCRIPTIONS[code];
		return code + ":Unknown";
	}
}
