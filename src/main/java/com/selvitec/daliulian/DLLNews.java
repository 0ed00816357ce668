/*
 * Defines one news portal: the constructor records the portal's source id, display name and home
 * link, then builds a fixed, ordered list of 50 DLLNewsClassify categories whose ids run from 0 to
 * 49 in list order. Each category points at its own page under MOBILE_LINK, and
 * DLLNewsClassify.UpdateNewsList later fetches that page and tags every new item with SOURCE_ID
 * and the category id set here. The list is assembled in a local ArrayList and only then handed to
 * the inherited newsClassifies field, so adding, removing or moving a category means editing this
 * constructor.
 */
package com.selvitec.daliulian;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

public class DLLNews extends NewsPortal {

	/**
	 * Copied into sourcId by the constructor and written into every NewsEntity that
	 * DLLNewsClassify creates, so items parsed from these pages carry this portal's source id.
	 */
	public static final Integer SOURCE_ID = 9; 
	
	/**
	 * Only stored as portalLink; none of the category pages below are built from it.
	 */
	public static final String PORTAL_LINK = "http://www.share001.org";
	/**
	 * Base for every category page: each entry appends its numeric page name, e.g. MOBILE_LINK +
	 * "14.html" for 獅城. Both DLLNewsClassify constructors also use this bare value as the url
	 * until setUrl replaces it.
	 */
	public static final String MOBILE_LINK = "http://forgreatdaily.cc/Category/";
	
