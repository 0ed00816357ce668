/*
 * Supplies article details for the promotions site: the first span.entry-date text as the publish
 * time (or null), the inner HTML of div.content as the body after a pass over its elements, and no
 * headline bitmap.
 */
package com.selvitec.singpromos;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.selvitec.bean.NewsContentParser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SingPromosContentParser extends NewsContentParser {

	@Override
	public String getPublishedTime(Document document) {
		String publishedTime = null;
		Elements elePublishs = document.select("span.entry-date");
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
		Elements contents = document.select("div.content");
		// select("*") matches each div.content itself as well as every descendant.
		Elements paras = contents.select("*");
		for (Element para : paras) {
			if (para.hasText() && para.text().isEmpty() && para.select("img").isEmpty()) {
				para.remove();
			}
		}
		return contents.html();
	}

	@Override
	public Bitmap getHeadlineBmp(Document document, DisplayMetrics metrics) {
		return null;
	}
}
