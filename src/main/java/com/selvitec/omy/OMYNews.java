/*
 * Builds the descriptor for one portal: its name, link and source id, plus a fixed list of
 * category feeds, each bound to a list page URL. Each category page is later scraped by
 * OMYNewsClassify.UpdateNewsList, which stamps SOURCE_ID and the category's id onto every item it
 * creates.
 */
package com.selvitec.omy;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;
import java.util.List;

public class OMYNews extends NewsPortal {
	public static final String PROTAL_LINK = "omy.sg";
	public static final String MOBILE_LINK = "http://news.omy.sg";
	/**
	 * Written into sourcId and onto each item the category scraper creates, so it ties stored
	 * items to this portal.
	 */
	public static final Integer SOURCE_ID = 8;
	
	
	public OMYNews(){
		// Post-incremented per category, so ids follow list order from 0 to 16 across the
		// seventeen entries; because items store their category id, inserting or reordering
		// entries changes which stored items belong to which category.
		int list_number = 0;
		sourcId = SOURCE_ID;
		portalName = "OMY";
		portalLink = PROTAL_LINK;
		ArrayList<NewsClassify> newsClassify = new ArrayList<NewsClassify>();
	    // The two-argument constructor defaults the URL to the news home page, and setUrl then
	    // replaces it with the section's list page.
	    OMYNewsClassify omy_news = new OMYNewsClassify(list_number++,"本地");
	    omy_news.setUrl("http://news.omy.sg//News/Local%20News");
	    newsClassify.add(omy_news); 
	    omy_news = new OMYNewsClassify(list_number++,"世界");
	    omy_news.setUrl("http://news.omy.sg/News/World%20News");
	    newsClassify.add(omy_news); 
	    omy_news = new OMYNewsClassify(list_number++,"体育");
	    omy_news.setUrl("http://news.omy.sg/News/Sports");
	    newsClassify.add(omy_news);   
	    omy_news = new OMYNewsClassify(list_number++,"聚光灯");
	    omy_news.setUrl("http://news.omy.sg/News/News%20Spotlight");
	    newsClassify.add(omy_news); 
	    
	    // From here the sections sit on other subdomains of the same site, but the same scraper
	    // runs on them, so each page needs a div.list-box for anything to be saved.
	    omy_news = new OMYNewsClassify(list_number++,"娱乐");
	    omy_news.setUrl("http://showbiz.omy.sg/Showbiz/E-News");
	    newsClassify.add(omy_news); 
	    omy_news = new OMYNewsClassify(list_number++,"日韩360");
	    omy_news.setUrl("http://showbiz.omy.sg/Showbiz/JK-360");
	    newsClassify.add(omy_news); 
	    omy_news = new OMYNewsClassify(list_number++,"音乐");
	    omy_news.setUrl("http://showbiz.omy.sg/Showbiz/Music%20News");
	    newsClassify.add(omy_news);
	    omy_news = new OMYNewsClassify(list_number++,"听听看");
	    omy_news.setUrl("http://showbiz.omy.sg/Showbiz/Music%20Review");
	    newsClassify.add(omy_news);
	    omy_news = new OMYNewsClassify(list_number++,"MV上线");
	    omy_news.setUrl("http://showbiz.omy.sg/Showbiz/MV%20Online");
	    newsClassify.add(omy_news);
	    omy_news = new OMYNewsClassify(list_number++,"电影");
	    omy_news.setUrl("http://showbiz.omy.sg/Showbiz/Movie%20News");
	    newsClassify.add(omy_news);
	    omy_news = new OMYNewsClassify(list_number++,"电影焦点");
	    omy_news.setUrl("http://showbiz.omy.sg/Showbiz/Movie%20Review");
	    newsClassify.add(omy_news);
	    omy_news = new OMYNewsClassify(list_number++,"好康活动");
	    omy_news.setUrl("http://showbiz.omy.sg/Showbiz/Events");
	    newsClassify.add(omy_news);
	    omy_news = new OMYNewsClassify(list_number++,"食在有趣");
	    omy_news.setUrl("http://eat.omy.sg/Eat/Food%20Facts");
	    newsClassify.add(omy_news);
	    omy_news = new OMYNewsClassify(list_number++,"烹饪");
	    omy_news.setUrl("http://eat.omy.sg/Eat/Recipes");
	    newsClassify.add(omy_news);
	    omy_news = new OMYNewsClassify(list_number++,"好情报");
	    omy_news.setUrl("http://eat.omy.sg/Eat/Reviews");
	    newsClassify.add(omy_news);
	    omy_news = new OMYNewsClassify(list_number++,"美食活动");
	    omy_news.setUrl("http://eat.omy.sg/Eat/Treats%20Events");
	    newsClassify.add(omy_news);
	    omy_news = new OMYNewsClassify(list_number++,"新食上市");
	    omy_news.setUrl("http://eat.omy.sg/Eat/New%20In%20Market");
	    newsClassify.add(omy_news);

	    newsClassifies = newsClassify;
	}

}
