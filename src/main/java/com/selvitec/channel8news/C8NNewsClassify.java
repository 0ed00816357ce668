/*
 * Scrapes one category's HTML listing page. It takes each div.articleinfo's parent as one story
 * and keys stories by their title text. A title already in newsList reuses that entity with a
 * refreshed time, a new title gets a full entity with link, ids, flags and an optional thumbnail,
 * and a title repeated on the page is skipped. The batch goes to saveNewsList, and an IOException
 * notifies the handler instead.
 */
package com.selvitec.channel8news;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class C8NNewsClassify extends NewsClassify {
	public C8NNewsClassify() {
		super();
		id = 0;
		title = "Top Stories";
		url = C8NNews.MOBILE_LINK;
		newsList = new ArrayList<NewsEntity>();
	}
	
	public C8NNewsClassify(Integer id, String title) {
		super();
		this.id = id;
		this.title = title;
		this.url = C8NNews.MOBILE_LINK;
		newsList = new ArrayList<NewsEntity>();
	}
	
	@Override
	public void UpdateNewsList(Context context, int pagefrom, int pageto, Handler msghandler) {
		
		try {
			Document html = Jsoup.connect(this.url)
			        .timeout(10 * 1000)
			        .get();
			// Removing the block whose class is exactly "widget mostread" from the document keeps
			// any div.articleinfo inside it out of the selection below.
			Elements headerElements = html.getElementsByAttributeValue("class", "widget mostread");
			headerElements.remove();
			Elements elesHeaders = html.select("div.articleinfo");
			newsList = getNewsList(context);
			ArrayList<NewsEntity> updateNewsLst = new ArrayList<NewsEntity>();
			
			for (int index = 0; index < elesHeaders.size(); index++) {
				Element neighbor = elesHeaders.get(index);
				// The parent is the story container that holds the title, time and media.
				Element eleNews = neighbor.parent();
				
				Elements headerElement = eleNews.select("div.articletitle");
	            if (headerElement.size() > 0) {
	            	Element eleTitles = headerElement.get(0);
	            	// The first element with an href inside div.articletitle is the story link,
	            	// and its text is the title used as the key.
	            	Elements links = eleTitles.getElementsByAttribute("href");
	            	Element linkElement = links.get(0);
	            	String strNewsTitle = linkElement.text();
	            	
	            	NewsEntity existnews = null;
	            	// When several stored entities share the title, the last one found is reused.
	            	for (NewsEntity newsEntt: newsList)
	            	{
	            		if (newsEntt.getTitle().equals(strNewsTitle)) {
	            			existnews = newsEntt;
	            		}
	            	}
	            	
	            	boolean hasdupnews = false;
	            	// Stops a title that appears twice on the page from being added twice to this
	            	// batch.
	            	for (NewsEntity newsEntt: updateNewsLst)
	            	{
	            		if (newsEntt.getTitle().equals(strNewsTitle)) {
	            			hasdupnews = true;
	            		}
	            	}		
	            	
	            	if (!hasdupnews) {
		            	// A known story keeps its stored fields; only the publish time is
		            	// refreshed, and it becomes " " when the container has no div.time.
		            	if (existnews != null) {
		            		Elements elesPublishs = eleNews.select("div.time");
		            		if (elesPublishs.size() > 0) {
		            			Element elePublish = elesPublishs.get(0);
		            			existnews.setPublishTime(elePublish.text());
			          		}
		            		else {
		            			existnews.setPublishTime(" ");
		            		}
		            		updateNewsLst.add(existnews);
		            	}
		            	else {
		            		NewsEntity isnews = new NewsEntity();
		            		isnews.setTitle(strNewsTitle);
		            		String strUrl = C8NNews.PROTAL_LINK;
		            		String strLnkLnk  = linkElement.attr("href");
		            		// An href without the portal link is prefixed with it, so "/news8/a"
		            		// becomes PROTAL_LINK + "/news8/a".
		            		if (strLnkLnk.contains(strUrl))
		            			isnews.setLink(strLnkLnk);
		            		else 
		            			isnews.setLink(strUrl + strLnkLnk);
		            		
		            		Elements elesPublishs = eleNews.select("div.time");
		            		if (elesPublishs.size() > 0) {
		            			Element elePublish = elesPublishs.get(0);
		            			isnews.setPublishTime(elePublish.text());
			          		}
		            		else {
		            			isnews.setPublishTime(" ");
		            		}
		            		
		            		isnews.setNewsSourceId(C8NNews.SOURCE_ID);
		            		isnews.setNewsCategoryId(this.id);
		            		isnews.setReadStatus(false);
		            		isnews.setFavoriteStatus(false);
		            		// picList stays null unless an image is found below.
		            		isnews.setPicList(null);
		            		isnews.setIsPicFullUrl(false);
		            	
		            		// The class must be exactly "articlemedia image"; otherwise
		            		// "articlemedia video" is tried.
		            		Elements picEleTitles = eleNews.getElementsByAttributeValue("class", "articlemedia image");
		            		if (picEleTitles.size() > 0) {
		            			Elements picElements = picEleTitles.get(0).getElementsByTag("img");
		            			if (picElements.size() > 0) {
		            				Element src = picElements.get(0);
		            				if (src != null) {
		            					List<String> url_list = new ArrayList<String>();
		            					String[] url_spl = null;
		            					// srcset is preferred, then imageset, then src. The URL is the
		            					// first space-separated token, so "a.jpg 1x" gives "a.jpg".
		            					String strImgUrl = src.attr("srcset");
		            					if (TextUtils.isEmpty(strImgUrl))
		            						strImgUrl = src.attr("imageset");
		            					if (TextUtils.isEmpty(strImgUrl))
		            						strImgUrl = src.attr("src");
		            					url_spl = strImgUrl.split(" ");
		            					strImgUrl = url_spl[0];
		            					// A URL that lacks the portal link is prefixed with it, in
		            					// the same way as the story link.
		            					if (!strImgUrl.contains(strUrl))
		            						strImgUrl = strUrl + strImgUrl;
		            					Log.i("Image url", strImgUrl);
			            				isnews.setPicOne(strImgUrl);
			            				url_list.add(strImgUrl);
			            				isnews.setPicList(url_list);
			            				isnews.setIsLarge(false);
		            				}
		            			}
		            		}
		            		else {
		            			picEleTitles = eleNews.getElementsByAttributeValue("class", "articlemedia video");
		            			if (picEleTitles.size() > 0) {
			            			Elements picElements = picEleTitles.get(0).getElementsByTag("img");
			            			if (picElements.size() > 0) {
			            				Element src = picElements.get(0);
			            				if (src != null) {
			            					List<String> url_list = new ArrayList<String>();
			            					// Video thumbnails prefer imageLink over src and are
			            					// neither split nor prefixed.
			            					String strImgUrl = src.attr("imageLink");
			            					if (TextUtils.isEmpty(strImgUrl))
			            						strImgUrl = src.attr("src");
			            					isnews.setPicOne(strImgUrl);
			                				url_list.add(strImgUrl);
			                				isnews.setPicList(url_list);
			                				isnews.setIsLarge(false);
			            				}
			            			}
		            			}
		            		}
		            		updateNewsLst.add(isnews);
		            	}
	            	}
	            }
			}
			
			// Only stories found on this page are passed on, and known ones are passed as the
			// reused entity objects.
			saveNewsList(context, updateNewsLst);
		} catch (IOException e) {
			e.printStackTrace();
			Message msg = msghandler.obtainMessage(0, "");
			msg.sendToTarget();
		}
	}
}
