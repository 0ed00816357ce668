/*
 * Downloads one AsiaOne RSS feed with Jsoup, decodes its item elements into news entities through
 * the inherited decodeRssList, tags each entity with the AsiaOne source id and stores them with
 * saveNewsList. Beforehand the newsList field is set from getNewsList(context). An IOException is
 * printed and reported to the caller's handler as a message with what 0 and an empty string.
 */
package com.selvitec.asiaone;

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

public class AsiaOneClassify extends NewsClassify{
    public AsiaOneClassify(){
        super();
        this.id=0;
        this.title="News";
        // Only a default; AsiaOneNews sets each category's own URL.
        this.url = "http://www.asiaone.com/rss-feed//618414/rss.xml";
        this.newsList=new ArrayList<NewsEntity>();
    }

    public AsiaOneClassify(Integer id, String title){
        super();
        this.id = id;
        this.title = title;
        this.url = "http://www.asiaone.com/rss-feed//618414/rss.xml";
        this.newsList=new ArrayList<NewsEntity>();
    }
    @Override
    public void UpdateNewsList(Context context, int pagefrom, int pageto, final Handler handler) {
        try {
            // ignoreContentType(true) lets Jsoup accept the response whatever content type the
            // server sends; otherwise Jsoup rejects types it does not handle.
            Document doc = Jsoup.connect(this.url).timeout(10000).parser(Parser.xmlParser()).ignoreContentType(true).get();
            Elements lstNews = doc.getElementsByTag("item");

            //Get current newsList first, don't replace the current news
            this.newsList = this.getNewsList(context);

            //first get the new news list
            ArrayList<NewsEntity> newsLst = new ArrayList<NewsEntity>();
            this.decodeRssList(lstNews,newsLst);
            //add sourceId to the News
            for (NewsEntity news :newsLst){
                // Each decoded entry is stamped with the AsiaOne source id before saving.
                news.setNewsSourceId(AsiaOneNews.SOURCE_ID);
            }
            this.saveNewsList(context,newsLst);
        }
        catch (IOException er){
            er.printStackTrace();
            // Other exception types are not caught and reach the caller.
            Message message = handler.obtainMessage(0, "");

            message.sendToTarget();
        }
    }
}
