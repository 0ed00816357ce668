/*
 * Scrapes one category's list page into news items and merges them with the items already stored
 * for that category. The page is fetched, headlines are read from the first div.list-box and
 * matched by exact title against the stored list, and the rebuilt list is handed to saveNewsList.
 * A network failure is reported through the handler instead.
 */
package com.selvitec.omy;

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

public class OMYNewsClassify extends NewsClassify {
	public OMYNewsClassify() {
		id = 0;
		title = "Top Stories";
		url = "http://news.omy.sg";
		newsList = new ArrayList<NewsEntity>();
	}
	
	public OMYNewsClassify(Integer _id, String _title) {
		id = _id;
		title = _title;
		url = "http://news.omy.sg";
		newsList = new ArrayList<NewsEntity>();
	}
	
	@Override
	public void UpdateNewsList(Context context, int pagefrom, int pageto,
			Handler handler) {
		try { 
			// Blocking fetch with a 10-second timeout, so this must run off the UI thread; a
			// timeout surfaces as an IOException.
			Document document = Jsoup.connect(url).timeout(10000).get();
			// Get articles link title
			Elements listBox = document.select("div.list-box");
			// Only the first list box is read; when there is none, the method returns without
			// saving and stored items stay untouched.
			if (listBox.size() > 0) {
				Elements headlines = listBox.get(0).select("li.col");
				newsList = getNewsList(context);
				ArrayList<NewsEntity> updatedNewsLst = new ArrayList<NewsEntity>();
				for (int i = 0; i < headlines.size(); i++) {
					Element element = headlines.get(i);
					Elements ele_titles = element.getElementsByAttributeValue(
							"class", "title");
					if (ele_titles.size() > 0) {
						Element eleTitle = ele_titles.get(0);
						String title = eleTitle.text();
						
						// Exact-match lookup against stored items, where the last of several
						// matches wins. Reusing that entity keeps its stored read and favourite
						// flags, which are set only for new items below.
						NewsEntity existNews = null;
						for (NewsEntity newsEntt: newsList) {
							if (newsEntt.getTitle().equals(title)) {
								existNews = newsEntt;
							}
						}
						
						// Guards against a title appearing twice on the page: the second
						// occurrence is skipped.
						boolean existing = false;
						for (NewsEntity newsEntt: updatedNewsLst) {
							if (newsEntt.getTitle().equals(title)) {
								existing = true;
							}
						}
						
						if (existing == false) {
							if (existNews != null) {
								 // For a known item only the link and publish time are refreshed;
								 // a missing stamp becomes a single space.
								 String link = eleTitle.attr("href");
								 existNews.setLink(link);
								 Elements elePublishs = element.select("span.stamp");
								 if (elePublishs.size()>0) {
									 Element elePublish = elePublishs.get(0);
									 existNews.setPublishTime(elePublish.text());
								 } else {
									 existNews.setPublishTime(" ");
								 }	
								 updatedNewsLst.add(existNews);
							} else {
								NewsEntity news_item = new NewsEntity();
								news_item.setTitle(title);
								String link = eleTitle.attr("href");
								news_item.setLink(link);
								Elements elePublishs = element.select("span.stamp");
								if (elePublishs.size() > 0) {
									Element elePublish = elePublishs.get(0);
									news_item.setPublishTime(elePublish.text());
								} else {
									news_item.setPublishTime(" ");
								}
								news_item.setNewsSourceId(OMYNews.SOURCE_ID);
								news_item.setNewsCategoryId(id);
								news_item.setReadStatus(false);
								news_item.setFavoriteStatus(false);
								news_item.setPicList(null);
								// Images are flagged as full URLs, and the img src below is stored
								// as written, not resolved against the page URL.
								news_item.setIsPicFullUrl(true);

								// for case: link->div.list-box->li.col img
								Elements imgs = element.getElementsByTag("img");
								if (imgs.size() > 0) {
									Element imgUrl = imgs.get(0);
									if (imgUrl != null) {
										List<String> url_list = new ArrayList<String>();
										String url1 = imgUrl.attr("src");
										news_item.setPicOne(url1);
										url_list.add(url1);
										news_item.setPicList(url_list);
										news_item.setIsLarge(false);
									}
								}
								updatedNewsLst.add(news_item);
							}
						}
					}
				}
				// Stored items whose titles are no longer on the page are left out of the list
				// passed here.
				saveNewsList(context, updatedNewsLst);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the handler gets a message with what 0 and an empty string, and nothing
			// is saved.
			Message message = handler.obtainMessage(0, "");
			message.sendToTarget();
		}
	}
}
