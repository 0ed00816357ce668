/*
 * Extracts the parts of a MyPaper article page that the news reader needs from an already parsed
 * jsoup Document: the title, the publish text, the article body HTML and a headline image. Each
 * getter takes the first match of its selector and returns null when nothing matches, so callers
 * must handle a missing field. The image getter passes the chosen URL and the screen width to the
 * inherited decodeSampledBitmapFromResource.
 */
package com.selvitec.mypaper;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MPContentParser extends NewsContentParser{
	
	@Override
	public String getTitle(Document doc){
		String sTitle=null;
		Elements eleTitles= doc.select("h2.story-title");
		if (eleTitles.size()>0){
			Element eleTitle=eleTitles.get(0);
			if (eleTitle!=null){
				sTitle=eleTitle.text();
			}
		}
		return sTitle;
	}
	
	@Override
	public String getPublishedTime(Document doc){
		String sPublish=null;
		Elements elePublishs=doc.select("div.published-on-field");
		if (elePublishs.size()>0){
			Element eleTime=elePublishs.get(0);
			if (eleTime!=null){
				sPublish=eleTime.text();
			}
		}
		return sPublish;
	}
	
	@Override
	public String getHtmlNews(Document doc){
		String sNews=null;
		// The body is every element whose property attribute is content:encoded. html() below
		// joins the inner HTML of all matches, so several containers come out concatenated.
		Elements elementContents=doc.getElementsByAttributeValue("property", "content:encoded");
		// select("*") also matches the content containers themselves. Any element whose whole text
		// is blank and that holds no picture is removed before the HTML is serialised.
		Elements allElements = elementContents.select("*");
		for (Element sub_element : allElements){
			if (sub_element.hasText()){
				if (sub_element.text().isEmpty() && sub_element.select("img").isEmpty()){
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
		Elements elementHLs=doc.getElementsByAttributeValue("property", "og:image");
		if (elementHLs.size()>0){
			Element eleHL=elementHLs.get(0);
			if (eleHL!=null){
				urlHeadline=eleHL.attr("content");
				// Prefers the og:image meta content attribute; if that is blank or missing, it
				// falls back to src, as on an img tag.
				if (TextUtils.isEmpty(urlHeadline)){
					urlHeadline=eleHL.attr("src");
				}
				bitmapHL=decodeSampledBitmapFromResource(urlHeadline, metrics.widthPixels);
			}
		}
		return bitmapHL;
	}
	
}
