/*
 * Refreshes one wanbao category from its section page. The page is fetched with a 10-second
 * timeout, and each element whose class attribute is exactly "col" and holds a "title" element
 * becomes one news item. A title already in the stored list reuses that stored entity and only its
 * publish time is refreshed, while a title already taken on this fetch is skipped. The new list is
 * saved, or the handler gets a failure message if the fetch fails.
 */
package com.selvitec.lianhewanbao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

public class LianHeWanBaoClassify extends NewsClassify {
	public LianHeWanBaoClassify(){
		// The default category has id 0, the title "Top Stories" and an empty news list.
		id = 0;
		title = "Top Stories";
		url = "http://www.wanbao.com.sg";
		newsList = new ArrayList<NewsEntity>();
	}

	public LianHeWanBaoClassify(Integer id, String title){
		this.id = id;
		this.title = title;
		// Both constructors point at the portal root; the portal replaces it with the section URL
		// through setUrl.
		url = "http://www.wanbao.com.sg";
		newsList = new ArrayList<NewsEntity>();
	}

	@Override
	public void UpdateNewsList(Context context, int from, int to,
			Handler handler) {
		final String protalName = "http://www.wanbao.com.sg";
		try {
			// A timeout or any other IOException jumps to the catch block, so nothing is saved.
			Document document = Jsoup.connect(this.url)
					.timeout(10000).get();
			Elements headlines = document.getElementsByAttributeValue("class", "col");

			// The stored list is used only to match titles against; the list that gets saved is
			// built fresh.
			newsList = getNewsList(context);
			ArrayList<NewsEntity> updatedNewsLst = new ArrayList<NewsEntity>();
			for (int i = 0; i < headlines.size(); i++) {
				Element element = headlines.get(i);
				Elements titles = element.getElementsByAttributeValue("class", "title");
				if (titles.size() > 0){
					Element eleTitle = titles.get(0);
					String title = eleTitle.text();
					NewsEntity existNews = null;
					// The loop does not stop at a match, so the last stored entity with an equal
					// title is the one reused.
					for (NewsEntity newsEntt : newsList) {
						if (newsEntt.getTitle().equals(title))
							existNews = newsEntt;
					}
					boolean existing = false;
					// This keeps one entry per title within a single refresh, even when the page
					// repeats a headline.
					for (NewsEntity newsEntt : updatedNewsLst) {
						if(newsEntt.getTitle().equals(title))
							existing = true;
					}

					if(!existing){
						if (existNews != null){
							Elements elePublishs = element.select("span.stamp");
							if(elePublishs.size() > 0){
								Element elePublish = elePublishs.get(0);
								existNews.setPublishTime(elePublish.text());
							}else
								existNews.setPublishTime(" ");

							updatedNewsLst.add(existNews);
						}else{
							NewsEntity news = new NewsEntity();
							news.setTitle(title);
							String link = eleTitle.attr("href");
							if(link.contains(protalName))
								news.setLink(link);
							else{
								link = protalName + link;
								news.setLink(link);
							}
							Elements elePublishs = element.select("span.stamp");
							if(elePublishs.size() > 0){
								Element elePublish = elePublishs.get(0);
								news.setPublishTime(elePublish.text());
							}else
								news.setPublishTime(" ");

							news.setNewsSourceId(LianHeWanBao.SOURCE_ID);
							news.setNewsCategoryId(id);
							news.setReadStatus(false);
							news.setFavoriteStatus(false);
							news.setPicList(null);
							// The picture fields start empty and are filled only when the item
							// holds an img.
							news.setIsPicFullUrl(false);

							Elements imgs = element.getElementsByTag("img");
							if (imgs.size() > 0){
								Element imgUrl = imgs.get(0);
								if (imgUrl != null){
									List<String> url_list = new ArrayList<String>();
									String url1 = imgUrl.attr("src");
									// The image src is prefixed the same way as the link when it
									// lacks the portal root.
									if(!url1.contains(protalName))
										url1 = protalName + url1;
									Log.i("LianHe",url1);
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
			// The saved list holds only the items found on this fetch, in page order.
			saveNewsList(context, updatedNewsLst);
		} catch (IOException e) {
			e.printStackTrace();
			// A message with what 0 and an empty string tells the handler that the refresh failed.
			Message message = handler.obtainMessage(0, "");
			message.sendToTarget();
		}
	}
}
