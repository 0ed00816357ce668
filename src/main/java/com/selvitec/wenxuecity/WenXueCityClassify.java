/*
 * Scrapes the single listing page of a category into news entities and saves them through the
 * inherited store. UpdateNewsList ignores its page range and fetches only the category URL. It
 * reads the list items under the first div with class list, taking each item's first link as title
 * and href and its first span as time. Entities whose title is already stored are reused with the
 * time refreshed; others are created with this portal's source id and the category id. Every
 * entity seen is gathered in one list that is saved at the end, while a network failure sends
 * message 0 to the handler and saves nothing.
 */
package com.selvitec.wenxuecity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsEntity;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WenXueCityClassify extends NewsClassify {

    /**
     * Defaults to the Top category on the home page with an empty list.
     */
    public WenXueCityClassify() {
        ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();
        id = 0;
        title = "Top";
        url = "http://www.wenxuecity.com";
        this.newsList = newsList;
    }

    /**
     * The URL starts at the home page; the portal constructor sets the listing URL afterwards.
     */
    public WenXueCityClassify(Integer id, String title) {
        this.id = id;
        this.title = title;
        this.url = "http://www.wenxuecity.com";
        ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();
        this.newsList = newsList;
    }

    @Override
    public void UpdateNewsList(Context context, int pagefrom, int pageto, Handler handler) {
        try {
            // pagefrom and pageto are not used; each call fetches the same page, with a 10-second
            // timeout.
            Document document = Jsoup.connect(url).timeout(10000).get();
            ArrayList<NewsEntity> updatedNewsLst = new ArrayList<NewsEntity>();
            // Without a div.list the loop is skipped and an empty list is still saved.
            Element headline = document.select("div.list").first();
            if(headline !=null) {
                Elements headlines = headline.getElementsByTag("li");
                // Stored entities are matched by exact title, and the last match wins.
                newsList = getNewsList(context);
                for (int i = 0; i < headlines.size(); i++) {
                    Element element = headlines.get(i);

                    Elements titles = element.getElementsByTag("a");
                    if (titles.size() > 0) {
                        Element eleTitle = titles.get(0);
                        String title = eleTitle.text();
                        NewsEntity existNews = null;
                        for (NewsEntity newsEntt : newsList) {
                            if (newsEntt.getTitle().equals(title)) {
                                existNews = newsEntt;
                            }
                        }
                        boolean isExist = false;
                        // A title repeated within the page is kept only once.
                        for (NewsEntity newsEntt : updatedNewsLst) {
                            if (newsEntt.getTitle().equals(title)) {
                                isExist = true;
                            }
                        }
                        if (!isExist) {
                            if (existNews != null) {

                                // An item without a span is still kept, with a single space as its
                                // time.
                                Elements elePublishs = element.getElementsByTag("span");
                                if (elePublishs.size() > 0) {
                                    Element elePublish = elePublishs.get(0);
                                    existNews.setPublishTime(elePublish.text());
                                } else {
                                    existNews.setPublishTime(" ");
                                }
                                updatedNewsLst.add(existNews);
                            } else {
                                NewsEntity news = new NewsEntity();
                                news.setTitle(title);

                                String source = "http://www.wenxuecity.com";
                                String link = eleTitle.attr("href");
                                // Absolute links on the portal host are used as they are;
                                // "/news/a.html" becomes the home URL plus that path.
                                if (link.contains(source)) {
                                    news.setLink(link);
                                } else {
                                    news.setLink("http://www.wenxuecity.com" + link);
                                }
                                Log.i("News Link", news.getLink());

                                Elements elePublishs = element.getElementsByTag("span");
                                if (elePublishs.size() > 0) {
                                    Element elePublish = elePublishs.get(0);
                                    news.setPublishTime(elePublish.text());
                                } else {
                                    news.setPublishTime(" ");
                                }

                                news.setNewsSourceId(WenXueCityNews.SOURCE_ID);
                                news.setNewsCategoryId(id);
                                news.setReadStatus(false);
                                news.setFavoriteStatus(false);
                                news.setPicList(null);
                                news.setIsPicFullUrl(false);

                                updatedNewsLst.add(news);
                            }

                        }
                    }
                }
            }
            saveNewsList(context, updatedNewsLst);
        } catch (IOException e) {
            e.printStackTrace();
            // Message 0 with an empty object reports the failed fetch; the stored list is left
            // untouched.
            Message message = handler.obtainMessage(0, "");
            message.sendToTarget();
        }
    }
}
