/*
 * Extracts an article's title, publication time, cleaned body HTML and lead image from a Jsoup
 * document of one portal article page, as the four overrides of the content-parser base class.
 * Each getter uses only the first matching element and returns null when nothing matches.
 * getHtmlNews removes nodes from the passed document in place before serializing the body.
 * getHeadlineBmp hands the chosen image URL and the screen width to the inherited sampled decoder.
 */
package com.selvitec.todayonlines;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TodayContentParser extends NewsContentParser {

    @Override
    public String getTitle(Document document) {
        String title = null;
        // CSS selector for h1 elements carrying class title; only the first one in document order
        // is read.
        Elements titles = document.select("h1.title");
        if (titles.size() > 0) {
            Element eleTitle = titles.get(0);
            if (eleTitle != null) {
                title = eleTitle.text();
            }
        };
        return title;
    }

    @Override
    public String getPublishedTime(Document document) {
        String publishedTime = null;
        // The whole class value is compared, so an element whose class lists more than date-value
        // is not matched.
        Elements elePublishs = document.getElementsByAttributeValue("class", "date-value");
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
        // The body is each element whose property attribute is content:encoded; the removals below
        // act on those elements and their descendants.
        Elements contents = document.getElementsByAttributeValue("property", "content:encoded");
        contents.select("div.left.has-related-story").remove();
        contents.select("div.view-header").remove();
        contents.select("div.view-content").remove();
        contents.select("div.social-links").remove();
        contents.select("script").remove();
        contents.select("span.print-link").remove();
        for (Element para : contents.select("*")) {
            if (para.hasText() && para.text().isEmpty() && para.select("img").isEmpty()) {
                para.remove();
            }
        }
        // Elements.html() joins the inner HTML of every matched body element.
        return contents.html();
    }

    @Override
    public Bitmap getHeadlineBmp(Document document, DisplayMetrics metrics) {
        Bitmap headlineBmp = null;
        // Only the first article element is searched, and within it only the first img.
        Elements figures = document.getElementsByTag("article");
        if(figures.size()>0) {
            Elements imgs = figures.get(0).getElementsByTag("img");
            if (imgs.size() > 0) {
                Element imgUrl = imgs.get(0);
                if (imgUrl != null) {
                    // srcset's first URL is tried first and src only when srcset is empty or
                    // absent; the URL chosen goes to the decoder with the screen width.
                    String url = imgUrl.attr("srcset").split(" ")[0];
                    // For a srcset of "a.jpg 1x, b.jpg 2x" the split on spaces gives "a.jpg".
                    if(TextUtils.isEmpty(url)){
                        url = imgUrl.attr("src");
                    }
                    headlineBmp = decodeSampledBitmapFromResource(url, metrics.widthPixels);
                }
            }
        }

        return headlineBmp;
    }
}
