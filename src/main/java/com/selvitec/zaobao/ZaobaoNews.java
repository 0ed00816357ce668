/*
 * Registers one news site as a NewsPortal: the constructor fills the inherited source id, name,
 * link and category type, then builds a flat list of 37 categories and stores it. The categories
 * form groups in list order. Each group opens with an entry not flagged by setSubCategories(true)
 * that shares its URL with the flagged entry right after it, and flagged entries follow until the
 * next unflagged one. getExternalUrl then filters the links found on pages, keeping relative ones
 * and those inside the portal.
 */
package com.selvitec.zaobao;

import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

public class ZaobaoNews extends NewsPortal {
	/**
	 * Copied into the inherited sourcId by the constructor, so the constant and every instance
	 * report the same id.
	 */
	public static final Integer SOURCE_ID=17;
	public static final String PORTAL_LINK="http://www.zaobao.com.sg";
	public static final String RSS_LINK="http://www.zaobao.com/ssi/rss/";
	
	/**
	 * Everything is set in the constructor, so a new instance is complete; newsClassifies is
	 * assigned only once the list is fully built.
	 */
	public ZaobaoNews(){
		this.sourcId = SOURCE_ID;
		this.portalName = "联合早报";
		this.portalLink = PORTAL_LINK;
		
		this.setCategoryType(2);
		
		// The counter is post-incremented, so ids run 0 to 36 in list order and each id equals the
		// entry's list index; inserting an entry in the middle shifts the ids of every later entry
		// by one.
		int id=0;
		ArrayList<ZaobaoClassify> newsClassify = new ArrayList<ZaobaoClassify>();

    //即时
    ZaobaoClassify newsCategory = new ZaobaoClassify(id++, "即时");
    newsCategory.setUrl("http://www.zaobao.com.sg/realtime/singapore"); 
    newsClassify.add(newsCategory);

    //新加坡
    newsCategory = new ZaobaoClassify(id++, "新加坡");
    newsCategory.setUrl("http://www.zaobao.com.sg/realtime/singapore");
    // The flag separates group members from the unflagged group heads; in this list those heads
    // are ids 0, 5, 12, 17, 25 and 32.
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);

