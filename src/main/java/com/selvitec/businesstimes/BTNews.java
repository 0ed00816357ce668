/*
 * Describes one portal: its source id, name and link, plus twelve categories whose feed URLs are
 * RSS_LINK followed by a slug, for example RSS_LINK + "stocks". Category ids run from 0 to 11 in
 * list order, because classifyId is increased after each category is added. getExternalUrl decides
 * which links found in an article can be followed.
 */
package com.selvitec.businesstimes;

import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

public class BTNews extends NewsPortal {
	public static final String RSS_LINK  = "http://www.businesstimes.com.sg/rss/";
	public static final String PORTAL_LINK  = "http://www.businesstimes.com.sg";
	/**
	 * Written into every entity that BTClassify decodes, so it ties stored news back to this
	 * portal.
	 */
	public static final Integer SOURCE_ID = 18;
	
	public BTNews() {
		super();
		sourcId = SOURCE_ID;
		portalName = "Business Times";
		portalLink = BTNews.PORTAL_LINK;
				
		// Ids follow list position, so inserting a category in the middle shifts the id of every
		// category after it.
		Integer classifyId = 0;
		ArrayList<BTClassify> lstnewsClassifies = new ArrayList<BTClassify>();
		
		BTClassify newsclassify = new BTClassify(classifyId, "Top Stories");
		// setUrl replaces the fallback feed URL that the BTClassify constructor sets.
		newsclassify.setUrl(RSS_LINK + "top-stories");
		lstnewsClassifies.add(newsclassify);
		classifyId ++;
		
		newsclassify = new BTClassify(classifyId, "Companies & Markets");
		newsclassify.setUrl(RSS_LINK + "companies-markets");
		lstnewsClassifies.add(newsclassify);
		classifyId ++;
		
		newsclassify = new BTClassify(classifyId, "Real Estate");
		newsclassify.setUrl(RSS_LINK + "real-estate");
		lstnewsClassifies.add(newsclassify);
		classifyId ++;
		
		newsclassify = new BTClassify(classifyId, "Banking & Finance");
		newsclassify.setUrl(RSS_LINK + "banking-finance");
		lstnewsClassifies.add(newsclassify);
		classifyId ++;
		
		newsclassify = new BTClassify(classifyId, "Energy & Commodities");
		newsclassify.setUrl(RSS_LINK + "energy-commodities");
		lstnewsClassifies.add(newsclassify);
		classifyId ++;
		
		newsclassify = new BTClassify(classifyId, "Technology");
		newsclassify.setUrl(RSS_LINK + "technology");
		lstnewsClassifies.add(newsclassify);
		classifyId ++;
		
		newsclassify = new BTClassify(classifyId, "Consumer");
		newsclassify.setUrl(RSS_LINK + "consumer");
		lstnewsClassifies.add(newsclassify);
		classifyId ++;
		
		newsclassify = new BTClassify(classifyId, "Transport");
		newsclassify.setUrl(RSS_LINK + "transport");
		lstnewsClassifies.add(newsclassify);
		classifyId ++;
		
		newsclassify = new BTClassify(classifyId, "Life & Culture");
		newsclassify.setUrl(RSS_LINK + "life-culture");
		lstnewsClassifies.add(newsclassify);
		classifyId ++;
		
		newsclassify = new BTClassify(classifyId, "Opinion");
		newsclassify.setUrl(RSS_LINK + "opinion");
		lstnewsClassifies.add(newsclassify);
		classifyId ++;
		
		newsclassify = new BTClassify(classifyId, "Government & Economy");
		newsclassify.setUrl(RSS_LINK + "government-economy");
		lstnewsClassifies.add(newsclassify);
		classifyId ++;
		
		newsclassify = new BTClassify(classifyId, "Stocks");
		newsclassify.setUrl(RSS_LINK + "stocks");
		lstnewsClassifies.add(newsclassify);
		classifyId ++;
					
		// The list is typed as BTClassify but is stored in the inherited newsClassifies field.
		this.newsClassifies = lstnewsClassifies;
	}
	
	@Override
	public String getExternalUrl(String lnkLink, String strCurrLnk) {
		String relLnkLink = lnkLink;
		
		// Any link starting with "http", https included, is kept only if it contains the portal
		// link somewhere and becomes null otherwise; every other link is treated as relative, so
		// "/a" becomes PORTAL_LINK + "/a".
		if (lnkLink.startsWith("http")) {
			if (!lnkLink.contains(getPortalLink()))
				relLnkLink = null;
		}
		else
			relLnkLink = getPortalLink() + lnkLink;

		return relLnkLink;
	}

}
