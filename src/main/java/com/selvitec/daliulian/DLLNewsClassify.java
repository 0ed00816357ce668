/*
 * Represents one category page and refreshes its stored items from the live page. UpdateNewsList
 * downloads the page, turns each "li.io" entry with an h3 into a NewsEntity, reuses saved entities
 * whose title matches, and saves the result through saveNewsList.
 */
package com.selvitec.daliulian;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DLLNewsClassify  extends NewsClassify{

	/**
	 * Category with id 0 titled "Top" pointing at the bare MOBILE_LINK.
	 */
	public DLLNewsClassify() {
    	id = 0;
    	title = "Top";
    	url = DLLNews.MOBILE_LINK;
    	newsList = new ArrayList<NewsEntity>();
	}
    
	public DLLNewsClassify(Integer id, String title) {
    	this.id = id;
    	this.title = title;
    	this.url = DLLNews.MOBILE_LINK;
    	newsList = new ArrayList<NewsEntity>();
	}
    
    @Override
    public void UpdateNewsList(Context context, int pagefrom, int pageto, Handler handler) {
    	try {
    		// Blocks for up to 10 seconds; a timeout or HTTP failure throws IOException and goes
    		// to the catch below, so nothing is saved.
    		Document doc = Jsoup.connect(url).timeout(10*1000).get();
			Elements els_entry = doc.select("li.io");
			newsList = this.getNewsList(context);
    		ArrayList<NewsEntity> updatedNewsLst = new ArrayList<NewsEntity>();
    		for (int i=0; i<els_entry.size(); i++) {
    			Element el_entry = els_entry.get(i);
    			Elements newsheadline = el_entry.select("h3");
    			if (newsheadline.size() > 0) {
    				Element headline = newsheadline.get(0);
    				String title = headline.text();
    				// the headline sits inside the article anchor
    				String link = headline.parent().absUrl("href");
    				// Matching is by exact title; the loop does not stop at a hit, so if two saved
    				// items share a title the later one is used.
    				NewsEntity existingNewsEntt = null;
    				for (NewsEntity newsEntt : newsList) {
    					if (newsEntt.getTitle().equals(title))
    						existingNewsEntt = newsEntt;
    				}
    				// A title already taken from this same page is skipped, so repeated entries
    				// yield one item.
    				boolean existed = false;
    				for (NewsEntity newsEntt : updatedNewsLst) {
    					if (newsEntt.getTitle().equals(title))
    						existed = true;
    				}
    				if (!existed) {
    					if (existingNewsEntt != null) {
    						existingNewsEntt.setPublishTime(" ");
    						updatedNewsLst.add(existingNewsEntt);
    					}
    					else {
    						NewsEntity nentt = new NewsEntity();
    						nentt.setTitle(title);
    						nentt.setLink(link);
    						
    						nentt.setPublishTime(" ");
    	    				nentt.setNewsSourceId(DLLNews.SOURCE_ID);
    	    				nentt.setNewsCategoryId(this.id);
    	    				nentt.setReadStatus(false);
    	    				nentt.setFavoriteStatus(false);
    	    				nentt.setPicList(null);
    	    				nentt.setIsPicFullUrl(false);

		    				// Only the first img is kept, as both picOne and a one-element
		    				// picList; with no image picList stays null.
		    				Elements imgs = el_entry.getElementsByTag("img");
	    	    			if (imgs.size()>0) {
	    	    				Element tag_img = imgs.get(0);
	    	    				if (tag_img != null) {
	    	    					List<String> piclst = new ArrayList<String>();
	    	    					String pic = tag_img.absUrl("src");
	    	    					nentt.setPicOne(pic);

	    	    					piclst.add(pic);
	    	    					nentt.setPicList(piclst);
	        	    				nentt.setIsLarge(false);
	    	    				}
	    	    			}
    	    				
    					    updatedNewsLst.add(nentt);
    					}
    				}
    			}
    		}
			// The saved list holds only items seen on this fetch, in page order.
			this.saveNewsList(context, updatedNewsLst);
    	}
		catch (IOException e) {
    		e.printStackTrace();
    		// The handler is messaged only on this failure path, with what 0 and an empty string.
    		Message msg = handler.obtainMessage(0, "");
    		msg.sendToTarget();
    	}
    }    	
}
