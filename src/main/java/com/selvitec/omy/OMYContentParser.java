/*
 * Extracts article details from a fetched page: the first span.stamp text as the publish time
 * (null when absent), the joined inner HTML of div.storybox blocks as the body, and a headline
 * bitmap from the first image inside the first div.media-view. Each method reads the given
 * Document on its own, so they can be called in any order.
 */
package com.selvitec.omy;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

public class OMYContentParser extends NewsContentParser{

	@Override
	public String getPublishedTime(Document document) {
		String publishedTime = null;
		Elements elePublishs = document.select("span.stamp");
		if (elePublishs.size() > 0) {
			Element eleTime = elePublishs.get(0);
			if (eleTime != null) {
				publishedTime = eleTime.text();
		    }
	    }
		return publishedTime;
	}
	
	@Override
	public String getHtmlNews(Document document) {
		Elements contents = document.select("div.storybox");
		return contents.html();
	}
	
    // Recursively strips HTML comment nodes from the given node's subtree
    private static void removeComments(Node node) {
        // The index advances only when a child is kept, because removing a child shifts its later
        // siblings down one slot and stepping past it would skip the next node.
        for (int i = 0; i < node.childNodes().size();) {
            Node child = node.childNode(i);
            if (child.nodeName().equals("#comment"))
                child.remove();
            else {
                removeComments(child);
                i++;
            }
        }
    }
    
    @Override
	public Bitmap getHeadlineBmp(Document document, DisplayMetrics metrics) {
		Bitmap bmp = null;
		Elements imgs = document.select("div.media-view");
		if (imgs.size()>0) {
			Element imgCol = imgs.get(0);
			Elements imgSrc=imgCol.getElementsByTag("img");
			if (imgSrc.size()>0) {
				Element imgEle = imgSrc.get(0);
				if (imgEle != null) {
			    	String url1 = imgEle.attr("src"); 
			    	if (!TextUtils.isEmpty(url1)) {
						// The src is used as written, not resolved against the page URL, and the
						// target width is the screen width in pixels.
						bmp =decodeSampledBitmapFromResource(url1, metrics.widthPixels);
					}
			    }	
			}
		}
		return bmp;
	}

}
