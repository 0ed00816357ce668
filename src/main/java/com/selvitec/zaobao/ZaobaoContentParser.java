/*
 * Pulls the publication time, the cleaned article body and the headline picture out of a parsed
 * Zaobao article page, filling in NewsContentParser's three hooks. Each method works only on the
 * Document passed in.
 */
package com.selvitec.zaobao;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ZaobaoContentParser extends NewsContentParser {

    public ZaobaoContentParser() {


    }

    @Override
    public String getPublishedTime(Document doc) {

        String pub_time = null;
        // Only the first date stamp counts; null when the page has none.
        Element elePublish = doc.select("span.datestamp").first();

        if (elePublish != null) {
            pub_time = elePublish.text();
        }

        return pub_time;
    }

    @Override
    public String getHtmlNews(Document doc) {

        Elements contents = doc.select("div#FineDining");

        // Section elements inside the article container are removed before the HTML is returned.
        contents.select("section").remove();

        for (Element para : contents.select("div,p")) {
            if (para.hasText()) {
                if (para.text().equals("\u00A0") || para.text().equals(" ") || TextUtils.isEmpty(para.text())) {
                    para.remove();
                }
            }
        }

        // Returns the inner HTML of the div with id FineDining, or an empty string when it is
        // absent.
        return contents.html();
    }

    @Override
    public Bitmap getHeadlineBmp(Document doc, DisplayMetrics dismetrics) {

        // Looks only inside the first body-content div, so pictures elsewhere on the page are
        // ignored.
        Elements figures = doc.select("div.body-content").eq(0)
                .select("picture");
        Bitmap headlineBmp = null;
        if (figures.size() > 0) {

            Element imgUrl = figures.first();
            if (imgUrl!=null) {
                Element img = imgUrl.getElementsByTag("source").first();
                if (img != null) {
                    String absSrcSet =  img.absUrl("data-srcset");
                    String srcSet = img.attr("data-srcset");
                    absSrcSet = absSrcSet.split("\\?")[0];
                    headlineBmp = decodeSampledBitmapFromResource(absSrcSet, srcSet, dismetrics.widthPixels);
                }
            }

        }
        return headlineBmp;
    }


}
