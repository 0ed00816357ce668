/*
 * Stand-in for the Facebook Audience Network native ads manager, which can't be had here: it
 * reaches no ad network, so it holds no ads and a load reports an error to its listener.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
	private Listener listener;

	public interface Listener {
		void onAdsLoaded();

		void onAdError(AdError error);
	}

	public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void loadAds() {
		if (listener != null)
			listener.onAdError(new AdError());
	}

	public NativeAd nextNativeAd() {
		return null;
	}
}
