/*
 * Scrapes one category's listing pages into news entities and saves them through the inherited
 * store. UpdateNewsList fetches pages pagefrom to pageto inclusive, where page 0 is the bare
 * category URL and later pages add ?page=n, and for each article reads its title link, time and
 * thumbnail. A title already stored keeps its entity, with the time refreshed; a new title gets a
 * fresh entity stamped with the portal's source id and this category's id. A single page above
 * zero (load more) appends to the stored list and saves all of it, while any other range saves
 * only what the fetched pages yielded.
 */
package com.selvitec.todayonlines;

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

public class TodayNewsClassify extends NewsClassify {

    /**
     * Defaults to the Top category on the portal home page, with an empty list and load-more on.
     */
    public TodayNewsClassify() {
        ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();
        id = 0;
        title = "Top";
        url = "http://www.todayonline.com";
        this.newsList = newsList;
        loadMore = true;
    }

    /**
     * The URL starts at the home page; the portal constructor then sets the section URL.
     */
    public TodayNewsClassify(Integer id, String title) {
        this.id = id;
        this.title = title;
        this.url = "http://www.todayonline.com";
        ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();
        this.newsList = newsList;
        loadMore = true;
    }

    @Override
    public void UpdateNewsList(Context context, int pagefrom, int pageto, Handler handler) {
        String newUrl ="";
        // Holds entities for a range refresh, kept apart from newsList so that titles repeated
        // across pages are gathered once.
        ArrayList<NewsEntity> updatedNewsLst = new ArrayList<NewsEntity>();
        // Inclusive range: pagefrom 0 and pageto 2 fetch three pages.
        for(int i =pagefrom; i <=pageto; i++){
            try {
                if (i == 0){
                    newUrl = url;
                }else{
                    // For example, page 1 of the world section is the section URL plus "?page=1".
                    newUrl = url + "?page=" +String.valueOf(i);
                    Log.i("New URL", newUrl);
                }
                // An IOException sends message 0 to the handler and ends the update unsaved.
                Document document = Jsoup.connect(newUrl).timeout(10000).get();

                Elements headlines = document.getElementsByTag("article");
                // Reloaded from storage for each page; the match below is by exact title, and when
                // several stored entities share a title the last one wins.
                newsList = getNewsList(context);
                for (int j = 0; j < headlines.size(); j++){
                    Element element = headlines.get(j);
                    Elements titles = element.getElementsByAttributeValue("class", "node__title node-title");
                    if(titles.size()>0 && titles.get(0).getElementsByAttribute("href").size()>0) {
                        // The title node's first element with href gives title and link; a title
                        // without one is skipped.
                        Element eleTitle = titles.get(0).getElementsByAttribute("href").get(0);
                        String title = eleTitle.text();
                        NewsEntity existNews = null;
                        for (NewsEntity newsEntt : newsList) {
                            if (newsEntt.getTitle().equals(title)) {
                                existNews = newsEntt;
                            }
                        }
                        boolean isExist = false;
                        // A title already gathered in this run, such as an article listed on both
                        // page 0 and page 1, is skipped.
                        for (NewsEntity newsEntt : updatedNewsLst) {
                            if (newsEntt.getTitle().equals(title)) {
                                isExist = true;
                            }
                        }
                        if (!isExist) {
                            if (existNews != null) {

                                // The time comes from the highlight div, else from the mosaic
                                // span; with neither, the stored entity's time becomes "Early
                                // News" and the article is skipped, so a range refresh leaves it
                                // out of the saved list.
                                Elements elePublishs = element.select("div.timeago-highlight");
                                if (elePublishs.size() > 0) {
                                    Element elePublish = elePublishs.get(0);
                                    existNews.setPublishTime(elePublish.text());
                                } else {
                                    elePublishs = element.select("span.timeago-mosaic");
                                    if (elePublishs.size() > 0) {
                                        Element elePublish = elePublishs.get(0);
                                        existNews.setPublishTime(elePublish.text());
                                    } else {
                                        existNews.setPublishTime("Early News");
                                        continue;
                                    }
                                }
                                // In a load-more call (pagefrom equal to pageto, above 0) the
                                // stored entity is already in newsList, which is saved whole, so
                                // it is added only for ranges or a page-0 refresh.
                                if (pagefrom != pageto || pageto == 0) {
                                    updatedNewsLst.add(existNews);
                                }
                            } else {
                                NewsEntity news = new NewsEntity();
                                news.setTitle(title);

                                // Same time lookup as above; a new article with neither element is
                                // never created.
                                Elements elePublishs = element.select("div.timeago-highlight");
                                if (elePublishs.size() > 0) {
                                    Element elePublish = elePublishs.get(0);
                                    news.setPublishTime(elePublish.text());
                                } else {
                                    elePublishs = element.select("span.timeago-mosaic");
                                    if (elePublishs.size() > 0) {
                                        Element elePublish = elePublishs.get(0);
                                        news.setPublishTime(elePublish.text());
                                    } else {
                                        news.setPublishTime("Early News");
                                        continue;
                                    }
                                }
                                String source = "http://www.todayonline.com";
                                String link = eleTitle.attr("href");
                                // Hrefs not containing the portal host get it prefixed, so
                                // "/world/story" becomes the home URL plus that path.
                                if (link.contains(source)||link.contains("http://www.todayonline.com")) {
                                    news.setLink(link);
                                } else {
                                    news.setLink(source + link);
                                }

                                news.setNewsSourceId(TodayNews.SOURCE_ID);
                                news.setNewsCategoryId(id);
                                news.setReadStatus(false);
                                news.setFavoriteStatus(false);
                                news.setPicList(null);
                                news.setIsPicFullUrl(false);
                                // The class value must be exactly node-image; the first img's src
                                // becomes both picOne and the single entry of the pic list, and
                                // without it the pic list stays null.
                                Elements imgNode = element.getElementsByAttributeValue("class", "node-image");
                                if(imgNode.size()>0) {
                                    Elements imgs = imgNode.get(0).getElementsByTag("img");
                                    if (imgs.size() > 0) {
                                        Element imgUrl = imgs.get(0);
                                        if (imgUrl != null) {
                                            List<String> url_list = new ArrayList<>();
                                            String url1 = imgUrl.attr("src");
                                            Log.i("Today Img", url1);
                                            news.setPicOne(url1);
                                            url_list.add(url1);
                                            news.setPicList(url_list);
                                            news.setIsLarge(false);
                                        }
                                    }
                                }

                                // Same split as for stored entities: load-more appends to the
                                // stored list, and every other call collects into this run's list.
                                if (pagefrom == pageto && pageto != 0) {
                                    newsList.add(news);
                                } else {
                                    updatedNewsLst.add(news);
                                }
                            }
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                Message message = handler.obtainMessage(0, "");
                message.sendToTarget();
                return;
            }
        }
        //if update one newsList(more button click)
        if (pagefrom == pageto && pageto != 0) {
            saveNewsList(context, newsList);
        }else {
            saveNewsList(context, updatedNewsLst);
        }

    }
}
