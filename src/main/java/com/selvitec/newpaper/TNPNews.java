/*
 * Describes The New Paper portal: a source id, a name, a base link and a flat, ordered list of 28
 * section categories with ids 0 to 27. Parent sections and their child sections share one list.
 * Each child follows its parent and is flagged with setSubCategories(true); the extra indentation
 * in the constructor only mirrors that grouping. getExternalUrl decides which links found on a
 * page count as portal URLs and turns root-relative paths into full URLs.
 */
package com.selvitec.newpaper;

import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

public class TNPNews extends NewsPortal {
	public final static Integer SOURCE_ID=5;
	public final static String PROTAL_LINK="http://www.tnp.sg";
	public final static String MOBILE_LINK="http://www.tnp.sg/m";
	
	public TNPNews(){
		sourcId =SOURCE_ID;
		portalName="The New Paper";
		portalLink=PROTAL_LINK;
		// MPNews never calls setCategoryType, so the two portals differ here in category type.
		setCategoryType(1);
		
		// Ids come from count++ in insertion order: All 0, Sports 1, Football 2, and so on through
		// Others 5 and News 6 to Racing 27. Inserting or reordering an entry shifts every id after
		// it, and those ids are stored on scraped entries as their category id.
		int count=0;
		ArrayList<TNPNewsClassify> newsClassify=new ArrayList<TNPNewsClassify>();
		TNPNewsClassify classify = new TNPNewsClassify(count++, "All");
		classify.setUrl("http://www.tnp.sg");
		newsClassify.add(classify);
		classify = new TNPNewsClassify(count++, "Sports");
		classify.setUrl("http://www.tnp.sg/sports");
		newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "Football");
			classify.setUrl("http://www.tnp.sg/sports/football");
			classify.setSubCategories(true);
			newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "SG football");
			classify.setUrl("http://www.tnp.sg/sports/singapore-football");
			classify.setSubCategories(true);
			newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "Team SG");
			classify.setUrl("http://www.tnp.sg/sports/team-singapore");
			classify.setSubCategories(true);
			newsClassify.add(classify);
			// Three categories are titled Others, under Sports, News and Lifestyle; only their ids
			// (5, 11 and 26) and their URLs tell them apart.
			classify = new TNPNewsClassify(count++, "Others");
			classify.setUrl("http://www.tnp.sg/sports/others");
			classify.setSubCategories(true);
			newsClassify.add(classify);
		classify = new TNPNewsClassify(count++, "News");
		classify.setUrl("http://www.tnp.sg/news");
		newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "Singapore");
			classify.setUrl("http://www.tnp.sg/news/singapore");
			classify.setSubCategories(true);
			newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "World");
			classify.setUrl("http://www.tnp.sg/news/world");
			classify.setSubCategories(true);
			newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "Business");
			classify.setUrl("http://www.tnp.sg/news/business");
			classify.setSubCategories(true);
			newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "Views");
			classify.setUrl("http://www.tnp.sg/news/views");
			classify.setSubCategories(true);
			newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "Others");
			classify.setUrl("http://www.tnp.sg/news/others");
			classify.setSubCategories(true);
			newsClassify.add(classify);
		classify = new TNPNewsClassify(count++, "Entertainment");
		classify.setUrl("http://www.tnp.sg/entertainment");
		newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "Movies");
			classify.setUrl("http://www.tnp.sg/entertainment/movies");
			classify.setSubCategories(true);
			newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "Music");
			classify.setUrl("http://www.tnp.sg/entertainment/music");
			classify.setSubCategories(true);
			newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "TV");
			classify.setUrl("http://www.tnp.sg/entertainment/tv");
			classify.setSubCategories(true);
			newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "School of Frock");
			classify.setUrl("http://www.tnp.sg/entertainment/school-frock");
			classify.setSubCategories(true);
			newsClassify.add(classify);
		classify = new TNPNewsClassify(count++, "Lifestyle");
		classify.setUrl("http://www.tnp.sg/lifestyle");
		newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "Makan");
			classify.setUrl("http://www.tnp.sg/lifestyle/makan");
			classify.setSubCategories(true);
			newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "Hed Chef");
			classify.setUrl("http://www.tnp.sg/lifestyle/hed-chef");
			classify.setSubCategories(true);
			newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "Weets Eats");
			classify.setUrl("http://www.tnp.sg/lifestyle/weets-eats");
			classify.setSubCategories(true);
			newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "Health");
			classify.setUrl("http://www.tnp.sg/lifestyle/health");
			classify.setSubCategories(true);
			newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "Tech");
			classify.setUrl("http://www.tnp.sg/lifestyle/tech");
			classify.setSubCategories(true);
			newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "Travel");
			classify.setUrl("http://www.tnp.sg/lifestyle/travel");
			classify.setSubCategories(true);
			newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "Fashion");
			classify.setUrl("http://www.tnp.sg/lifestyle/fashion");
			classify.setSubCategories(true);
			newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "Shopping");
			classify.setUrl("http://www.tnp.sg/lifestyle/shopping");
			classify.setSubCategories(true);
			newsClassify.add(classify);
			classify = new TNPNewsClassify(count++, "Others");
			classify.setUrl("http://www.tnp.sg/lifestyle/others");
			classify.setSubCategories(true);
			newsClassify.add(classify);
		// Racing has a sports URL but is added without setSubCategories(true), so it sits in the
		// list as a top-level section after Lifestyle's children.
		classify = new TNPNewsClassify(count++, "Racing");
		classify.setUrl("http://www.tnp.sg/sports/racing");
		newsClassify.add(classify);
		newsClassifies=newsClassify;
	}
	
	/**
	 * Turns a link found on a page into a full portal URL, or returns null for a link that is not
	 * treated as one.
	 */
	@Override
	public String getExternalUrl(String Url,String sCurrentUrl){
		String sUrl=null;
		if (Url.startsWith("/") && !Url.startsWith("//")){
			sUrl=getPortalLink()+Url;
		}else if (Url.startsWith(getPortalLink())){
			sUrl=Url;
		}
		return sUrl;
	}
}
