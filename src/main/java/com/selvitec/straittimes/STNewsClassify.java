/*
 * Refreshes one Straits Times section by downloading its page and turning each pane-content block
 * that holds a linked story-headline into a NewsEntity. Items already saved under the same title
 * are reused with only their publish time refreshed from the block; new items get an absolute
 * link, the publish time, ids and an optional thumbnail. The resulting list, in page order and
 * without repeated titles, goes to saveNewsList, while a download failure posts message 0 to the
 * handler instead.
 */
package com.selvitec.straittimes;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

public class STNewsClassify extends NewsClassify {

    public STNewsClassify(){
        id=0;
        title="Top Stories";
        url="http://www.straitstimes.com";
        newsList= new ArrayList<NewsEntity>();
    }
    public STNewsClassify(Integer id, String title){
        super();
        this.id=id;
        this.title=title;
        // Only a default; STNews sets each section's real url with setUrl after construction.
        this.url="http://www.straitstimes.com";
        newsList= new ArrayList<NewsEntity>();
    }
    @Override
    public void UpdateNewsList(Context context, int pagefrom, int pageto, Handler handler) {
        try {
            // Uses a 10-second timeout and jsoup's default user agent.
            Document document = Jsoup.connect(url).timeout(10000).get();
            // Matches only elements whose class attribute is exactly "pane-content"; a block
            // carrying any extra class is not picked up.
            Elements Headlines = document.getElementsByAttributeValue("class","pane-content");

            newsList=this.getNewsList(context);
            ArrayList<NewsEntity> updatedNewsLst = new ArrayList<NewsEntity>();
            for (int i = 0; i < Headlines.size(); i++) {
                Element element=Headlines.get(i);
                // The same exact-value rule applies: the headline element must have story-headline
                // as its only class.
                Elements titles=element.getElementsByAttributeValue("class","story-headline");
                if(titles.size()>0 && titles.get(0).getElementsByAttribute("href").size()>0) {
                    // The first element with an href inside the headline supplies both title and
                    // link; a headline without one is skipped.
                    Element eleTitle = titles.get(0).getElementsByAttribute("href").get(0);
                    String title = eleTitle.text();

                    NewsEntity existNews = null;
                    // Without a break, the last saved item with this title wins if several match.
                    for (NewsEntity newsEntt : newsList) {
                        if (newsEntt.getTitle().equals(title)) {
                            existNews = newsEntt;
                        }
                    }
                    boolean existing = false;
                    // Keeps only the first block for a title that repeats on the page.
                    for (NewsEntity newsEntt : updatedNewsLst) {
                        if (newsEntt.getTitle().equals(title)) {
                            existing = true;
                        }
                    }
                    if (!existing) {
                        if (existNews != null) {
                            // Reused items keep their other fields, but their publish time is
                            // overwritten with the block's current postdate text, or a single
                            // space when the block has none.
                            Elements elePublishs = element.select("div.node-postdate");
                            if (elePublishs.size() > 0) {
                                Element elePublish = elePublishs.get(0);
                                existNews.setPublishTime(elePublish.text());
                            } else
                                existNews.setPublishTime(" ");
                            updatedNewsLst.add(existNews);
                        } else {
                            NewsEntity news = new NewsEntity();
                            news.setTitle(title);
                            String siteLink = "http://www.straitstimes.com";
                            // Relative hrefs get the site root prepended, so "/singapore/story"
                            // becomes the root followed by that path. Absolute hrefs are kept.
                            String link = eleTitle.attr("href");
                            if(link.startsWith("http"))
                                news.setLink(link);
                            else
                                news.setLink(siteLink + link);

                            Elements elePublishs = element.select("div.node-postdate");
                            if (elePublishs.size() > 0) {
                                Element elePublish = elePublishs.get(0);
                                news.setPublishTime(elePublish.text());
                            } else
                                news.setPublishTime(" ");   // this is not provided

                            news.setNewsSourceId(STNews.SOURCE_ID);
                            news.setNewsCategoryId(id);
                            news.setReadStatus(false);
                            news.setFavoriteStatus(false);
                            news.setPicList(null);
                            news.setIsPicFullUrl(false);


                            // The first img in the block supplies the thumbnail: the medium
                            // responsive attribute first, the small one when medium is empty, and
                            // paths not starting with "http" get the site root prepended.
                            Elements imgs=element.getElementsByTag("img");
                            if(imgs.size()>0) {
                                Element imgUrl = imgs.get(0);
                                if(imgUrl!=null) {
                                    List<String> url_list = new ArrayList<>();
                                    String imageUrl = imgUrl.attr("data-borealis-respondmedium");
                                    if(TextUtils.isEmpty(imageUrl))
                                        imageUrl = imgUrl.attr("data-borealis-respondsmall");
                                    if(imageUrl.startsWith("http"))
                                        ;
                                    else
                                        imageUrl = siteLink + imageUrl;

                                    Log.i("ST Imag link", imageUrl);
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
            // Saved items absent from this fetch are not in the list that is saved.
            this.saveNewsList(context,updatedNewsLst);
        } catch (IOException e) {
            e.printStackTrace();

            // Sent after the stack trace is printed; nothing is saved on this path.
            Message message = handler.obtainMessage(0, "");
            message.sendToTarget();
        }
    }
}
