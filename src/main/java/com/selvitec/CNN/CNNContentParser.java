/*
 * Pulls the parts of a CNN article out of an already parsed Jsoup Document: headline text,
 * update-time text, cleaned body HTML and a headline bitmap taken from the og:image meta tag. When
 * no element matches, the title, time and bitmap come back null and the body comes back as an
 * empty string. The body is built from the elements with id body-text inside the first article
 * element.
 */
package com.selvitec.CNN;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CNNContentParser extends NewsContentParser {
    public CNNContentParser(){
        super();
    }

    @Override
    public String getTitle(Document document) {
        String strTitles =null;
        Elements eleTitles = document.select("h1.pg-headline");
        if (eleTitles.size()>0) {
            Element eleTitle =eleTitles.first();
            // The size check guarantees first() is non-null, so the title is the first matching
            // headline's text.
            if (eleTitle != null) strTitles = eleTitle.text();
        }
        // Logs the matched headline elements, or an empty string when none match.
        Log.d("public title", eleTitles.toString());
        return strTitles;
    }

    @Override
    public String getPublishedTime(Document document) {
        String strPublishedTime=null;
        Elements elePublishs = document.select("p.update-time");
        if (elePublishs.size()>0) {
            Element eleTime=elePublishs.get(0);
            if (eleTime!=null) strPublishedTime =eleTime.text();
        }
        return strPublishedTime;
    }

    @Override
    public String getHtmlNews(Document document) {
        String strHTMLNews="";
        Elements contents = document.select("article");
        if (contents.size()!=0){
            Element content=contents.first();
            // From here contents holds only the body-text elements inside the first article; if
            // there are none, every later step is a no-op and html() yields "".
            contents = content.getElementsByAttributeValue("id","body-text");
            contents.select("div.article-meta").remove();
            contents.select("script").remove();
            // The "*" selector returns the body-text elements themselves plus all their
            // descendants, so the blank check below also covers the outer containers.
            Elements paragraphs = contents.select("*");
            for (Element para : paragraphs){
                // Elements whose whole text is blank (non-breaking spaces) and that hold no picture
                // are dropped so empty filler blocks don't render.
                if ( para.hasText() && para.text().isEmpty() && para.select("img").isEmpty()){
                    para.remove();}
            }
            // Joins the inner HTML of each remaining body-text element.
            strHTMLNews= contents.html();
        }

        return strHTMLNews;

    }

    @Override
    public Bitmap getHeadlineBmp(Document document, DisplayMetrics dm) {
        Bitmap bmpHeadline=null;
        Elements imgElements = document.getElementsByAttributeValue("property","og:image");
        if (imgElements.size()>0){
            Element imgElement = imgElements.first();
            if (imgElement!=null) {
                String imgUrl = imgElement.attr("content");
                // The image URL comes from the meta tag's content attribute and is decoded by the
                // base-class helper with the screen width in pixels.
                bmpHeadline = decodeSampledBitmapFromResource(imgUrl, dm.widthPixels);
            }
        }
        return bmpHeadline;
    }
}
