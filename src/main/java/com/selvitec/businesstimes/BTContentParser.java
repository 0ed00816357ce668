/*
 * Reads three things from a downloaded article page: the published time, the cleaned body HTML and
 * the headline picture. Each method looks only at its own selector, and getHtmlNews changes the
 * document it is given.
 */
package com.selvitec.businesstimes;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BTContentParser extends NewsContentParser {
	
	@Override
	public String getPublishedTime(Document doc) {
		String strPublished = null;
		
		// Date and time are joined with a space, so date "D" and time "T" give "D T", time alone
		// gives " T", and a page with neither gives null.
		Element elePublish = doc.select("span.text-date").first();
		if (elePublish != null) {
			strPublished = elePublish.text();
		}
		elePublish = doc.select("span.text-time").first();
		if (elePublish != null) {
			if (strPublished != null)
				strPublished = strPublished + " " + elePublish.text();
			else
				strPublished = " " + elePublish.text();
		}
		
		return strPublished;
	}
	
	@Override
	public String getHtmlNews(Document doc) {
		  Elements eleContent = doc.select("div[itemprop=articleBody]");
		  // section and span descendants of the article body are removed from the document itself
		  // before any HTML is read.
		  eleContent.select("section").remove();
		  eleContent.select("span").remove();
		 
		  for (Element elehtml : eleContent.select("div,p")) {
			  if (elehtml.hasText()) {
				  if ((elehtml.text().equals("\u00A0")) || (elehtml.text().equals(" ")) || (TextUtils.isEmpty(elehtml.text()))) {
					  elehtml.remove();
				  }
			  }
	      }
          // With no articleBody element the selection is empty, so the result is only the "..."
          // suffix.
          return eleContent.html() + "...";
	}
	
	@Override
	public Bitmap getHeadlineBmp(Document doc, DisplayMetrics displayMetrics) {
		Bitmap bmp = null;
		
		// Only the first picture element's first img is used, and both its resolved and raw src
		// are passed with the screen width for sampling; with no picture or img the result stays
		// null.
		Elements eleFigures = doc.select("picture");
		if (eleFigures.size() > 0) {
			Element eleFigure = eleFigures.first();
			if (eleFigure != null) {
				Element eleImg = eleFigure.getElementsByTag("img").first();
				if (eleImg != null) {
					String absHUrl = eleImg.absUrl("src");
					String relHUrl = eleImg.attr("src");
					bmp = decodeSampledBitmapFromResource(absHUrl, relHUrl, displayMetrics.widthPixels);
				}
			}
		}
		
		return bmp;
	}

}
