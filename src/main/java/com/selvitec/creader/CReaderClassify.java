/*
 * Turns one CReaders category page into a stored news list. UpdateNewsList downloads the page with
 * Jsoup, picks candidate news elements by one of three page layouts, and gets each one's title
 * from a link. It matches that title against the list loaded through getNewsList, keeping stored
 * entries and building new NewsEntity objects for unseen titles. The merged list is passed to
 * saveNewsList, and a download failure is reported through the handler.
 */
package com.selvitec.creader;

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

/**
 * One CReaders news category; id, title, url and newsList are fields inherited from NewsClassify.
 */
public class CReaderClassify extends NewsClassify {
    public CReaderClassify() {
        super();
        this.id = 0;
        this.title = "Top";
        // MOBILE_LINK is only the default url; CReaderNews replaces it with setUrl for each
        // category.
        this.url = CReaderNews.MOBILE_LINK;
        this.newsList = new ArrayList<NewsEntity>();
    }

    public CReaderClassify(Integer id, String title) {
        super();
        this.id = id;
        this.title = title;
        this.url = CReaderNews.MOBILE_LINK;
        this.newsList = new ArrayList<NewsEntity>();
    }

    @Override
    public void UpdateNewsList(Context context, int pagefrom, int pageto, Handler handler) {
        try {
            // Blocking network call with a 10 second timeout, so it must run off the Android UI
            // thread; timeouts and HTTP errors arrive as IOException.
            Document doc = Jsoup.connect(url).timeout(10 * 1000).get();
            Elements newsListEles = doc.getElementsByAttributeValue("id", "newsList");

            Elements newsEles;
            // Layout choice: #newsList with tr rows, else its "listbox mr20" blocks; with no
            // #newsList, the elements whose class contains "newslist" are used instead.
            if (newsListEles.size() > 0) {
                newsEles = newsListEles.get(0).getElementsByTag("tr");
                if (newsEles.size() == 0)
                    newsEles = newsListEles.get(0).getElementsByAttributeValue("class", "listbox mr20");
            } else {
                // parents() gives all ancestors, so applying it twice gives every ancestor from
                // the grandparent up to the root, deduplicated. A large ancestor yields the title
                // of its first "newslist" element, which the check below then skips as a repeat.
                newsEles = doc.getElementsByAttributeValueContaining("class", "newslist").parents().parents();
            }

            if (newsEles != null) {
                // Reloads the stored list for this category so that known titles can reuse their
                // saved objects.
                newsList = this.getNewsList(context);

                ArrayList<NewsEntity> updatedNewsLst = new ArrayList<NewsEntity>();
                // A row's title comes from the first link in div.listtitle, else from the first
                // element whose class contains "newslist".
                for (int i=0; i < newsEles.size(); ++i) {
                    Element newsEle = newsEles.get(i);
                    Elements newsTitles = newsEle.select("div.listtitle");
                    Elements newsTitleTags;
                    if (newsTitles.size() == 0) {
                        newsTitleTags = newsEle.getElementsByAttributeValueContaining("class", "newslist");
                    } else {
                        newsTitleTags = newsTitles.get(0).getElementsByTag("a");
                    }

                    if (newsTitleTags.size() > 0) {
                        Element titleEle = newsTitleTags.get(0);
                        String newsTitle = titleEle.text();

                        // Linear scan by exact title; if the stored list holds a title twice, the
                        // last match wins.
                        NewsEntity existNews = null;
                        for (NewsEntity newsEntt:newsList) {
                            if (newsEntt.getTitle().equals(newsTitle))
                                existNews = newsEntt;
                        }

                        boolean isExist = false;
                        for (NewsEntity newsEntt:updatedNewsLst) {
                            if (newsEntt.getTitle().equals(newsTitle))
                                isExist = true;
                        }

                        // Skips a title already taken in this pass, so each title is saved once,
                        // at its first position on the page.
                        if (isExist)
                            continue;

                        // A known title keeps its stored object, link and read and favorite flags;
                        // only the publish time is refreshed, set to a single space when the row
                        // has no td.c_time.
                        if (existNews != null) {
                            Elements pubTimeEles = newsEle.select("td.c_time");
                            if (pubTimeEles.size() > 0) {
                                Element pubTime = pubTimeEles.get(0);
                                existNews.setPublishTime(pubTime.text());
                            } else {
                                existNews.setPublishTime(" ");
                            }

                            updatedNewsLst.add(existNews);
                        } else {
                            NewsEntity news = new NewsEntity();
                            news.setTitle(newsTitle);
                            String newsLink = titleEle.attr("href");
                            news.setLink(newsLink);

                            // New items are kept only when the raw href contains "creaders.net"; a
                            // missing href gives "" and the item is dropped.
                            if (newsLink.contains("creaders.net")) {
                                news.setLink(newsLink);
                                Log.i("News Link", news.getLink());

                                Elements pubTimeEles = newsEle.select("td.c_time");
                                if (pubTimeEles.size() > 0) {
                                    Element pubTime = pubTimeEles.get(0);
                                    news.setPublishTime(pubTime.text());
                                } else {
                                    news.setPublishTime(" ");
                                }

                                news.setNewsSourceId(CReaderNews.SOURCE_ID);
                                news.setNewsCategoryId(this.id);
                                news.setReadStatus(false);
                                news.setFavoriteStatus(false);
                                // picList stays null unless a div.listimg image is found below.
                                news.setPicList(null);
                                news.setIsPicFullUrl(true);

                                // take the list image from the page, if any
                                Elements newsImgEles = newsEle.select("div.listimg");
                                if(newsImgEles.size()>0){
                                    Element newssrc=newsImgEles.get(0);
                                    Elements imgEles=newssrc.getElementsByTag("img");
                                    if(imgEles.size()>0){
                                        Element imgEle=imgEles.get(0);
                                        if(imgEle !=null){
                                            List<String> url_list=new ArrayList<String>();
                                            // absUrl resolves src against the page URL and returns
                                            // "" when that is not possible.
                                            String src=imgEle.absUrl("src");
                                            Log.i("LianHe",src);
                                            news.setPicOne(src);
                                            url_list.add(src);
                                            news.setPicList(url_list);
                                            news.setIsLarge(false);
                                        }
                                    }
                                }

                                updatedNewsLst.add(news);
                            }
                        }
                    }
                }

                // The saved list follows page order and holds only titles seen on this page, even
                // when it is empty.
                this.saveNewsList(context, updatedNewsLst);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Sends what 0 with an empty string to the handler's target; runtime exceptions are
            // not caught here.
            Message msg = handler.obtainMessage(0, "");
            msg.sendToTarget();
        }
    }
}