	/**
	 * Sets the inherited portal fields, then creates one DLLNewsClassify per category and adds
	 * them in list order; the position in this sequence decides each category's id.
	 */
	public DLLNews() {
        this.sourcId = SOURCE_ID;
        this.portalName = "大榴莲网";
        this.portalLink = PORTAL_LINK;
        this.setCategoryType(1);
        
        // Shared counter: every constructor call passes i++, so the first entry gets 0 and each
        // later one the next integer, ending at 49 for App. Inserting a category in the middle
        // shifts the id of every category after it, and UpdateNewsList stamps that id into each
        // new NewsEntity as its category id.
        int i=0;
        ArrayList<NewsClassify> newsClassify = new ArrayList<NewsClassify>();
        
        // 新聞 gets no setSubCategories(true) call, unlike the entries that follow it; the same
        // holds for 奇趣, 生活, 女人, 健康 and 科技, each of which comes right before a run of flagged
        // entries.
        DLLNewsClassify newsCls = new DLLNewsClassify(i++,"新聞");
        // Page names are not in id order (新聞 is id 0 with 1.html, 獅城 is id 1 with 14.html), so
        // when moving an entry keep its title and page name together.
        newsCls.setUrl(MOBILE_LINK + "1.html");
        newsClassify.add(newsCls);

        // Each flagged entry repeats the same steps: construct with the next id, set its page,
        // flag it, then add it; leaving out the add drops the category while still using up an id.
        newsCls = new DLLNewsClassify(i++,"獅城");
        newsCls.setUrl(MOBILE_LINK + "14.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"大馬");
        newsCls.setUrl(MOBILE_LINK + "13.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"中國");
        newsCls.setUrl(MOBILE_LINK + "16.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"台灣");
        newsCls.setUrl(MOBILE_LINK + "12.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"香港");
        newsCls.setUrl(MOBILE_LINK + "15.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"國際");
        newsCls.setUrl(MOBILE_LINK + "17.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);

        newsCls = new DLLNewsClassify(i++,"時事新聞");
        newsCls.setUrl(MOBILE_LINK + "7.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"娛樂");
        newsCls.setUrl(MOBILE_LINK + "67.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"社會百態");
        newsCls.setUrl(MOBILE_LINK + "8.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"軍事");
        newsCls.setUrl(MOBILE_LINK + "11.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        // Unflagged, id 11; the flagged entries after it take ids 12 to 19.
        newsCls = new DLLNewsClassify(i++,"奇趣");
        newsCls.setUrl(MOBILE_LINK + "2.html");
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"驚悚可怕");
        newsCls.setUrl(MOBILE_LINK + "21.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"奇聞趣事");
        newsCls.setUrl(MOBILE_LINK + "82.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);

        newsCls = new DLLNewsClassify(i++,"搞笑");
        newsCls.setUrl(MOBILE_LINK + "19.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"歷史趣聞");
        newsCls.setUrl(MOBILE_LINK + "68.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"動物世界");
        newsCls.setUrl(MOBILE_LINK + "69.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"神秘地球");
        newsCls.setUrl(MOBILE_LINK + "20.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);

        newsCls = new DLLNewsClassify(i++,"風俗文化");
        newsCls.setUrl(MOBILE_LINK + "70.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"藝術創作");
        newsCls.setUrl(MOBILE_LINK + "71.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        // Unflagged, id 20; flagged entries 21 to 31 follow.
        newsCls = new DLLNewsClassify(i++,"生活");
        newsCls.setUrl(MOBILE_LINK + "3.html");
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"感動溫馨");
        newsCls.setUrl(MOBILE_LINK + "39.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"旅遊風景");
        newsCls.setUrl(MOBILE_LINK + "30.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"星座命理");
        newsCls.setUrl(MOBILE_LINK + "34.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"吐槽靠北");
        newsCls.setUrl(MOBILE_LINK + "42.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"美食菜譜");
        newsCls.setUrl(MOBILE_LINK + "41.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);

        newsCls = new DLLNewsClassify(i++,"音樂舞蹈");
        newsCls.setUrl(MOBILE_LINK + "32.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"生活常識");
        newsCls.setUrl(MOBILE_LINK + "24.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);

        newsCls = new DLLNewsClassify(i++,"育兒");
        newsCls.setUrl(MOBILE_LINK + "29.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);

        newsCls = new DLLNewsClassify(i++,"勵志");
        newsCls.setUrl(MOBILE_LINK + "40.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);

        newsCls = new DLLNewsClassify(i++,"佛語");
        newsCls.setUrl(MOBILE_LINK + "83.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);

        newsCls = new DLLNewsClassify(i++,"理財");
        newsCls.setUrl(MOBILE_LINK + "33.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        // Unflagged, id 32; followed by flagged ids 33 to 36.
        newsCls = new DLLNewsClassify(i++,"女人");
        newsCls.setUrl(MOBILE_LINK + "5.html");
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"時尚潮流");
        newsCls.setUrl(MOBILE_LINK + "53.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);

        newsCls = new DLLNewsClassify(i++,"愛情甘苦");
        newsCls.setUrl(MOBILE_LINK + "57.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);

        newsCls = new DLLNewsClassify(i++,"婆媳關係");
        newsCls.setUrl(MOBILE_LINK + "72.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);

        newsCls = new DLLNewsClassify(i++,"婚內婚外");
        newsCls.setUrl(MOBILE_LINK + "73.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        // Unflagged, id 37 on 74.html; the flagged 健康生活 after it is a separate category on
        // 75.html, and the run continues to id 44.
        newsCls = new DLLNewsClassify(i++,"健康");
        newsCls.setUrl(MOBILE_LINK + "74.html");
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"健康生活");
        newsCls.setUrl(MOBILE_LINK + "75.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"養生食譜");
        newsCls.setUrl(MOBILE_LINK + "76.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);

        newsCls = new DLLNewsClassify(i++,"健康撇步");
        newsCls.setUrl(MOBILE_LINK + "77.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"運動健身");
        newsCls.setUrl(MOBILE_LINK + "78.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"身心健康");
        newsCls.setUrl(MOBILE_LINK + "79.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);

        newsCls = new DLLNewsClassify(i++,"美體塑身");
        newsCls.setUrl(MOBILE_LINK + "80.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);

        newsCls = new DLLNewsClassify(i++,"美容保養");
        newsCls.setUrl(MOBILE_LINK + "81.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        // Last unflagged entry, id 45; the four flagged entries after it take ids 46 to 49.
        newsCls = new DLLNewsClassify(i++,"科技");
        newsCls.setUrl(MOBILE_LINK + "4.html");
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"動漫");
        newsCls.setUrl(MOBILE_LINK + "48.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);

        newsCls = new DLLNewsClassify(i++,"遊戲電動");
        newsCls.setUrl(MOBILE_LINK + "47.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);

        newsCls = new DLLNewsClassify(i++,"3C數碼");
        newsCls.setUrl(MOBILE_LINK + "45.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        newsCls = new DLLNewsClassify(i++,"App");
        newsCls.setUrl(MOBILE_LINK + "46.html");
        newsCls.setSubCategories(true);
        newsClassify.add(newsCls);
        
        // Assigned only after all 50 entries are added, so the field holds the complete list from
        // the moment it is set.
        newsClassifies = newsClassify;
    }
}
