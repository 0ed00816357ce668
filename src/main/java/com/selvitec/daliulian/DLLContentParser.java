/*
 * Returns the body HTML from div.content after removing the div#firstad block and every script; no
 * headline image is produced.
 */
package com.selvitec.daliulian;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Jsoup library used. The ad block, scripts and blank elements in the content are removed.
 */
public class DLLContentParser extends NewsContentParser {

    @Override
    public String getHtmlNews(Document doc) {
        // With several div.content matches, html() joins their inner HTML with newlines; with none
        // it returns "".
        Elements contentEles = doc.select("div.content");
        contentEles.select("div#firstad").remove();
        contentEles.select("script").remove();

        // select("*") also matches the div.content roots themselves.
        Elements children = contentEles.select("*");
        for (Element child:children) {
            if (child.hasText() && child.text().isEmpty() && child.select("img").isEmpty())
                child.remove();
        }

        return contentEles.html();
    }

    @Override
    public Bitmap getHeadlineBmp(Document doc, DisplayMetrics dm) {
        return null;
    }
}
