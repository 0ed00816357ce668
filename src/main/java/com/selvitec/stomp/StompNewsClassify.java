/*
 * Refreshes one Stomp section by downloading its page and turning each headline row into a
 * NewsEntity. Rows come from the view listing, or, when that is empty, from the top-story block
 * plus the category listing. Titles already saved are reused, new ones get a link, ids and an
 * optional thumbnail, and the list goes to saveNewsList; a failed download instead posts a message
 * to the handler.
 */
package com.selvitec.stomp;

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

public class StompNewsClassify extends NewsClassify {

    public StompNewsClassify(){
        id=0;
        title="Top";
        url="http://www.stomp.com.sg/";
        newsList= new ArrayList<NewsEntity>();
    }
    /**
     * The root url is only a default; StompNews overrides it with setUrl right after construction.
     */
    public StompNewsClassify(Integer id, String title){
        super();
        this.id=id;
        this.title=title;
        this.url="http://www.stomp.com.sg/";
        newsList= new ArrayList<NewsEntity>();
    }
    @Override
    public void UpdateNewsList(Context context, int pagefrom, int pageto, Handler handler) {
        try {
            // Fetches with a 10-second timeout and a mobile Safari user agent; a connection
            // failure lands in the IOException catch below.
            Document document = Jsoup.connect(url).timeout(10000)
                    .userAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1")
                    .get();

            Elements headlines = document.select("div.view-content div.views-row");

            if(headlines.size()==0) {
                // The class attribute must contain the exact substring "row category-top-story",
                // so the two classes have to appear in that order to match.
                headlines = document.getElementsByAttributeValueContaining("class","row category-top-story");
                // second column
                Elements second_col=document.select("div.category-listing-content");
                headlines.addAll(second_col);
            }


            newsList=this.getNewsList();
            ArrayList<NewsEntity> updatedNewsLst = new ArrayList<NewsEntity>();
            for (int i = 0; i < headlines.size(); i++) {
                Element element=headlines.get(i);
                // A row with .story-headline takes that block's first link; if the block has no
                // link, eleTitle becomes null and the row is skipped without trying a.headline.
                Element eleTitle = element.select(".story-headline").first();
                if(eleTitle==null)
                    eleTitle = element.select("a.headline").first();
                else {
                    eleTitle = eleTitle.select("a").first();
                }
                if(eleTitle!=null) {
                    String title = eleTitle.text();

                    NewsEntity existNews = null;
                    // The loop does not break, so if several saved items share the title the last
                    // one is reused.
                    for (NewsEntity newsEntt : newsList) {
                        if (newsEntt.getTitle().equals(title)) {
                            existNews = newsEntt;
                        }
                    }
                    boolean existing = false;
                    // A title that appears twice on the page is kept only from its first row.
                    for (NewsEntity newsEntt : updatedNewsLst) {
                        if (newsEntt.getTitle().equals(title)) {
                            existing = true;
                        }
                    }
                    if (!existing) {
                        if (existNews != null) {
                            // The saved entity goes in unchanged, keeping its earlier link,
                            // picture and read and favorite flags.
                            updatedNewsLst.add(existNews);
                        } else {
                            NewsEntity news = new NewsEntity();
                            news.setTitle(title);
                            // absUrl resolves against the page url and gives an empty string when
                            // there is no href, in which case the parent element's href is tried.
                            String link = eleTitle.absUrl("href");
                            if (link == null || link.length() < 1) {
                                Element parent = eleTitle.parent();
                                link =  parent.absUrl("href");
                            }
                            news.setLink(link);
                            news.setPublishTime(" ");   // this is not provided
                            news.setNewsSourceId(StompNews.SOURCE_ID);
                            news.setNewsCategoryId(id);
                            news.setReadStatus(false);
                            news.setFavoriteStatus(false);
                            news.setPicList(null);
                            news.setIsPicFullUrl(true);

                            // The thumbnail comes from the first element whose media attribute
                            // contains "768px", and its data-srcset value is stored whole as both
                            // picOne and the only picture list entry.
                            Elements imgs=element.getElementsByAttributeValueContaining("media","768px");
                            if(imgs.size()>0) {
                                Element imgUrl = imgs.get(0);
                                if(imgUrl!=null) {
                                    List<String> url_list = new ArrayList<>();
                                    String imageUrl = imgUrl.attr("data-srcset");
                                    news.setPicOne(imageUrl);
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
            // Only items found in this fetch are passed on, in page order; saved items no longer
            // on the page are left out.
            saveNewsList(context, updatedNewsLst);

        } catch (IOException e) {
            e.printStackTrace();
            // On failure nothing is saved and, if a handler was given, message 0 with an empty
            // string is sent to it.
            if(handler!=null) {
                Message message = handler.obtainMessage(0, "");
                message.sendToTarget();
            }
        }
    }
}
