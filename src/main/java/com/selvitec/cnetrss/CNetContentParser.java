/*
 * Reads CNET article pages: the title from the page head with the site suffix removed, and the
 * body from article elements. The publish time and the headline image always come back null.
 */
package com.selvitec.cnetrss;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CNetContentParser extends NewsContentParser {

    @Override
    public String getTitle(Document doc){

        String title = null;

        Elements eleTitles = doc.getElementsByTag("title");
        if (eleTitles.size()>0){
            Element eleTitle = eleTitles.first();
            if (eleTitle!=null){
                // replace drops every " - CNET", so "Best phones - CNET" becomes "Best phones".
                title = eleTitle.text().replace(" - CNET", "");
            }
        }
        // Logs the matched title elements, which is empty output when the page has none.
        Log.d("public title", eleTitles.toString());

        return title;
    }

    @Override
    public String getPublishedTime(Document doc){

        String publishedTime = null;

        return publishedTime;
    }

    @Override
    public String getHtmlNews(Document doc){

        Elements eleContents = doc.select("article");

        // Metadata blocks and scripts are stripped from the Document before its HTML is taken.
        eleContents.select("div.article-meta").remove();

        eleContents.select("script").remove();

        for(Element para: eleContents.select("*")){
            if (para.hasText() && para.text().isEmpty() && para.select("img").isEmpty()){
                para.remove();
            }
        }

        // With several article elements, their inner HTML is joined with newlines. With none, an
        // empty string comes back.
        return eleContents.html();
    }

    @Override
    public Bitmap getHeadlineBmp(Document doc, DisplayMetrics metric) {

        Bitmap picOne = null;

        return picOne;
    }
}
