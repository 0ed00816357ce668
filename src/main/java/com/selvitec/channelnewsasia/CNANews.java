/*
 * Describes the Channel NewsAsia portal: its name, its link, its source id and a fixed list of ten
 * section categories. Each category points at a page under the news path.
 */
package com.selvitec.channelnewsasia;

import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

public class CNANews extends NewsPortal {

    public final static String PROTAL_LINK = "http://www.channelnewsasia.com";
    public final static String MOBILE_LINK = "http://www.channelnewsasia.com/news";
    /**
     * Copied into sourcId here and onto every entity that CNANewsClassify builds for this portal.
     */
    public static final Integer SOURCE_ID = 2;


    public CNANews() {

        super();
        sourcId = SOURCE_ID;
        portalName = "Channel NewsAsia";
        portalLink = PROTAL_LINK;

        ArrayList<CNANewsClassify> newsClassify = new ArrayList<>();

        // Category ids come from this counter in list order, so "Top" is 0 and "Lifestyle" is 9.
        // Inserting a section renumbers every later one.
        int i = 0;

        CNANewsClassify NewsClassify = new CNANewsClassify(i++, "Top");
        // Replaces the default URL set by the constructor. "Top" keeps the bare news path, and
        // every other section appends its own path.
        NewsClassify.setUrl(MOBILE_LINK);
        newsClassify.add(NewsClassify);

        NewsClassify = new CNANewsClassify(i++, "Asia Pacific");
        NewsClassify.setUrl(MOBILE_LINK+"/asiapacific");
        newsClassify.add(NewsClassify);

        NewsClassify = new CNANewsClassify(i++, "Singapore");
        NewsClassify.setUrl(MOBILE_LINK+"/singapore");
        newsClassify.add(NewsClassify);

        NewsClassify = new CNANewsClassify(i++, "World");
        NewsClassify.setUrl(MOBILE_LINK+"/world");
        newsClassify.add(NewsClassify);

        NewsClassify = new CNANewsClassify(i++, "Business");
        NewsClassify.setUrl(MOBILE_LINK+"/business");
        newsClassify.add(NewsClassify);

        NewsClassify = new CNANewsClassify(i++, "Sport");
        NewsClassify.setUrl(MOBILE_LINK+"/sport");
        newsClassify.add(NewsClassify);

        NewsClassify = new CNANewsClassify(i++, "Entertainment");
        NewsClassify.setUrl(MOBILE_LINK+"/entertainment");
        newsClassify.add(NewsClassify);

        NewsClassify = new CNANewsClassify(i++, "Tech");
        NewsClassify.setUrl(MOBILE_LINK+"/technology");
        newsClassify.add(NewsClassify);

        NewsClassify = new CNANewsClassify(i++, "Health");
        NewsClassify.setUrl(MOBILE_LINK+"/health");
        newsClassify.add(NewsClassify);

        NewsClassify = new CNANewsClassify(i++, "Lifestyle");
        NewsClassify.setUrl(MOBILE_LINK+"/lifestyle");
        newsClassify.add(NewsClassify);

        // The list is handed to the portal only after all ten categories have been added.
        newsClassifies = newsClassify;

    }
}
