/*
 * Pulls the publish date, body HTML and headline picture out of one mothership article page. The
 * body is the div.content-article-wrap content, with ad blocks removed and then pruned the same
 * way as the wanbao body.
 */
package com.selvitec.mothership;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MothershipContentParser extends NewsContentParser {
	@Override
	public String getPublishedTime(Document document) {
		String publishedTime = null;
		// The date must be a span.publish-date inside a div.publish-info.
		Elements elePublishs = document.select("div.publish-info span.publish-date");
		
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
		Elements contents = document.select("div.content-article-wrap");
		Elements reminds = contents.select("div.advertisement-custom-post");
		// The ad blocks are removed from the document before pruning, so they never reach the
		// returned HTML.
		reminds.remove();
		
		Elements noText = contents.select("*");
		for(Element para : noText){
			if(para.hasText()){
				if(para.text().isEmpty() && para.select("img").isEmpty())
					para.remove();
			}
		}
		return contents.html();
	}
	
	@Override
	public Bitmap getHeadlineBmp(Document document, DisplayMetrics displayMetrics) {
		Bitmap headlineBmp = null;
		Elements imgs = document.select("figure.featured-image");
		if(imgs.size()> 0){
			Element imgM = imgs.get(0);
			Element imgUrl = imgM.getElementsByTag("img").first();
			if(imgUrl!=null){
				String url1 = imgUrl.attr("src");
				// The src goes to the inherited decoder as it stands, with the screen width in
				// pixels as the target size.
				headlineBmp = decodeSampledBitmapFromResource(url1, displayMetrics.widthPixels);
			}
		}
		return headlineBmp;
	}
}
