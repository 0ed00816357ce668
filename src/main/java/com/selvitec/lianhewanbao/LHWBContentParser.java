/*
 * Pulls the parts of one wanbao article page out of a parsed jsoup Document. The title comes from
 * the first element whose class attribute is exactly "headline", the time from the first
 * span.stamp, the body HTML from the pruned div.storybox elements, and the picture from the first
 * img under the first span.main-pic. The title, time and picture getters return null when their
 * element or source is absent.
 */
package com.selvitec.lianhewanbao;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LHWBContentParser extends NewsContentParser {
	@Override
	public String getTitle(Document document) {
		String title = null;
		// The whole class attribute must equal "headline", so an element whose class list also
		// holds other names is not matched.
		Elements eleTitles = document.getElementsByAttributeValue("class", "headline");
		if(eleTitles.size()> 0){
			Element eleTitle = eleTitles.get(0);
			if(eleTitle!=null){
				title = eleTitle.text();
			}
		}
		return title;
	}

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
		// select("*") also matches the storybox elements themselves, so a storybox whose whole
		// text is blank and that holds no picture is dropped along with its children.
		Elements contents = document.select("div.storybox");
		Elements noText = contents.select("*");
		for(Element para : noText){
			if(para.hasText()){
				if(para.text().isEmpty() && para.select("img").isEmpty())
					para.remove();
			}
		}
		// The inner HTML of every matched storybox is joined into one string, which is empty when
		// the page has none.
		return contents.html();
	}

	@Override
	public Bitmap getHeadlineBmp(Document document, DisplayMetrics displayMetrics) {
		Bitmap headlineBmp = null;
		Elements imgs = document.select("span.main-pic");
		if(imgs.size()> 0){
			Element imgM = imgs.get(0);
			Element imgUrl = imgM.getElementsByTag("img").first();
			if(imgUrl!=null){
				String url1 = imgUrl.attr("src");
				if(!TextUtils.isEmpty(url1)){
					// The src goes to the inherited decoder as it stands, with the screen width in
					// pixels as the target size; a missing src reads as "" and leaves the result
					// null.
					headlineBmp = decodeSampledBitmapFromResource(url1, displayMetrics.widthPixels);
				}
			}
		}
		return headlineBmp;
	}
}
