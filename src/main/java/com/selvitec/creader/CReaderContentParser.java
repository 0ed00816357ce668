package com.selvitec.creader;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Jsoup library used. Tables and blank elements in the content are removed.
 */
public class CReaderContentParser extends NewsContentParser {

    @Override
    public String getPublishedTime(Document doc) {
        // Null when the page has no span.STYLE4.
        String publishedTime = null;
        Elements elePublishs = doc.select("span.STYLE4");
        if (elePublishs.size() > 0) {
            Element elePublish = elePublishs.get(0);
            if (elePublish != null) {
                publishedTime = elePublish.text();
            }
        }

        return publishedTime;
    }

    @Override
    public String getHtmlNews(Document doc) {
        Elements contentEles = doc.getElementsByAttributeValue("id", "newsContent");
        // Tables go first, so the blank scan never visits their cells.
        contentEles.select("table").remove();

        // select("*") also matches the #newsContent roots. A root whose text is blank and that holds
        // no picture is removed too.
        Elements children = contentEles.select("*");
        for (Element child:children) {
            if (child.hasText() && child.text().isEmpty() && child.select("img").isEmpty())
                child.remove();
        }

        // Empty string when no #newsContent exists.
        return contentEles.html();
    }

    @Override
    public Bitmap getHeadlineBmp(Document doc, DisplayMetrics dm) {
        return null;
    }
}
