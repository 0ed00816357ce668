/*
 * Pulls three things out of a parsed Stomp article page: the submission line's text, the body HTML
 * with sliders, scripts and blank elements stripped, and a headline bitmap scaled against the
 * screen width. The methods are independent, but getHtmlNews removes nodes from the Document it
 * receives, so anything read from that Document afterwards sees the stripped body.
 */
package com.selvitec.stomp;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class StompContentParser extends NewsContentParser {

    @Override
    public String getPublishedTime(Document document) {
        String publishedTime=null;

        // The first div.submitted's whole text is returned as it stands; null is returned when the
        // page has none.
        Elements elePublishs = document.select("div.submitted");
        if( elePublishs.size()>0 ) {
            Element eleTime = elePublishs.first();
            if ( eleTime != null) {
                publishedTime=eleTime.text();
            }
        }
        return publishedTime;
    }

    /**
     * Returns the inner HTML of the article body after removing the photo slider, scripts, and
     * elements whose text is blank (non-breaking spaces) and that hold no picture.
     */
    @Override
    public String getHtmlNews(Document document) {
        Elements contents=document.select("div.field-name-body div.field-items");

        // remove() detaches these nodes from the caller's Document itself, and it must run before
        // html() so the slider markup is left out of the result.
        Elements hidden_elmts = contents .select("div.view-content.slider-wraper");
        hidden_elmts.remove();

        Elements js_elmts = contents.select("script");
        js_elmts.remove();

        for(Element elmt: contents.select("*")) {
            if(elmt.hasText() && elmt.text().isEmpty() && elmt.select("img").isEmpty()){
                elmt.remove();
            }
        }

        // html() on several matches joins each container's inner HTML with newlines; with no match
        // the result is an empty string.
        return contents.html();
    }

    @Override
    public Bitmap getHeadlineBmp(Document document, DisplayMetrics metrics) {
        Bitmap headlineBmp=null;
        // Only the first img of the first gallery is decoded; null is returned when either is
        // absent.
        Elements figures=document.select("div.photoswipe-gallery");
        if(figures.size()>0){
            Element figure=figures.get(0);

            Elements imgs=figure.getElementsByTag("img");
            if(imgs.size()>0){
                Element imgUrl=imgs.get(0);
                if(imgUrl!=null) {
                    String imageUrl = imgUrl.attr("src");
                    headlineBmp = decodeSampledBitmapFromResource(imageUrl, metrics.widthPixels);
                }
            }
        }
        return  headlineBmp;
    }
}
