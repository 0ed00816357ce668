/*
 * Represents one BBC RSS category. UpdateNewsList downloads the category's feed, decodes its item
 * elements into news entries tagged with the BBC source id, and passes them to saveNewsList. A
 * failed download is reported to the caller's handler instead.
 */
package com.selvitec.BBC;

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

public class BBCClassify extends NewsClassify {

    public BBCClassify() {
        this.id = 0;
        this.title = "News";
        // Both constructors default to the top-stories feed; BBCNews replaces it for each category
        // with setUrl.
        this.url = "http://feeds.bbci.co.uk/news/rss.xml";
        this.newsList = new ArrayList<NewsEntity>();
    }

    public BBCClassify(Integer id, String title) {
        this.id = id;
        this.title = title;
        this.url = "http://feeds.bbci.co.uk/news/rss.xml";
        this.newsList = new ArrayList<NewsEntity>();
    }

    @Override
    public void UpdateNewsList(Context context, int pagefrom, int pageto, Handler handler){
        ArrayList<NewsEntity> updatedNewsLst;
        Elements _news = null;
        try {

            // The XML parser keeps RSS tags such as item intact, and the request gives up after
            // 10000 ms.
            Document newsDoc = Jsoup.connect(this.url).timeout(10000).parser(Parser.xmlParser()).get();
            _news = newsDoc.getElementsByTag("item");
            newsList = getNewsList(context);
            updatedNewsLst = new ArrayList<NewsEntity>();
            decodeRssList(_news, updatedNewsLst);
            for(NewsEntity newsEntity: updatedNewsLst) {
                // Tagging happens before saving, so each stored entry carries source id 15.
                newsEntity.setNewsSourceId(BBCNews.SOURCE_ID);
            }
            saveNewsList(context,updatedNewsLst);
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException reaches the handler, as a message with what 0 and an empty
            // string.
            Message message = handler.obtainMessage(0,"");
            message.sendToTarget();
        }

    }

}
