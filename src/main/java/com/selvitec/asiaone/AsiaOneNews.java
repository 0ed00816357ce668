/*
 * Describes the AsiaOne portal: source id, display name, portal link and a fixed, ordered list of
 * ten AsiaOneClassify categories. Each category's feed URL is RSS_LINK plus a suffix, and the ids
 * run from 0 for Singapore to 9 for Travel in list order. getExternalUrl prefixes relative article
 * links with the portal link and returns null for absolute links that do not contain it.
 */
package com.selvitec.asiaone;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

public class AsiaOneNews extends NewsPortal {
    public static final String RSS_LINK ="http://www.asiaone.com/rss-feed/";
    public static final String PORTAL_LINK="http://www.asiaone.com";
    /**
     * AsiaOneClassify stamps this id on each news entry it saves.
     */
    public static final Integer SOURCE_ID = 16;
    public AsiaOneNews(){
        super();
        // Each i++ hands out the next id, so reordering or inserting categories changes later ids.
        int i = 0;
        this.sourcId = SOURCE_ID;
        this.portalName = "AsiaOne";
        this.portalLink = PORTAL_LINK;
        ArrayList<NewsClassify> classifies = new ArrayList<NewsClassify>();
        AsiaOneClassify classify = new AsiaOneClassify( i++, "Singapore");
        classify.setUrl(RSS_LINK+"2");
        classifies.add(classify);
        classify = new AsiaOneClassify( i++, "Asia");
        classify.setUrl(RSS_LINK+"4");
        classifies.add(classify);
        classify = new AsiaOneClassify( i++, "World");
        classify.setUrl(RSS_LINK+"5");
        classifies.add(classify);
        classify = new AsiaOneClassify( i++, "Entertainment");
        classify.setUrl(RSS_LINK+"12");
        classifies.add(classify);
        classify = new AsiaOneClassify( i++, "Sports");
        classify.setUrl(RSS_LINK+"7");
        classifies.add(classify);
        classify = new AsiaOneClassify( i++, "Science&Tech");
        classify.setUrl(RSS_LINK+"21");
        classifies.add(classify);
        classify = new AsiaOneClassify( i++, "Crime");
        classify.setUrl(RSS_LINK+"6");
        classifies.add(classify);
        classify = new AsiaOneClassify( i++, "Women");
        classify.setUrl(RSS_LINK+"women.rss");
        classifies.add(classify);
        classify = new AsiaOneClassify( i++, "Luxury");
        classify.setUrl(RSS_LINK+"18");
        classifies.add(classify);
        classify = new AsiaOneClassify( i++, "Travel");
        classify.setUrl(RSS_LINK+"travel.rss");
        classifies.add(classify);

        this.newsClassifies=classifies;
    }
    @Override
    public String getExternalUrl(String link, String strClassifyUrl){
        if (!link.startsWith("http")) {link=getPortalLink()+link;}
        else if(!link.contains(this.getPortalLink())){
            link=null;
        }
        return link;
    }
}
