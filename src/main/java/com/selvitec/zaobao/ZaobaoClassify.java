/*
 * Reads Zaobao's local express-news feed, turns each post into a NewsEntity and saves the list for
 * this category. The feed is fetched as XML, each child of the post list gives a title, a link, a
 * date stamp and an optional thumbnail. Saved entities are reused by title, with only their
 * publish time refreshed. A network failure is reported through the Handler instead of saving.
 */
package com.selvitec.zaobao;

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
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class ZaobaoClassify extends NewsClassify {

    public ZaobaoClassify() {
        this.id = 1;
        this.title = "News";
        // Both constructors point at the same feed; only id and title differ.
        this.url = "http://www.zaobao.com/ssi/rss/c_expressnews_clocal.xml";
        this.newsList = new ArrayList<>();
    }

    public ZaobaoClassify(Integer id, String title) {
        this.id = id;
        this.title = title;
        this.url = "http://www.zaobao.com/ssi/rss/c_expressnews_clocal.xml";
        this.newsList = new ArrayList<>();
    }

    @Override
    public void UpdateNewsList(Context context, int pagefrom, int pageto, Handler handler) {

        try {
            // The XML parser is used and the content type is ignored, so the fetch is not rejected
            // as non-HTML; the timeout is 10 seconds.
            Document document = Jsoup.connect(url).timeout(10000).parser(Parser.xmlParser()).ignoreContentType(true).get();

            // If no div with both post-list and view-content classes exists, the loop is skipped
            // and an empty list is still saved below.
            Element headline = document.select("div.post-list.view-content").first();

            ArrayList<NewsEntity> updatedNewsLst = new ArrayList<>();

            if (headline != null) {
                Elements headlines = headline.children();

                // The stored list is loaded only when the post list was found, since it is needed
                // only for matching titles.
                newsList = getNewsList(context);

                for (int i = 0; i < headlines.size(); i++ ) {
                    Element element = headlines.get(i);
                    Elements titles = element.select("span.post-title");
                    if (titles.size() > 0) {
                        Element eleTitle = titles.get(0);
                        String title = eleTitle.text();

                        // As the loop runs to the end, the last stored entity with an equal title
                        // is the one reused.
                        NewsEntity existNews = null;
                        for (NewsEntity newsEntt : newsList) {
                            if (newsEntt.getTitle().equals(title)) {
                                existNews = newsEntt;
                            }
                        }

                        boolean isExist = false;
                        for (NewsEntity newsEntt : updatedNewsLst) {
                            if (newsEntt.getTitle().equals(title)) {
                                isExist = true;
                            }
                        }

                        // Only the first post with a given title on this fetch is kept.
                        if (!isExist) {
                            if (existNews != null) {
                                // A reused entity gets its publish time refreshed from the feed,
                                // and a single space is used when the post has no date stamp.
                                Element dateStamp = element.select("span.datestamp").first();
                                if (dateStamp != null) {
                                    existNews.setPublishTime(dateStamp.text());
                                } else {
                                    existNews.setPublishTime(" ");
                                }

                                updatedNewsLst.add(existNews);
                            } else {
                                NewsEntity news = new NewsEntity();
                                news.setTitle(title);

                                // The link comes from the href of the title span's grandparent
                                // element; absUrl gives an empty string when that element has
                                // none.
                                String link = eleTitle.parent().parent().absUrl("href");
                                news.setLink(link);

                                Element dateStamp = element.select("span.datestamp").first();
                                if (dateStamp != null) {
                                    news.setPublishTime(dateStamp.text());
                                } else {
                                    news.setPublishTime(" ");
                                }

                                news.setNewsSourceId(ZaobaoNews.SOURCE_ID);
                                news.setNewsCategoryId(id);
                                news.setReadStatus(false);
                                news.setFavoriteStatus(false);
                                news.setPicList(null);
                                // Unlike the Yahoo categories, pictures are marked as not full
                                // URLs.
                                news.setIsPicFullUrl(false);

                                Elements imgs = element.getElementsByTag("source");
                                // the fourth source entry is used as thumbnail
                                if (imgs.size() > 3) {
                                    Element imgUrl = imgs.get(3);
                                    if (imgUrl != null) {
                                        List<String> url_list = new ArrayList<>();
                                        String imageUrl = imgUrl.absUrl("data-srcset");
                                        news.setPicOne(imageUrl.split("\\?")[0]);
                                        url_list.add(imageUrl);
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

            // Runs whenever the fetch succeeds, even when no posts were parsed.
            saveNewsList(context, updatedNewsLst);
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the handler gets message code 0 with an empty string.
            Message message = handler.obtainMessage(0, "");
            message.sendToTarget();
        }
    }

}
