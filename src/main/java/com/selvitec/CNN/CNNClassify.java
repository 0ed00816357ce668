/*
 * Downloads one CNN RSS feed with Jsoup, turns its item elements into news entities through the
 * inherited decodeRssList, tags each entity with the CNN source id and stores them with
 * saveNewsList. Before decoding, the newsList field is set to whatever getNewsList(context)
 * returns. If the download throws an IOException, a message with what 0 and an empty-string
 * payload is sent to the caller's handler instead.
 */
package com.selvitec.CNN;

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

public class CNNClassify extends NewsClassify{
    public CNNClassify(){
        super();
        this.id=0;
        this.title="News";
        // Only a default; CNNNews overrides it per category with setUrl.
        this.url = "http://rss.cnn.com/rss/edition.rss";
        this.newsList=new ArrayList<NewsEntity>();
    }

    public CNNClassify(Integer id, String title){
        super();
        this.id = id;
        this.title = title;
        this.url = "http://rss.cnn.com/rss/edition.rss";
        this.newsList=new ArrayList<NewsEntity>();
    }
    @Override
    public void UpdateNewsList(Context context, int pagefrom, int pageto, final Handler handler) {
        try {
            // Ten-second timeout, with the XML parser so RSS tags such as item are kept as-is
            // rather than reshaped into HTML.
            Document doc = Jsoup.connect(this.url).timeout(10000).parser(Parser.xmlParser()).get();
            Elements lstNews = doc.getElementsByTag("item");

            //Get current newsList first, don't replace the current news
            this.newsList = this.getNewsList(context);

            //first get the new news list
            ArrayList<NewsEntity> newsLst = new ArrayList<NewsEntity>();
            this.decodeRssList(lstNews,newsLst);
            //add sourceId to the News
            for (NewsEntity news :newsLst){
                // Every decoded entry gets the CNN source id before it is saved.
                news.setNewsSourceId(CNNNews.SOURCE_ID);
            }
            this.saveNewsList(context,newsLst);
        }
        catch (IOException er){
            er.printStackTrace();
            // Only IOException is caught here; any other exception from parsing or saving reaches
            // the caller.
            Message message = handler.obtainMessage(0, "");

            message.sendToTarget();
        }
    }

}
