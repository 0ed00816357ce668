/*
 * Turns a tap on a URLSpan in a TextView into navigation. On finger-up it maps the touch point to
 * a character offset and asks the current news item's portal to rewrite the link. A rewritten link
 * opens in ContentActivity as a new news item, and otherwise the raw URL goes to any app that can
 * view it. getInstance hands out one shared instance and stores the context used to start
 * activities, and setNewsEntity must be called before a tap, since the portal lookup and the
 * copied ids come from that entity. With no stored context, touches fall through to plain
 * arrow-key movement handling.
 */
package com.calvedor.tool;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.selvitec.bean.NewsEntity;
import com.selvitec.bean.NewsFactory;
import com.calvedor.ContentActivity;

// For handling url in html text
public class CustomLinkMovementMethod extends ArrowKeyMovementMethod {
	/**
	 * getInstance returns this same object every time, so the news entity set on it applies to
	 * every TextView that uses it.
	 */
	private static CustomLinkMovementMethod linkMovementMethod = new CustomLinkMovementMethod();
	/**
	 * Static, so each getInstance call replaces the context for every user of the shared instance.
	 */
	private static Context movementContext;
	private NewsEntity newsEntity;
	
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if(movementContext == null)
			return super.onTouchEvent(widget, buffer, event);

		if (action == MotionEvent.ACTION_UP) {
			// Moves view-relative touch coordinates into layout space, e.g. a tap at x=50 with 16
			// px left padding and no scroll lands at layout x=34.
			int x = (int) event.getX();
			int y = (int) event.getY();
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();
			x += widget.getScrollX();
			y += widget.getScrollY();
			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);
			// An empty range at the tapped offset returns the URL spans covering that character;
			// only the first one is followed.
			URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					String url = link[0].getURL();
					
			    	String newUrl = NewsFactory.getInstance().getPortal(newsEntity.getNewsSourceId())
			    			.getExternalUrl(url, newsEntity.getLink());
			    	
				    // An empty result means the portal did not rewrite the link, so the original
				    // URL goes to an external viewer instead.
				    if (!TextUtils.isEmpty(newUrl)) {					    	
				    	// Open in the content screen if the portal resolves the link
				    	NewsEntity news = NewsFactory.getInstance().getNewEntity();
				    	news.setLink(newUrl);
				    	news.setNewsSourceId(newsEntity.getNewsSourceId());
				    	news.setNewsCategoryId(newsEntity.getNewsCategoryId());
						news.setReadStatus(false);
						news.setFavoriteStatus(false);
						news.setPicList(null);
						
				        Intent intentContent = new Intent(movementContext, ContentActivity.class);
				        intentContent.putExtra("com.calvedor.WEBVIEW", false);
						intentContent.putExtra("com.calvedor.NEWS_ENTITY", news);
						intentContent.putExtra("Favorite_news", false);
						intentContent.putExtra("com.calvedor.EXTERNAL_LINK", true);
						intentContent.putExtra("com.calvedor.PUSH_NEWS", false);
						
						if(movementContext != null)
							movementContext.startActivity(intentContent);
				    }
				    else {
					    // If no installed app handles the URL, the exception is only logged and
					    // the tap is still consumed below.
					    try {
							Intent browser = new Intent(Intent.ACTION_VIEW);
				            browser.setData(Uri.parse(url));
				            
				            if(movementContext != null)
				            	movementContext.startActivity(browser);
				    	} catch (ActivityNotFoundException e) {
				    		e.printStackTrace();
				    	}
				    }
				}
				// Consuming the event keeps the base class from also handling a tap that landed on
				// a link.
				return true;
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}
 
	/**
	 * Stores c for all later touches on the shared instance before returning it.
	 */
	public static MovementMethod getInstance(Context c) {
		movementContext = c;
		return linkMovementMethod;
	}
	
	public void setNewsEntity(NewsEntity news)
	{
		newsEntity = news;
	}
}
