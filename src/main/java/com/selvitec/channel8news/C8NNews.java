/*
 * Describes one portal: its source id, name and link, plus seven categories scraped from pages
 * under MOBILE_LINK, with ids 0 to 6 in list order. getExternalUrl accepts only links that stay
 * inside the portal.
 */
package com.selvitec.channel8news;

import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

public class C8NNews extends NewsPortal {
	public static final String PROTAL_LINK  = "http://www.channel8news.sg";
	/**
	 * Equal to PROTAL_LINK + "/news8", so every category URL is a path under the portal.
	 */
	public static final String MOBILE_LINK  = "http://www.channel8news.sg/news8";
	public static final Integer SOURCE_ID = 4;
	
	public C8NNews() {
		super();
		sourcId = SOURCE_ID;
		portalName = "Channel 8 News";
		portalLink = C8NNews.PROTAL_LINK;
				
		Integer classifyId = 0;
		ArrayList<C8NNewsClassify> lstc8nNewsClassifies = new ArrayList<C8NNewsClassify>();
		
		// Each category URL set below replaces the MOBILE_LINK default from the C8NNewsClassify
		// constructor.
		C8NNewsClassify c8nNewsclassify = new C8NNewsClassify(classifyId, "即时");
		c8nNewsclassify.setUrl(C8NNews.MOBILE_LINK + "/latestnews");
		lstc8nNewsClassifies.add(c8nNewsclassify);
		classifyId ++;
		
		c8nNewsclassify = new C8NNewsClassify(classifyId, "新加坡");
		c8nNewsclassify.setUrl(C8NNews.MOBILE_LINK + "/singapore");
		lstc8nNewsClassifies.add(c8nNewsclassify);
		classifyId ++;
		
		c8nNewsclassify = new C8NNewsClassify(classifyId, "国际");
		c8nNewsclassify.setUrl(C8NNews.MOBILE_LINK + "/world");
		lstc8nNewsClassifies.add(c8nNewsclassify);
		classifyId ++;

		c8nNewsclassify = new C8NNewsClassify(classifyId, "财经");
		c8nNewsclassify.setUrl(C8NNews.MOBILE_LINK + "/business");
		lstc8nNewsClassifies.add(c8nNewsclassify);
		classifyId ++;
		
		c8nNewsclassify = new C8NNewsClassify(classifyId, "时尚");
		c8nNewsclassify.setUrl(C8NNews.MOBILE_LINK + "/lifestyle");
		lstc8nNewsClassifies.add(c8nNewsclassify);
		classifyId ++;
		
		c8nNewsclassify = new C8NNewsClassify(classifyId, "热门");
		c8nNewsclassify.setUrl(C8NNews.MOBILE_LINK + "/mostread");
		lstc8nNewsClassifies.add(c8nNewsclassify);
		classifyId ++;
		
		c8nNewsclassify = new C8NNewsClassify(classifyId, "相册");
		c8nNewsclassify.setUrl(C8NNews.MOBILE_LINK + "/photos");
		lstc8nNewsClassifies.add(c8nNewsclassify);
		classifyId ++;
						
		this.newsClassifies = lstc8nNewsClassifies;
	}
	
	@Override
	public String getExternalUrl(String lnkLink, String strCurrLnk) {
		String relLnkLink = lnkLink;
		
		// A relative "/news8/x" becomes PROTAL_LINK + "/news8/x". Absolute links are kept only if
		// they start with the portal link, and anything else, another relative path included,
		// gives null.
		if (lnkLink.startsWith("/news8")) {
			relLnkLink = getPortalLink() + lnkLink;
		}
		else {
			if (lnkLink.startsWith(getPortalLink())) {
				relLnkLink = lnkLink;
			}
			else {
				relLnkLink = null;
			}
		}
		
		return relLnkLink;
	}

}
