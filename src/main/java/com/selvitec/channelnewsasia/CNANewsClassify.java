/*
 * Scrapes one Channel NewsAsia section page into news entities and passes them to saveNewsList.
 * UpdateNewsList downloads the section URL and walks each grid block. For every teaser heading
 * that has a link, it either refreshes the publish time of a stored entity with the same title or
 * builds a new entity with link, time, ids and first picture. A title repeated on the page is
 * handled only once. A network failure sends message 0 to the handler instead of saving.
 */
package com.selvitec.channelnewsasia;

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

public class CNANewsClassify extends NewsClassify {

    /**
     * Default category: id 0, titled "Top Stories", reading the bare news path.
     */
    public CNANewsClassify() {
        this.id = 0;
        this.title = "Top Stories";
        this.url = CNANews.MOBILE_LINK;
        this.newsList = new ArrayList<>();
    }

    public CNANewsClassify(Integer i, String title) {
        this.id = i;
        this.title = title;
        // Callers such as CNANews replace this default with a section URL through setUrl.
        this.url = CNANews.MOBILE_LINK;
        this.newsList = new ArrayList<>();
    }

    @Override
    public void UpdateNewsList(Context context, final int pagefrom, int pageto, final Handler handler) {

        try {

            // The fetch blocks for up to 10 seconds, which Android does not allow on the main
            // thread. A timeout raises IOException and ends in the catch below.
            Document doc = Jsoup.connect(url)
                    .timeout(10000).get();

            Elements headlines = doc.select("div.u-grid");

            // Stored entities are loaded first so that matching below can reuse them instead of
            // creating duplicates.
            newsList = getNewsList();

            ArrayList<NewsEntity> updatedNewsLst = new ArrayList<>();

            for (int iHead = 0; iHead < headlines.size(); iHead++) {

                Element headline = headlines.get(iHead);

                Elements eleTitleLinks = headline.select("h3.teaser__heading");

                if (eleTitleLinks.size()>0) {

                    // Blocks without a teaser heading, or whose heading holds no element with an
                    // href, are skipped.
                    Element eleTitleLink = eleTitleLinks.first().getElementsByAttribute("href").first();

                    if (eleTitleLink!=null){

                        String title = eleTitleLink.text();

                        //get news from exist list
                        NewsEntity existNews = null;
                        // Matching is by exact title text. If several stored entities share a
                        // title, the last one wins.
                        for(NewsEntity newsEntt: newsList){
                            if (newsEntt.getTitle().equals(title)){
                                existNews = newsEntt;
                            }
                        }

                        //check if same news update already in queue via title
                        boolean bSameUpdate = false;
                        // A title seen earlier on this page, such as a story listed in two grid
                        // blocks, is taken only from its first block.
                        for (NewsEntity newsEntt: updatedNewsLst){
                            if (newsEntt.getTitle().equals(title)){
                                bSameUpdate = true;
                            }
                        }

                        if (!bSameUpdate){

                            if (existNews!=null){ //if news already in list

                                // For a known story only the time is refreshed. Its link, picture
                                // and read or favorite flags stay as stored.
                                Element elePublish = headline.select("div.teaser__additional-info").first();

                                if (elePublish!=null){

                                    Element eleTime = elePublish.select("time").first();

                                    if (eleTime!=null){
                                        existNews.setPublishTime(eleTime.text());
                                    } else {
                                        // A single space, not null, marks a missing time.
                                        existNews.setPublishTime(" ");
                                    }
                                } else {
                                    existNews.setPublishTime(" ");
                                }

                                updatedNewsLst.add(existNews);

                            } else {

                                NewsEntity news = new NewsEntity();

                                news.setTitle(title);

                                String link = eleTitleLink.absUrl("href");
                                news.setLink(link);

                                Element elePublish = headline.select("div.teaser__additional-info").first();

                                if (elePublish!=null){

                                    Element eleTime = elePublish.select("time").first();

                                    if (eleTime!=null){
                                        news.setPublishTime(eleTime.text());
                                    } else {
                                        news.setPublishTime(" ");
                                    }
                                } else {
                                    news.setPublishTime(" ");
                                }

                                news.setNewsSourceId(CNANews.SOURCE_ID);
                                // The category id from the constructor ties the entity to this
                                // section.
                                news.setNewsCategoryId(id);
                                news.setReadStatus(false);
                                news.setFavoriteStatus(false);
                                news.setPicList(null);
                                news.setIsPicFullUrl(false);

                                Elements elePictures = headline.select("picture.picture__container");

                                if (elePictures.size() > 0) {

                                    // The search covers the whole grid block, not just the picture
                                    // container, and takes the first source element found.
                                    Elements imgs = headline.getElementsByTag("source");

                                    if (imgs.size()>0){
                                        Element imgUrl = imgs.get(0);
                                        if (imgUrl!=null){
                                            List<String> url_list = new ArrayList<>();
                                            String url = imgUrl.absUrl("data-srcset");

                                            // data-srcset lists candidates separated by spaces and
                                            // commas, so the first token is the first candidate
                                            // URL. For example, "a.jpg 320w, b.jpg 640w" gives
                                            // "a.jpg".
                                            url = url.split(" ")[0];

                                            news.setPicOne(url);
                                            url_list.add(url);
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
            }

            //Save news update
            saveNewsList(context, updatedNewsLst);

        } catch (IOException e) {
            e.printStackTrace();
            // On failure nothing is saved, and the handler receives what = 0 with an empty string.
            Message msg = handler.obtainMessage(0, "");
            msg.sendToTarget();
        }
    }
}
