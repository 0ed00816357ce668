/*
 * Reads a Straits Times article page: the published time from its article:published_time meta tag,
 * reformatted for display, and a headline bitmap from the first figure's image scaled to the
 * screen width.
 */
package com.selvitec.straittimes;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.selvitec.bean.NewsContentParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class STContentParser extends NewsContentParser {
    @Override
    public String getPublishedTime(Document document) {
        String publishedTime=null;

        // The content attribute of the first matching meta element is used; null is returned when
        // there is none.
        Elements elePublishs = document.getElementsByAttributeValue("property","article:published_time");
        if( elePublishs.size()>0 ) {
            Element eleTime = elePublishs.get(0);
            if ( eleTime != null) {
                publishedTime=eleTime.attr("content");
                // The '+' is a literal, so only offsets starting with '+' parse; parsing stops
                // there and the offset digits are ignored, so a value ending in T14:05:00+08:00 is
                // read as 14:05 in the device's default zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+");
                Date date=null;
                try {
                    date = sdf.parse(publishedTime);
                } catch ( ParseException ex) {
                    // On a parse failure date stays null and the raw content string is returned
                    // unformatted.
                    Log.w("Date parser","Failed");
                    ex.printStackTrace();
                }

                // hh is the 1-12 hour, so 14:05 prints as "02:05 PM" and 12:30 as "12:30 PM".
                sdf.applyPattern("hh:mm a', 'dd MMM yyyy");
                if(date!=null) {
                    // AM/PM markers and month names come from the default locale; the replace
                    // calls upper-case a lowercase am or pm marker.
                    publishedTime = sdf.format(date).replace("am","AM").replace("pm", "PM");
                }
            }
        }
        return publishedTime;
    }

    @Override
    public String getHtmlNews(Document document) {
        return "";
    }

    /**
     * Uses the first image of the first figure. srcset's first URL is preferred, and src is used
     * when srcset is empty or absent.
     */
    @Override
    public Bitmap getHeadlineBmp(Document document, DisplayMetrics metrics) {
        Bitmap headlineBmp=null;

        Elements figures=document.getElementsByTag("figure");
        if(figures.size()>0){
            Element figure=figures.get(0);

            Elements imgs=figure.getElementsByTag("img");
            if(imgs.size()>0){
                Element imgUrl=imgs.get(0);
                if(imgUrl!=null) {
                    // An absent srcset gives "", and splitting "" yields one empty string, so [0]
                    // does not throw and the src fallback applies; "a.jpg 480w, b.jpg 800w" yields
                    // "a.jpg".
                    String imageUrl = imgUrl.attr("srcset").split(" ")[0];  // try first: its first URL
                    if(TextUtils.isEmpty(imageUrl))
                        imageUrl = imgUrl.attr("src");
                    headlineBmp= decodeSampledBitmapFromResource(imageUrl,metrics.widthPixels);
                }
            }
        }

        return  headlineBmp;
    }
}
