/*
 * Refreshes one mothership category by fetching its page as a mobile browser and turning each
 * div.ind-article under div.main-item into a news item. An item needs an h1 in its header and at
 * least one anchor. A title already stored reuses that stored entity with a refreshed time, and a
 * repeated title within the fetch is skipped. The picture URL is cut out of an inline style. The
 * result is saved, an IOException sends the handler a failure message, and a NullPointerException
 * is only printed.
 */
package com.selvitec.mothership;

import android.content.Context;
import android.os.Handler;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MothershipNewsClassify extends NewsClassify {
	public MothershipNewsClassify(){
		id = 0;
		title = "News";
		url = "https://mothership.sg";
		newsList = new ArrayList<NewsEntity>();
	}

	public MothershipNewsClassify(Integer id, String title){
		this.id = id;
		this.title = title;
		// Both constructors point at the site root; the portal replaces it with the section URL
		// through setUrl.
		url = "https://mothership.sg";
		newsList = new ArrayList<NewsEntity>();
	}

	@Override
	public void UpdateNewsList(Context context, int from, int to, Handler handler){
		final String protalName = "https://mothership.sg";
		try {
			// The iPhone Safari user agent and the 10-second timeout decide which markup the site
			// returns and how long the fetch may wait.
			Document document = Jsoup.connect(this.url).timeout(10000).
					userAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1").
					get();
			Elements headlines = document.select("div.main-item div.ind-article");

			newsList = getNewsList();
			ArrayList<NewsEntity> updatedNewsLst = new ArrayList<NewsEntity>();
			for (int i = 0; i < headlines.size(); i++) {
				Element element = headlines.get(i);
				Elements titles = element.select("div.header");
				if (titles.size() > 0){
					Elements eleH1 = titles.select("h1");
					// An item missing either the h1 or an anchor is skipped, so the first() call
					// below always finds an anchor.
					if(eleH1.size() > 0 && element.select("a").size() > 0){
						Element eleTitle = eleH1.get(0);
						String title = eleTitle.text();
						NewsEntity existNews = null;
						// The last stored entity with an equal title wins, because the loop does
						// not break.
						for (NewsEntity newsEntt : newsList) {
							if (newsEntt.getTitle().equals(title))
								existNews = newsEntt;
						}
						boolean existing = false;
						for (NewsEntity newsEntt : updatedNewsLst) {
							if(newsEntt.getTitle().equals(title))
								existing = true;
						}

						if(!existing){
							if (existNews != null){
								// The time is the whole text of the first div.publish-info in the
								// header, or a single space when there is none.
								Elements elePublishs = titles.select("div.publish-info");
								if(elePublishs.size() > 0){
									Element elePublish = elePublishs.get(0);
									existNews.setPublishTime(elePublish.text());
								}else
									existNews.setPublishTime(" ");

								updatedNewsLst.add(existNews);
							}else{
								NewsEntity news = new NewsEntity();
								news.setTitle(title);
								// The link comes from the first anchor anywhere in the item; an item
								// without one is skipped above.
								String link = element.select("a").first().attr("href");
								if(link.contains(protalName))
									news.setLink(link);
								else{
									link = protalName + link;
									news.setLink(link);
								}

								Elements elePublishs = titles.select("div.publish-info");
								if(elePublishs.size() > 0){
									Element elePublish = elePublishs.get(0);
									news.setPublishTime(elePublish.text());
								}else
									news.setPublishTime(" ");

								news.setNewsSourceId(MothershipNews.SOURCE_ID);
								news.setNewsCategoryId(id);
								news.setReadStatus(false);
								news.setFavoriteStatus(false);
								news.setPicList(null);
								news.setIsPicFullUrl(false);

								Elements imgs = element.select("div.featured-image");
								if (imgs.size() > 0){
									Element imgUrl = imgs.get(0);
									if (imgUrl != null && imgUrl.attr("style").contains("url(")){
										List<String> url_list = new ArrayList<String>();
										String style = imgUrl.attr("style");
										// the image URL is the value of url(...) in the inline style, in
										// single, double or no quotes; a style without url( gives no picture
										String url1 = style.split("url\\(['\"]?|['\"]?\\)", -1)[1];
										// For the style "background-image:url('a.jpg');" the split
										// gives "background-image:", "a.jpg" and ";", so element 1
										// is "a.jpg". It is stored without any site prefix.
										news.setPicOne(url1);
										url_list.add(url1);
										news.setPicList(url_list);
										news.setIsLarge(false);
									}
								}
								updatedNewsLst.add(news);
							}
						}
					}
				}
			}
			// The saved list holds only the items found on this fetch, in page order.
			saveNewsList(context, updatedNewsLst);
		} catch (IOException e) {
			e.printStackTrace();
			handler.obtainMessage(0, "").sendToTarget();
		} catch (NullPointerException e1){
			// A NullPointerException anywhere in the parse is only printed, so the handler gets no
			// message and no list is saved.
			e1.printStackTrace();
		}
	}

}
