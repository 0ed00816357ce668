/*
 * Pulls the publish time, the article body HTML and the header image out of a Channel NewsAsia
 * article page parsed by jsoup. Each method reads the same Document on its own, but getHtmlNews
 * removes nodes from that Document as it goes.
 */
package com.selvitec.channelnewsasia;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CNAContentParser extends NewsContentParser {



    @Override
    public String getPublishedTime(Document doc){

        String publishedTime = null;

        // Only the first matching time element is read. A page with none returns null.
        Elements elePublishs = doc.select("time.article__details-item");

        if (elePublishs.size()>0){

            Element eleTime = elePublishs.get(0);
            if (eleTime!=null){
                publishedTime = eleTime.text();
            }
        }

        return publishedTime;
    }

    @Override
    public String getHtmlNews(Document doc){

        Elements eleContents = doc.select("div.c-rte--article");

        // Resource boxes are removed from the Document tree itself, so later reads of this
        // Document no longer see them.
        eleContents.select("div.articleresources").remove();

        for(Element para: eleContents.select("*")){
            if (para.hasText() && para.text().isEmpty() && para.select("img").isEmpty()){
                para.remove();
            }
        }

        return eleContents.html();
    }

    @Override
    public Bitmap getHeadlineBmp(Document doc, DisplayMetrics metric) {

        Bitmap picOne = null;

        Elements elePics = doc.select("div.c-picture--article-header");

        if (elePics.size()>0) {

            String url;
            // The header picture only decides whether to look. The URL comes from the first source
            // element anywhere in the page, and a page without one returns null.
            Elements imgs = doc.getElementsByTag("source");

            if (imgs.size()>0){
                Element imgUrl = imgs.get(0);
                if (imgUrl!=null){
                    // first entry of the srcset list
                    url = imgUrl.absUrl("data-srcset").split(" ")[0];
                    picOne = decodeSampledBitmapFromResource(url, url, metric.widthPixels);
                }
            }
        }

        return picOne;
    }
}
