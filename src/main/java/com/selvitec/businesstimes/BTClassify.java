/*
 * Fetches one category's RSS feed with jsoup, decodes its item elements through the inherited
 * decodeRssList, stamps each result with the portal's source id and hands the batch to
 * saveNewsList. If the fetch fails with an IOException, a message is sent to the handler instead.
 */
package com.selvitec.businesstimes;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsEntity;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class BTClassify extends NewsClassify {
	
	/**
	 * Default category with id 1 and a fallback feed URL; the portal class builds its categories
	 * with the two-argument constructor and then replaces the URL with setUrl.
	 */
	public BTClassify() {
		super();
		id = 1;
		title = "News";
		url = "http://www.businesstimes.com.sg/rss/c_expressnews_clocal.xml";
		newsList = new ArrayList<NewsEntity>();
	}
	
	public BTClassify(Integer id, String title) {
		super();
		this.id = id;
		this.title = title;
		this.url = "http://www.businesstimes.com.sg/rss/c_expressnews_clocal.xml";
		this.newsList = new ArrayList<NewsEntity>();
	}

	@Override
	public void UpdateNewsList(Context context, int pagefrom, int pageto, Handler msghandler) {
		try {
			// The feed is parsed as XML within a 10 second timeout (10*1000 ms), and
			// ignoreContentType stops jsoup from rejecting the feed's non-HTML content type.
			Document doc = Jsoup.connect(this.url)
			        .timeout(10*1000)
			        .parser(Parser.xmlParser())
			        .ignoreContentType(true)
			        .get();
			Elements eles = doc.getElementsByTag("item");
			// newsList is reassigned from getNewsList before decoding, so the inherited decoder
			// can see it.
			newsList = getNewsList(context);
			ArrayList<NewsEntity> updateNewsLst = new ArrayList<NewsEntity>();
			decodeRssList(eles, updateNewsLst);
			for (NewsEntity nentity: updateNewsLst)
				nentity.setNewsSourceId(BTNews.SOURCE_ID);
			saveNewsList(context, updateNewsLst);
		} catch (IOException e) {
			e.printStackTrace();
			// The message carries what 0 and is sent to the handler's own target.
			Message msg = msghandler.obtainMessage(0, "");
			msg.sendToTarget();
		}
	}
}
