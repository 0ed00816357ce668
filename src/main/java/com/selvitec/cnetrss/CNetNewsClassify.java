/*
 * Loads one CNET RSS feed, turns its items into news entities through decodeRssList, stamps each
 * with CNET's source id and saves them. Both constructors start on the news feed, and CNetNews
 * points each category at its own feed.
 */
package com.selvitec.cnetrss;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsEntity;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class CNetNewsClassify extends NewsClassify {

    public CNetNewsClassify() {
        this.id = 0;
        this.title = "News";
        this.url = CNetNews.RSS_LINK+"/news";
        this.newsList = new ArrayList<>();
    }

    public CNetNewsClassify(Integer i, String title) {
        this.id = i;
        this.title = title;
        this.url = CNetNews.RSS_LINK+"/news";
        this.newsList = new ArrayList<>();
    }

    @Override
    public void UpdateNewsList(final Context context, final int pagefrom, int pageto, final Handler handler) {

        try {
            // The XML parser keeps RSS elements such as item as they are written. The fetch blocks
            // for up to 10 seconds.
            Document doc = Jsoup.connect(url)
                    .timeout(10000).parser(Parser.xmlParser()).get();

            Elements headlines = doc.getElementsByTag("item");

            newsList = getNewsList(context);

            ArrayList<NewsEntity> updatedNewsLst = new ArrayList<>();

            // decodeRssList fills updatedNewsLst from the item elements. The source id is set on
            // each entity afterwards, just before saving.
            decodeRssList(headlines, updatedNewsLst);

            for (NewsEntity news : updatedNewsLst){
                news.setNewsSourceId(CNetNews.SOURCE_ID);
            }

            //Save news update
            saveNewsList(context, updatedNewsLst);

        } catch (IOException e) {
            e.printStackTrace();
            // A failed fetch saves nothing and sends what = 0 with an empty string to the handler.
            Message msg = handler.obtainMessage(0, "");
            msg.sendToTarget();
        }
    }
}
