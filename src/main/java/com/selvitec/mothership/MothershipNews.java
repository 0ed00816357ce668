/*
 * Describes the mothership portal: source id 20, its name and link, and six categories that each
 * point at a section page, stored in the inherited list once all of them are built.
 */
package com.selvitec.mothership;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

/** The NewsPortal Class for the news web site mothership.sg*/
public class MothershipNews extends NewsPortal {
	/**Public static final member portal_link*/
	public static final String PORTAL_LINK= "https://mothership.sg";
	/**Public static final member source_id*/
	public static final Integer SOURCE_ID = 20;
	/**Public static final member mobile_link*/
	public static final String MOBILE_LINK ="https://mothership.sg";
	/**no-argument constructor*/
	public MothershipNews(){
		sourcId = SOURCE_ID;
		portalName = "mothership";
		portalLink = PORTAL_LINK;
		// The ids follow build order, not the variable names: News 0, 1819 1, Lifestyle 2, Abroad
		// 3, Perspectives 4 and Community 5.
		Integer index = 0;
		ArrayList<NewsClassify> newsClassify = new ArrayList<NewsClassify>();

		MothershipNewsClassify classify0 = new MothershipNewsClassify(index++, "News");
		classify0.setUrl("https://mothership.sg/category/news/");
		newsClassify.add(classify0);

		MothershipNewsClassify classify1 = new MothershipNewsClassify(index++, "1819");
		// The "1819" category reads the history section under community, while Community (id 5)
		// reads the whole community section.
		classify1.setUrl("https://mothership.sg/category/community/history/");
		newsClassify.add(classify1);

		MothershipNewsClassify classify2 = new MothershipNewsClassify(index++, "Lifestyle");
		classify2.setUrl("https://mothership.sg/category/lifestyle/");
		newsClassify.add(classify2);

		MothershipNewsClassify classify6 = new MothershipNewsClassify(index++, "Abroad");
		classify6.setUrl("https://mothership.sg/category/abroad/");
		newsClassify.add(classify6);
		
		MothershipNewsClassify classify7 = new MothershipNewsClassify(index++, "Perspectives");
		classify7.setUrl("https://mothership.sg/category/perspectives/");
		newsClassify.add(classify7);
		
		MothershipNewsClassify classify8 = new MothershipNewsClassify(index++, "Community");
		classify8.setUrl("https://mothership.sg/category/community/");
		newsClassify.add(classify8);
		
		// The list is published only after all six categories have been added to it.
		newsClassifies = newsClassify;
	}
}
