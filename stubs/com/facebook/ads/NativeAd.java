/*
 * Stand-in for a Facebook Audience Network native ad, which can't be had here: no ad network is
 * reached, so none is ever made.
 */
package com.facebook.ads;

public class NativeAd implements Ad {

	public String getAdvertiserName() {
		return null;
	}

	public String getAdBodyText() {
		return null;
	}

	public String getAdCallToAction() {
		return null;
	}

	public Object getAdChoicesIcon() {
		return null;
	}
}
