/*
 * Extracts parts of a downloaded BBC article page: the title from the title element, the publish
 * time from the story body's data-datetime element, and the article body as HTML.
 */
package com.selvitec.BBC;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BBCContentParser extends NewsContentParser {
    @Override
    public Bitmap getHeadlineBmp(Document content, DisplayMetrics dm) {
        return null;
    }

    @Override
    public String getTitle(Document content) {
        String title = null;
        Elements eleTitles;
        Element eleTitle;

        // Only the first title element is used; if there is none, the method returns null.
        eleTitles = content.select("title");
        if (eleTitles.size()> 0) {
            eleTitle = eleTitles.first();
            if (eleTitle!=null)
                title = eleTitle.text();
        }

        Log.d("public title",eleTitles.toString());
        return title;
    }

    @Override
    public String getPublishedTime(Document content) {
        String publishedTime = null;
        // Stays null unless a div.story-body exists and holds an element with a data-datetime
        // attribute; the element's visible text is returned, not the attribute value.
        Element elePublish = content.select("div.story-body").first();
        if(elePublish!=null) {
            Element eleTime = elePublish.getElementsByAttribute("data-datetime").first();
            if(eleTime!=null)
                publishedTime = eleTime.text();
        }
        return publishedTime;
    }

    @Override
    public String getHtmlNews(Document content) {
        Elements contents = content.getElementsByAttributeValue("property","articleBody");
        // Scripts are removed from the document itself before serialising, so they never appear in
        // the returned HTML.
        contents.select("script").remove();
        Elements children = contents.select("*");
        for(Element child:children)
            if(child.hasText() && child.text().isEmpty() && child.select("img").isEmpty())
                child.remove();

        // Joins the inner HTML of every articleBody element; a page without one gives an empty
        // string.
        return contents.html();
    }
}
