/*
 * Describes the Yahoo News Singapore portal: its source id, display name, root link and its nine
 * news categories. Each category is a YahooSGNewsClassify whose id is its position in the list and
 * whose URL is a path under the portal root. These ids and SOURCE_ID are stamped onto every news
 * entity the categories create.
 */
package com.selvitec.yahoosg;

import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

public class YahooSGNews extends NewsPortal {

    public final static String PROTAL_LINK = "https://sg.news.yahoo.com";
    /**
     * The mobile link is the same address as the desktop portal.
     */
    public final static String MOBILE_LINK = PROTAL_LINK;

    /**
     * Written into each new NewsEntity as its source id, which sets Yahoo items apart from those
     * of other portals, such as Zaobao.
     */
    public final static Integer SOURCE_ID = 6;

    public YahooSGNews() {

        sourcId = SOURCE_ID;
        portalName = "Yahoo News Singapore";
        portalLink = PROTAL_LINK;

        ArrayList<YahooSGNewsClassify> newsClassify = new ArrayList<>();
        YahooSGNewsClassify classify;

        // Post-incremented on each use, so the categories get ids 0 to 8 in list order, from Top =
        // 0 to Autos = 8; each id becomes the category id of its news.
        int iTag = 0;

        classify = new YahooSGNewsClassify(iTag++, "Top");
        // Top reuses the bare portal root, while the other categories append their path to it.
        classify.setUrl(PROTAL_LINK);
        newsClassify.add(classify);
        classify = new YahooSGNewsClassify(iTag++, "Singapore");
        classify.setUrl(PROTAL_LINK + "/singapore");
        newsClassify.add(classify);
        classify = new YahooSGNewsClassify(iTag++, "Malaysia");
        classify.setUrl(PROTAL_LINK + "/malaysia");
        newsClassify.add(classify);
        classify = new YahooSGNewsClassify(iTag++, "Philippines");
        classify.setUrl(PROTAL_LINK + "/philippines");
        newsClassify.add(classify);
        classify = new YahooSGNewsClassify(iTag++, "World");
        classify.setUrl(PROTAL_LINK + "/world");
        newsClassify.add(classify);
        classify = new YahooSGNewsClassify(iTag++, "Tech");
        classify.setUrl(PROTAL_LINK + "/tech");
        newsClassify.add(classify);
        classify = new YahooSGNewsClassify(iTag++, "Health");
        classify.setUrl(PROTAL_LINK + "/health");
        newsClassify.add(classify);
        classify = new YahooSGNewsClassify(iTag++, "Makanation");
        classify.setUrl(PROTAL_LINK + "/makanation");
        newsClassify.add(classify);
        classify = new YahooSGNewsClassify(iTag++, "Autos");
        classify.setUrl(PROTAL_LINK + "/autos");
        newsClassify.add(classify);

        // Only the finished list is handed to the inherited field.
        newsClassifies = newsClassify;
    }

}
