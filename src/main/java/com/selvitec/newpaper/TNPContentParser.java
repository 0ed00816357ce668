/*
 * Pulls the publish time, the body HTML and the headline image out of a parsed The New Paper
 * article page for the news reader. Each getter uses the first selector match and returns null
 * when none is found.
 */
package com.selvitec.newpaper;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TNPContentParser extends NewsContentParser{
	@Override
	public String getPublishedTime(Document doc){
		String sPublish=null;
		Elements elePublishs=doc.select("div.field.field-name-post-date.field-type-ds.field-label-hidden");
		if (elePublishs.size()>0){
			Element elePuitem=elePublishs.get(0);
			Elements PuItems=elePuitem.getAllElements();
			// getAllElements lists the matched div itself first, so index 0 is that div, and its
			// text covers all of its descendants.
			Element eleTime=PuItems.get(0);
			if (eleTime!=null){
				sPublish=eleTime.text();
			}
		}
		return sPublish;
	}
	
	@Override
	public String getHtmlNews(Document doc){
		String sNews=null;
		Elements elementContents=doc.select("div.lisa-twang-content");
		Elements allElements = elementContents.select("*");
		for (Element sub_element : allElements){
			if (sub_element.hasText()){
				String spaceStr=" ";
				// An element is removed only when its whole normalised text equals spaceStr; any
				// other text keeps the element.
				if (sub_element.text().equals(spaceStr)){
					sub_element.remove();
				}
			}
		}
		sNews=elementContents.html();
		return sNews;
	}
	
	@Override
	public Bitmap getHeadlineBmp(Document doc,DisplayMetrics metrics){
		Bitmap bitmapHL=null;
		String urlHeadline = null;
		Elements elementHLs=doc.select("img.story-big-image");
		if (elementHLs.size()>0){
			Element eleHL=elementHLs.get(0);
			if (eleHL!=null){
				urlHeadline=eleHL.attr("src");
				bitmapHL=decodeSampledBitmapFromResource(urlHeadline, metrics.widthPixels);
			}
		}
		return bitmapHL;
	}
}
