/*
 * Reads the title, published time, body HTML and headline picture from an article page using
 * class-based selectors. Each method returns the first match, or null when nothing matches, and
 * getHtmlNews removes elements from the document it is given.
 */
package com.selvitec.channel8news;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class C8NContentParser extends NewsContentParser {
	
	@Override
	public String getTitle(Document doc) {
		String strTitle = null;
		
		// The title is the text of the first h1 inside div.articleheader; a page without one gives
		// null.
		Elements elesHeaders = doc.select("div.articleheader").select("h1");
		if (elesHeaders.size() > 0) {
			Element eleTitle = elesHeaders.get(0);
			if (eleTitle != null) {
				strTitle = eleTitle.text();
			}
		}
		
		return strTitle;
	}
	
	@Override
	public String getPublishedTime(Document doc) {
		String strPublished = null;
		
		// Only the first div.time inside div.articleinfo is read.
		Elements elesPublish = doc.select("div.articleinfo").select("div.time");
		if (elesPublish.size() > 0) {
			Element eleTime = elesPublish.get(0);
			if (eleTime != null) {
				strPublished = eleTime.text();
			}
		}
		
		return strPublished;
	}
	
	@Override
	public String getHtmlNews(Document doc) {
		  Elements eleContent = doc.select("div.articlecontent");
		  // The source line, scripts and embedded social posts are removed from the document
		  // before the body HTML is taken.
		  eleContent.select("p.articlesource").remove();
		  eleContent.select("script").remove();
		  eleContent.select("div.fb-post").remove();
		  // "*" also matches containers, so removing one whose text is blank and that holds no
		  // picture takes all its children with it.
		  for (Element elehtml : eleContent.select("*")) {
			  if (elehtml.hasText()) {
				  if (elehtml.text().isEmpty() && elehtml.select("img").isEmpty()) {
					  elehtml.remove();
				  }
			  }
	      }
          return eleContent.html();
	}
	
	@Override
	public Bitmap getHeadlineBmp(Document doc, DisplayMetrics displayMetrics) {
		Bitmap bmp = null;
		
		// The headline comes from the first element whose property is og:image. Its content
		// attribute is preferred and src is the fallback, and the same string is passed as both
		// the absolute and the relative URL.
		Elements elesPhotoes = doc.getElementsByAttributeValue("property", "og:image");
		if (elesPhotoes.size() > 0) {
			Element eleImg = elesPhotoes.get(0);
			if (eleImg != null) {
				String absHImgUrl = eleImg.attr("content");
				String relHImgUrl = eleImg.attr("content");
				if (TextUtils.isEmpty(absHImgUrl)) {
					absHImgUrl = eleImg.attr("src");
					relHImgUrl = eleImg.attr("src");
				}
				bmp = decodeSampledBitmapFromResource(absHImgUrl, relHImgUrl, displayMetrics.widthPixels);
			}
		}
		
		return bmp;
	}
}
