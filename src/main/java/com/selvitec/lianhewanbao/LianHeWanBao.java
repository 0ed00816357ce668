/*
 * Describes the wanbao portal: source id 7, its display name, its link and ten categories that
 * each point at one section page. The constructor builds all the categories and stores them in the
 * inherited list. getExternalUrl returns null for any input.
 */
package com.selvitec.lianhewanbao;

import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

/** The NewsPortal Class for the news web site www.wanbao.com.sg*/
public class LianHeWanBao extends NewsPortal {
	/**Public static final member portal_link*/
	public static final String PROTAL_LINK= "http://www.wanbao.com.sg";
	/**Public static final member source_id*/
	public static final Integer SOURCE_ID = 7;
	/**Public static final member mobile_link*/
	public static final String MOBILE_LINK ="http://www.wanbao.com.sg";
	/**no-argument constructor*/
	public LianHeWanBao(){
		sourcId = SOURCE_ID;
		portalName = "联合晚报";
		portalLink = PROTAL_LINK;
		// The post-increment gives the categories ids 0 to 9 in the order they are built. Each id
		// later becomes the category id of every news item that its category fetches.
		Integer index = 0;
		ArrayList<LianHeWanBaoClassify> newsClassify = new ArrayList<LianHeWanBaoClassify>();

		LianHeWanBaoClassify classify0 = new LianHeWanBaoClassify(index++, "最新");
		classify0.setUrl("http://www.wanbao.com.sg/latest");
		newsClassify.add(classify0);

		LianHeWanBaoClassify classify1 = new LianHeWanBaoClassify(index++, "最夯");
		classify1.setUrl("http://www.wanbao.com.sg/most-read");
		newsClassify.add(classify1);

		LianHeWanBaoClassify classify2 = new LianHeWanBaoClassify(index++, "本地");
		classify2.setUrl("http://www.wanbao.com.sg/local");
		newsClassify.add(classify2);

		LianHeWanBaoClassify classify3 = new LianHeWanBaoClassify(index++, "国际");
		classify3.setUrl("http://www.wanbao.com.sg/world");
		newsClassify.add(classify3);

		LianHeWanBaoClassify classify4 = new LianHeWanBaoClassify(index++, "体育");
		classify4.setUrl("http://www.wanbao.com.sg/sports");
		newsClassify.add(classify4);

		LianHeWanBaoClassify classify5 = new LianHeWanBaoClassify(index++, "娱乐");
		classify5.setUrl("http://www.wanbao.com.sg/entertainment");
		newsClassify.add(classify5);

		LianHeWanBaoClassify classify6 = new LianHeWanBaoClassify(index++, "生活");
		classify6.setUrl("http://www.wanbao.com.sg/lifestyle");
		newsClassify.add(classify6);
		
		LianHeWanBaoClassify classify7 = new LianHeWanBaoClassify(index++, "科技");
		// Technology, beauty and food are paths under lifestyle, but each is its own category with
		// its own id (7, 8 and 9).
		classify7.setUrl("http://www.wanbao.com.sg/lifestyle/technology");
		newsClassify.add(classify7);
		
		LianHeWanBaoClassify classify8 = new LianHeWanBaoClassify(index++, "美容");
		classify8.setUrl("http://www.wanbao.com.sg/lifestyle/beauty");
		newsClassify.add(classify8);
		
		LianHeWanBaoClassify classify9 = new LianHeWanBaoClassify(index++, "美食");
		classify9.setUrl("http://www.wanbao.com.sg/lifestyle/food");
		newsClassify.add(classify9);
		// The list is published only after all ten categories have been added to it.
		newsClassifies = newsClassify;
	}
	
	@Override
	public String getExternalUrl(String url, String currentUrl){
		return null;
	}
}