    //国际
    newsCategory = new ZaobaoClassify(id++, "国际");
    newsCategory.setUrl("http://www.zaobao.com.sg/realtime/world");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);

    //中港台
    newsCategory = new ZaobaoClassify(id++, "中港台");
    newsCategory.setUrl("http://www.zaobao.com.sg/realtime/china");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);

    //财经
    newsCategory = new ZaobaoClassify(id++, "财经");
    newsCategory.setUrl("http://www.zaobao.com.sg/zfinance/realtime");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);

    //新闻
    newsCategory = new ZaobaoClassify(id++, "新闻");
    newsCategory.setUrl("http://www.zaobao.com.sg/znews/singapore");
    newsClassify.add(newsCategory);

    //新加坡
    newsCategory = new ZaobaoClassify(id++, "新加坡");
    newsCategory.setUrl("http://www.zaobao.com.sg/znews/singapore");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);

    //国际
    newsCategory = new ZaobaoClassify(id++, "国际");
    newsCategory.setUrl("http://www.zaobao.com.sg/znews/international");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);

    //中港台
    newsCategory = new ZaobaoClassify(id++, "中港台");
    newsCategory.setUrl("http://www.zaobao.com.sg/znews/greater-china");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);
    
    //东南亚
    newsCategory = new ZaobaoClassify(id++, "东南亚");
    newsCategory.setUrl("http://www.zaobao.com.sg/znews/sea");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);

    //体育
    newsCategory = new ZaobaoClassify(id++, "体育");
    newsCategory.setUrl("http://www.zaobao.com.sg/znews/sports");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);    

    //关键词
    newsCategory = new ZaobaoClassify(id++, "关键词");
    newsCategory.setUrl("http://www.zaobao.com.sg/znews/zbkeywords");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);   

    //娱乐
    newsCategory = new ZaobaoClassify(id++, "娱乐");
    newsCategory.setUrl("http://www.zaobao.com.sg/zentertainment/celebs");
    newsClassify.add(newsCategory);  

    //明星
    newsCategory = new ZaobaoClassify(id++, "明星");
    newsCategory.setUrl("http://www.zaobao.com.sg/zentertainment/celebs");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);  

    //影视
    newsCategory = new ZaobaoClassify(id++, "影视");
    newsCategory.setUrl("http://www.zaobao.com.sg/zentertainment/movies-and-tv");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);  
    
    //音乐
    newsCategory = new ZaobaoClassify(id++, "音乐");
    newsCategory.setUrl("http://www.zaobao.com.sg/zentertainment/music");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);  

    //韩流
    newsCategory = new ZaobaoClassify(id++, "韩流");
    newsCategory.setUrl("http://www.zaobao.com.sg/zentertainment/k-pop");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory); 

    //生活
    newsCategory = new ZaobaoClassify(id++, "生活");
    newsCategory.setUrl("http://www.zaobao.com.sg/zlifestyle/food");
    newsClassify.add(newsCategory);

    //美食
    newsCategory = new ZaobaoClassify(id++, "美食");
    newsCategory.setUrl("http://www.zaobao.com.sg/zlifestyle/food");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);  

    //时尚
    newsCategory = new ZaobaoClassify(id++, "时尚");
    newsCategory.setUrl("http://www.zaobao.com.sg/zlifestyle/fashion");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);

    //美容保健
    newsCategory = new ZaobaoClassify(id++, "美容保健");
    newsCategory.setUrl("http://www.zaobao.com.sg/zlifestyle/beauty-health");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);  

    //旅游
    newsCategory = new ZaobaoClassify(id++, "旅游");
    newsCategory.setUrl("http://www.zaobao.com.sg/zlifestyle/travel");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);  


    //汽车与科技
    newsCategory = new ZaobaoClassify(id++, "汽车与科技");
    newsCategory.setUrl("http://www.zaobao.com.sg/zlifestyle/car-gadget");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory); 

    //文化与艺术
    newsCategory = new ZaobaoClassify(id++, "文化与艺术");
    newsCategory.setUrl("http://www.zaobao.com.sg/zlifestyle/culture");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);


    //生活补给站
    newsCategory = new ZaobaoClassify(id++, "生活补给站");
    newsCategory.setUrl("http://www.zaobao.com.sg/zlifestyle/powerup");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);


    //财经
    newsCategory = new ZaobaoClassify(id++, "财经");
    newsCategory.setUrl("http://www.zaobao.com.sg/zfinance/realtime");
    newsClassify.add(newsCategory);  

    //即时
    newsCategory = new ZaobaoClassify(id++, "即时");
    newsCategory.setUrl("http://www.zaobao.com.sg/zfinance/realtime");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);

    //新闻
    newsCategory = new ZaobaoClassify(id++, "新闻");
    newsCategory.setUrl("http://www.zaobao.com.sg/zfinance/news");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);  

    //投资理财
    newsCategory = new ZaobaoClassify(id++, "投资理财");
    newsCategory.setUrl("http://www.zaobao.com.sg/zfinance/invest");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);  

    //房产
    newsCategory = new ZaobaoClassify(id++, "房产");
    newsCategory.setUrl("http://www.zaobao.com.sg/zfinance/real-estate");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);  

    //中小企业
    newsCategory = new ZaobaoClassify(id++, "中小企业");
    newsCategory.setUrl("http://www.zaobao.com.sg/zfinance/sme");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory); 

    //财经人物
    newsCategory = new ZaobaoClassify(id++, "财经人物");
    newsCategory.setUrl("http://www.zaobao.com.sg/zfinance/personalities");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory); 


    //言论
    newsCategory = new ZaobaoClassify(id++, "言论");
    newsCategory.setUrl("http://www.zaobao.com.sg/zopinions/editorial");
    newsClassify.add(newsCategory); 

    //言论
    newsCategory = new ZaobaoClassify(id++, "言论");
    newsCategory.setUrl("http://www.zaobao.com.sg/zopinions/editorial");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory); 

    //评论
    newsCategory = new ZaobaoClassify(id++, "评论");
    newsCategory.setUrl("http://www.zaobao.com.sg/zopinions/views");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory); 

    //想法
    newsCategory = new ZaobaoClassify(id++, "想法");
    newsCategory.setUrl("http://www.zaobao.com.sg/zopinions/opinions");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);

    //交流站
    newsCategory = new ZaobaoClassify(id++, "交流站");
    // The last entry, id 36, points under the forum path rather than zopinions but still belongs
    // to the group opened by id 32.
    newsCategory.setUrl("http://www.zaobao.com.sg/forum/views/talk");
    newsCategory.setSubCategories(true);
    newsClassify.add(newsCategory);


    // The list object built above is assigned directly, so later changes to it are seen through
    // newsClassifies.
    this.newsClassifies = newsClassify;  
	}
	
	/**
	 * href must not be null, since startsWith is called on it first.
	 */
	@Override
	public String getExternalUrl(String href, String baseUrl) {
		// relative links get the portal link prepended; absolute links to other sites are dropped
		if((!href.startsWith("http"))){
			href=this.getPortalLink()+href;
		}else if(!href.contains(this.getPortalLink())){
			href=null;
		}
		return href;
	}


}
