/*
 * Reads the publication line and the article body from a Jsoup document of one article page, and
 * produces no headline image. getTitle is not overridden, so the base class's version applies.
 */
package com.selvitec.wenxuecity;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WenXueCityContentParser extends NewsContentParser {



    @Override
    public String getPublishedTime(Document document) {
        String publishedTime = null;
        // The element with id postmeta; its whole text is returned, and null when it is absent.
        Elements elePublishs = document.getElementsByAttributeValue("id", "postmeta");
        if (elePublishs.size() > 0) {
            Element eleTime = elePublishs.get(0);
            if (eleTime != null) {
                publishedTime = eleTime.text();
            }
        };

        return publishedTime;
    }

    @Override
    public String getHtmlNews(Document document) {
        // The body is the element with id articleContent; html() gives its inner HTML, or an empty
        // string when the page lacks it.
        Elements contents = document.getElementsByAttributeValue("id", "articleContent");
        for (Element para : contents.select("*")) {
            if (para.hasText() && para.text().isEmpty() && para.select("img").isEmpty()) {
                para.remove();
            }
        }
        return contents.html();
    }

    @Override
    public Bitmap getHeadlineBmp(Document document, DisplayMetrics metrics) {
        // no pic in this forum
        return null;
    }
}
