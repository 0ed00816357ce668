/*
 * Fetches one Yahoo Singapore category page, turns its headline blocks into NewsEntity objects and
 * stores the resulting list. UpdateNewsList loads the previously saved entities first, then
 * parseNewsList rebuilds the list in page order. Stored entities are reused by title, and new ones
 * are built only for links pointing to Yahoo. A network failure is reported to the caller through
 * the given Handler.
 */
package com.selvitec.yahoosg;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class YahooSGNewsClassify extends NewsClassify {

    /**
     * The defaults match the first category that YahooSGNews builds: id 0, "Top", at the portal
     * root.
     */
    public YahooSGNewsClassify() {
        this.id = 0;
        this.title = "Top";
        this.url = YahooSGNews.PROTAL_LINK;
        this.newsList = new ArrayList<>();
    }

    public YahooSGNewsClassify(Integer id, String title) {
        this.id = id;
        this.title = title;
        // Starts at the portal root; YahooSGNews replaces it with the category path through
        // setUrl.
        this.url = YahooSGNews.PROTAL_LINK;
        this.newsList = new ArrayList<>();
    }

    @Override
    public void UpdateNewsList(Context context, int pagefrom, int pageto, Handler handler) {

        try {
            // Waits at most 10 seconds; headline blocks are found by a class attribute containing
            // "smartphone_Px".
            Elements headliens = Jsoup.connect(url).timeout(10000).get()
                    .getElementsByAttributeValueContaining("class", "smartphone_Px");

            // The stored list has to be loaded before parsing, since parseNewsList matches titles
            // against newsList to reuse saved entities, such as their read and favorite flags.
            newsList = getNewsList(context);
            ArrayList<NewsEntity> updatedNewsLst = new ArrayList<>();

            parseNewsList(headliens, updatedNewsLst);

            saveNewsList(context, updatedNewsLst);
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the handler receives message code 0 with an empty string, and
            // nothing is saved.
            Message message = handler.obtainMessage(0, "");
            message.sendToTarget();
        }
    }

    private void parseNewsList(Elements headliens, ArrayList<NewsEntity> updatedNewsLst) {

        for (int i = 0; i < headliens.size(); i++ ) {
            Element element = headliens.get(i);
            Elements titles = element.getElementsByAttributeValueContaining("class", "smartphone_Fz");
            // A title block without a span is skipped.
            if (titles.size() > 0 && titles.first().getElementsByTag("span").size() > 0) {
                Element eleTitle = titles.first().getElementsByTag("span").first();
                String title = eleTitle.text();

                NewsEntity existNews = null;
                // The loop does not stop at the first match, so if titles repeat, the last stored
                // entity with that title wins.
                for (NewsEntity newsEntt : newsList) {
                    if (newsEntt.getTitle().equals(title)) {
                        existNews = newsEntt;
                    }
                }

                boolean existing = false;
                // A title already seen on this page is skipped, so the first occurrence keeps its
                // place.
                for (NewsEntity newsEntt : updatedNewsLst) {
                    if (newsEntt.getTitle().equals(title)) {
                        existing = true;
                    }
                }

                if (!existing) {
                    if (existNews != null) {
                        updatedNewsLst.add(existNews);
                    } else {
                        NewsEntity news = new NewsEntity();
                        news.setTitle(title);

                        // The link is the title block's own href, resolved against the page URL.
                        String link = titles.first().absUrl("href");
                        news.setLink(link);
                        // Links without "yahoo" in them, including an empty link, are dropped
                        // entirely rather than saved.
                        if (link.contains("yahoo")) {
                            news.setNewsSourceId(YahooSGNews.SOURCE_ID);
                            news.setNewsCategoryId(id);
                            news.setReadStatus(false);
                            news.setFavoriteStatus(false);
                            news.setPicList(null);
                            news.setIsPicFullUrl(true);

                            Elements pictures = element.getElementsByAttributeValueContaining("style", "background-image");
                            if (pictures.size() > 0) {
                                Element img = pictures.first();
                                if (img != null && img.attr("style").contains("(") && img.attr("style").contains(")")) {
                                    List<String> url_list = new ArrayList<>();
                                    // picture url is inside "background-image: url(...)"; a style
                                    // without parentheses gives no picture
                                    String attr = img.attr("style");
                                    String url = attr.substring(attr.indexOf("(") + 1, attr.indexOf(")"));
                                    news.setPicOne(url);
                                    url_list.add(url);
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
    }
}
