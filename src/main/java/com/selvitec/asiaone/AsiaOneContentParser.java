/*
 * Pulls the published time, cleaned body HTML and headline bitmap out of a parsed AsiaOne article
 * page. The title getter is not overridden, so the base class supplies it. The body is the joined
 * inner HTML of every div.field-name-body, with ads, small-screen-only blocks, scripts and blank
 * elements removed. It is an empty string when no body div exists.
 */
package com.selvitec.asiaone;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AsiaOneContentParser extends NewsContentParser {

    @Override
    public String getPublishedTime(Document document) {
        String strPublishedTime=null;
        Element elePublish = document.select("div.field-name-field-publication-date").first();
        // Null when the page has no publication-date field.
        if (elePublish!=null) strPublishedTime=elePublish.text();
        return strPublishedTime;
    }

    @Override
    public String getHtmlNews(Document document) {

        Elements contents = document.select("div.field-name-body");
        contents.select("div.ad").remove();
        contents.select("div.visible-xs-block").remove();
        contents.select("script").remove();
        // The "*" selector includes the body divs themselves and all their descendants.
        Elements paragraphs = contents.select("*");
        for (Element para : paragraphs){
            // Drops elements whose text is blank but keeps any that contain an image.
            if ( para.hasText() && para.text().isEmpty() && para.select("img").isEmpty()){
                para.remove();}
        }
        return contents.html();
    }

    @Override
    public Bitmap getHeadlineBmp(Document document, DisplayMetrics dm) {
        Bitmap bmpHeadline=null;
        Element imgFigure = document.select("div.field-name-field-image").first();
        if (imgFigure!=null) {
            // Uses the first source element inside the image field; without one the result stays
            // null.
            Element imgElement = imgFigure.select("source").first();
            if (imgElement!=null){
                // absUrl resolves the data-srcset value against the document's base URI, and the
                // raw attribute is passed alongside for the helper to use.
                String imgUrl = imgElement.absUrl("data-srcset");
                String imgSrcset = imgElement.attr("data-srcset");
                bmpHeadline = decodeSampledBitmapFromResource(imgUrl, imgSrcset, dm.widthPixels);
            }
        }
        return bmpHeadline;
    }
}
