/*
 * Describes the MyPaper portal: a fixed source id, a display name, a base link and an ordered list
 * of section categories. Each category carries the page URL that its MPNewsClassify scrapes. The
 * constructor fills the inherited fields and assigns newsClassifies only after every category has
 * been added.
 */
package com.selvitec.mypaper;

import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

public class MPNews extends NewsPortal {
	public final static Integer SOURCE_ID=3;
	/**
	 * MPNewsClassify also uses this as the prefix for relative article links.
	 */
	public final static String PROTAL_LINK="http://mypaper.sg";
	
	public MPNews(){
		sourcId =SOURCE_ID;
		portalName="MyPaper(我报)";
		portalLink=PROTAL_LINK;
		
		// count++ hands out ids 0 to 10 in list order, so Top gets 0 and 特辑 gets 10. That id is
		// later stored on each scraped entry as its category id, so reordering entries changes it.
		int count=0;
		ArrayList<MPNewsClassify> newsClassify=new ArrayList<MPNewsClassify>();
		MPNewsClassify  classify = new MPNewsClassify(count++, "Top");
		classify.setUrl("http://mypaper.sg/topstories");
		newsClassify.add(classify);
		classify = new MPNewsClassify(count++, "Opition");
		classify.setUrl("http://mypaper.sg/opinion");
		newsClassify.add(classify);
		classify = new MPNewsClassify(count++, "Business");
		classify.setUrl("http://mypaper.sg/business");
		newsClassify.add(classify);
		classify = new MPNewsClassify(count++, "LifeStyle");
		classify.setUrl("http://mypaper.sg/enlifestyle");
		newsClassify.add(classify);
		classify = new MPNewsClassify(count++, "Sports");
		classify.setUrl("http://mypaper.sg/sports");
		newsClassify.add(classify);
		classify = new MPNewsClassify(count++, "Specials");
		classify.setUrl("http://mypaper.sg/specials");
		newsClassify.add(classify);
		classify = new MPNewsClassify(count++, "新闻");
		classify.setUrl("http://mypaper.sg/chinese-news");
		newsClassify.add(classify);
		classify = new MPNewsClassify(count++, "观点");
		classify.setUrl("http://mypaper.sg/chinese-opinion");
		newsClassify.add(classify);
		classify = new MPNewsClassify(count++, "生活");
		classify.setUrl("http://mypaper.sg/chinese-lifestyle");
		newsClassify.add(classify);
		classify = new MPNewsClassify(count++, "娱乐");
		classify.setUrl("http://mypaper.sg/entertainment");
		newsClassify.add(classify);
		classify = new MPNewsClassify(count++, "特辑");
		classify.setUrl("http://mypaper.sg/chinese-specials");
		newsClassify.add(classify);
		newsClassifies=newsClassify;
	}
	
	/**
	 * Returns null for every link, whatever the current page.
	 */
	@Override
	public String getExternalUrl(String Url, String sCurrentUrl){
		return null;
	}
}
