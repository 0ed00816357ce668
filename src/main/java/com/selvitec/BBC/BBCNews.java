/*
 * Describes the BBC portal. The constructor registers seventeen RSS categories, each a BBCClassify
 * whose id, title and feed URL are fixed here. getExternalUrl maps article links onto the portal
 * site or rejects links to other sites. SOURCE_ID is the value BBCClassify stamps on each entry it
 * saves.
 */
package com.selvitec.BBC;

import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

public class BBCNews extends NewsPortal {
    public static final String PORTAL_LINK = "http://www.bbc.com";
    /**
     * Base for every category feed URL built below, for example RSS_LINK + "/world/rss.xml".
     */
    public static final String RSS_LINK = "http://feeds.bbci.co.uk/news";
    /**
     * Identifies BBC in news entries; BBCClassify.UpdateNewsList sets it on each decoded item.
     */
    public static final Integer SOURCE_ID = 15;


    public BBCNews() {
        this.sourcId = SOURCE_ID;
        this.portalName = "BBC";
        this.portalLink = PORTAL_LINK;

        // Ids come from this counter in insertion order, so Top is 0 and Wales is 16; inserting a
        // category mid-list shifts the id of every category after it.
        int classid = 0;
        ArrayList<BBCClassify> classifies = new ArrayList<BBCClassify>();

        BBCClassify classify = new BBCClassify(classid++, "Top");
        // Same address as the BBCClassify default, but set explicitly like the others.
        classify.setUrl(RSS_LINK+"/rss.xml");
        classifies.add(classify);

        classify = new BBCClassify(classid++, "World");
        classify.setUrl(RSS_LINK+"/world/rss.xml");
        classifies.add(classify);

        classify = new BBCClassify(classid++, "Asia");
        classify.setUrl(RSS_LINK+"/world/asia/rss.xml");
        classifies.add(classify);

        classify = new BBCClassify(classid++, "Business");
        classify.setUrl(RSS_LINK+"/business/rss.xml");
        classifies.add(classify);

        classify = new BBCClassify(classid++, "Politics");
        classify.setUrl(RSS_LINK+"/politics/rss.xml");
        classifies.add(classify);

        classify = new BBCClassify(classid++, "Health");
        classify.setUrl(RSS_LINK+"/health/rss.xml");
        classifies.add(classify);

        classify = new BBCClassify(classid++, "Science");
        classify.setUrl(RSS_LINK+"/science_and_environment/rss.xml");
        classifies.add(classify);

        classify = new BBCClassify(classid++, "Tech");
        classify.setUrl(RSS_LINK+"/technology/rss.xml");
        classifies.add(classify);

        classify = new BBCClassify(classid++, "Entertainment");
        classify.setUrl(RSS_LINK+"/entertainment_and_arts/rss.xml");
        classifies.add(classify);

        classify = new BBCClassify(classid++, "Africa");
        classify.setUrl(RSS_LINK+"/world/africa/rss.xml");
        classifies.add(classify);

        classify = new BBCClassify(classid++, "Europe");
        classify.setUrl(RSS_LINK+"/world/europe/rss.xml");
        classifies.add(classify);

        classify = new BBCClassify(classid++, "America");
        classify.setUrl(RSS_LINK+"/world/latin_america/rss.xml");
        classifies.add(classify);

        classify = new BBCClassify(classid++, "Middle East");
        classify.setUrl(RSS_LINK+"/world/middle_east/rss.xml");
        classifies.add(classify);

        classify = new BBCClassify(classid++, "England");
        classify.setUrl(RSS_LINK+"/england/rss.xml");
        classifies.add(classify);

        classify = new BBCClassify(classid++, "North Ireland");
        classify.setUrl(RSS_LINK+"/northern_ireland/rss.xml");
        classifies.add(classify);

        classify = new BBCClassify(classid++, "Scotland");
        classify.setUrl(RSS_LINK+"/scotland/rss.xml");
        classifies.add(classify);

        classify = new BBCClassify(classid++, "Wales");
        classify.setUrl(RSS_LINK+"/wales/rss.xml");
        classifies.add(classify);

        // Becomes the portal's category list, in the order added.
        this.newsClassifies = classifies;
    }

    @Override
    public String getExternalUrl(String url, String uri) {
        if(!url.startsWith("http")) // 内链
            url = this.getPortalLink() + url;
        else if(!url.contains(this.getPortalLink())) // 外链
            url = null;
        return url;
    }
}
