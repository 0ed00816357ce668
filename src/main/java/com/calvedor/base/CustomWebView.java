package com.calvedor.base;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebView that tells a listener when its page has finished loading.
 */
public class CustomWebView extends WebView {

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes the place of the view's chrome client, which reports the loading progress.
	 */
	public void addOnLoadingFinishedEvent(final IOnLoadingFinished listener) {
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100)
					listener.fireOnLoadingFinished();
			}
		});
	}
}
