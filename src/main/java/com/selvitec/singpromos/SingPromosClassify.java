/*
 * Scrapes one promotions listing page into news items and merges them with the items stored for
 * its category. Each article element is read for a title link, an ongoing-event date span and a
 * thumbnail. Titles are matched exactly against stored items, and the rebuilt list goes to
 * saveNewsList, while a failed fetch is reported to the handler.
 */
package com.selvitec.singpromos;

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

public class SingPromosClassify extends NewsClassify {
	public SingPromosClassify() {
		id = 0;
		title = "Top Stories";
		url = SingPromos.MOBILE_LINK;
		newsList = new ArrayList<NewsEntity>();
	}
	
	public SingPromosClassify(Integer _id, String _title) {
		id = _id;
		title = _title;
		url = SingPromos.MOBILE_LINK;
		newsList = new ArrayList<NewsEntity>();
	}
	
	@Override
	public void UpdateNewsList(Context context, int pagefrom, int pageto,
			Handler handler) {
		try { 
			// Blocking fetch with a 10-second timeout; the page URL also becomes the base for the
			// absUrl calls below.
			Document document = Jsoup.connect(url).timeout(10000).get();
			// Get articles link title
			Elements headlines = document.select("article");
				// There is no container check, so a page with no article elements still saves,
				// passing an empty list.
				newsList = getNewsList(context);
				ArrayList<NewsEntity> updatedNewsLst = new ArrayList<NewsEntity>();
				for (int i = 0; i < headlines.size(); i++) {
					Element element = headlines.get(i);
					// getElementsByAttributeValue compares the whole class attribute, so a title
					// element that carries any extra class is skipped.
					Element ele_titles = element.getElementsByAttributeValue(
							"class", "entry-title mh-loop-title").first();
					if (ele_titles != null) {
						Element eleTitle = ele_titles.getElementsByAttribute("href").first();
						if (eleTitle != null) {
						String title = eleTitle.text();
						
						// The last exact title match wins, and reusing it keeps the stored link
						// and the read and favourite flags.
						NewsEntity existNews = null;
						for (NewsEntity newsEntt: newsList) {
							if (newsEntt.getTitle().equals(title)) {
								existNews = newsEntt;
							}
						}
						
						boolean existing = false;
						for (NewsEntity newsEntt: updatedNewsLst) {
							if (newsEntt.getTitle().equals(title)) {
								existing = true;
							}
						}
						
						if (existing == false) {
							if (existNews != null) {
								// For known items only the date text is refreshed, and a missing
								// span gives a single space.
								Elements elePublishs = element.select("span.ongoingEventSpan");
								if (elePublishs.size()>0) {
									 Element elePublish = elePublishs.first();
									 existNews.setPublishTime(elePublish.text());
								} else {
									 existNews.setPublishTime(" ");
								}	
								updatedNewsLst.add(existNews);
							} else {
								NewsEntity news_item = new NewsEntity();
								news_item.setTitle(title);

								// Resolved against the page address, so relative hrefs become
								// absolute.
								String link = eleTitle.absUrl("href");
								news_item.setLink(link);
								
								Elements elePublishs = element.select("span.ongoingEventSpan");
								if (elePublishs.size()>0) {
									 Element elePublish = elePublishs.first();
									 news_item.setPublishTime(elePublish.text());
								}  else {
									 news_item.setPublishTime(" ");
								}
								news_item.setNewsSourceId(SingPromos.SOURCE_ID);
								news_item.setNewsCategoryId(id);
								news_item.setReadStatus(false);
								news_item.setFavoriteStatus(false);
								news_item.setPicList(null); 
								news_item.setIsPicFullUrl(false);

								// thumbnail: article->div.mh-loop-thumb img
								Element img = element.select("div.mh-loop-thumb").first();
								// Only the first img inside the first thumbnail block is used;
								// without one the item keeps a null picture list.
								if (img != null) {
									Element imgUrl = img.getElementsByTag("img").first();
									if (imgUrl != null) {
										List<String> url_list = new ArrayList<String>();
										String url1 = imgUrl.absUrl("src");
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
				}
				saveNewsList(context, updatedNewsLst);
		} catch (IOException e) {
			e.printStackTrace();
			Message message = handler.obtainMessage(0, "");
			message.sendToTarget();
		}
	}
}
