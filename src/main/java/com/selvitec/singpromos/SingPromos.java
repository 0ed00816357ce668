/*
 * Describes the promotions portal: its name, link and source id, and four categories, each bound
 * to a date-filtered listing under MOBILE_LINK and scraped by SingPromosClassify.
 */
package com.selvitec.singpromos;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;
import java.util.List;

public class SingPromos extends NewsPortal {
	public static final String PROTAL_LINK = "http://singpromos.com";
	public static final String MOBILE_LINK = "http://singpromos.com/bydate";
	public static final Integer SOURCE_ID = 19;
	
	
	public SingPromos(){
		// Post-incremented per category, giving ids 0 to 3 in list order; for example "Upcoming"
		// gets id 2 and the URL MOBILE_LINK + "/comingsoon".
		int list_number = 0;
		sourcId = SOURCE_ID;
		portalName = "SingPromos";
		portalLink = PROTAL_LINK;
		ArrayList<NewsClassify> newsClassify = new ArrayList<NewsClassify>();
		SingPromosClassify singPromos = new SingPromosClassify(list_number++,"Ongoing");
		singPromos.setUrl(MOBILE_LINK+"/ontoday");
	    newsClassify.add(singPromos); 
	    singPromos = new SingPromosClassify(list_number++,"Started Today");
		singPromos.setUrl(MOBILE_LINK+"/startedtoday");
	    newsClassify.add(singPromos); 
	    singPromos = new SingPromosClassify(list_number++,"Upcoming");
		singPromos.setUrl(MOBILE_LINK+"/comingsoon");
	    newsClassify.add(singPromos); 		    
	    singPromos = new SingPromosClassify(list_number++,"Ends Today");
		singPromos.setUrl(MOBILE_LINK+"/endingtoday");
	    newsClassify.add(singPromos); 		    
	    newsClassifies = newsClassify;
	}
	
	@Override
	public String getExternalUrl(String Url, String currentUrl) {
		return null;
	}
}
