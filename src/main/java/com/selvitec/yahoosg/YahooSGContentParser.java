/*
 * Pulls the publication time, the cleaned article HTML and a headline bitmap out of an
 * already-parsed Yahoo Singapore article page, filling in the three hooks of NewsContentParser.
 * Each method reads only the Document it is given and keeps no state between calls.
 */
package com.selvitec.yahoosg;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class YahooSGContentParser extends NewsContentParser {

    public YahooSGContentParser() {
    }

    @Override
    public String getPublishedTime(Document doc) {

        String pub_time = null;
        // Only the first div.date is used; the method returns null when the page has none.
        Elements elePublishs = doc.select("div.date");

        if (elePublishs.size() > 0) {
            Element eleTime = elePublishs.first();
            if (eleTime != null)
                pub_time = eleTime.text();
        }
        return pub_time;
    }

    @Override
    public String getHtmlNews(Document doc) {

        Elements contents = doc.getElementsByAttributeValue("data-type","story");
        // Canvas headers are stripped from every story container before the body is trimmed
        // further, so the title block is not repeated in the article HTML.
        contents.select("header.canvas-header").remove();

        if (contents.size() > 0) {
            contents.first().getElementsByAttributeValueContaining("class", "auth-attr").remove();
            contents.first().getElementsByTag("noscript").remove();
        }

        for (Element para : contents.select("*")) {
            if (para.hasText()) {
                if (para.text().isEmpty() && para.select("img").isEmpty()) {
                    para.remove();
                }
            }
        }

        // Returns the combined inner HTML of all story containers, or an empty string when none
        // was found.
        return contents.html();
    }

    @Override
    public Bitmap getHeadlineBmp(Document doc, DisplayMetrics dismetrics) {

        Bitmap headlineBmp = null;
        // Matches the whole class attribute exactly, so an element whose classes are in another
        // order or include extra classes is not found, and the result is null.
        Elements imgs = doc.getElementsByAttributeValue("class", "photo first last");
        if (imgs.size()>0) {
            Element imgUrl = imgs.get(0).getElementsByTag("img").first();

            if (imgUrl != null) {
                String imageUrl = imgUrl.attr("src");
                // The image is sampled down to the screen width in pixels.
                headlineBmp = decodeSampledBitmapFromResource(imageUrl, dismetrics.widthPixels);
            }
        }

        return headlineBmp;
    }


}
