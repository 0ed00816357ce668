/*
 * Describes the CNET portal: its name, its link, source id 13 and eight categories, each reading
 * an RSS feed under the rss path. It also turns relative links into absolute ones on the portal.
 */
package com.selvitec.cnetrss;

import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

public class CNetNews extends NewsPortal {

    public final static String PORTAL_LINK = "http://www.cnet.com";
    /**
     * Each category URL is this path plus a feed name, such as "/news" or "/all".
     */
    public final static String RSS_LINK = PORTAL_LINK + "/rss";
    public static final Integer SOURCE_ID = 13;

    public CNetNews() {

        super();
        sourcId = SOURCE_ID;
        portalName = "CNET";
        portalLink = PORTAL_LINK;

        ArrayList<CNetNewsClassify> newsClassify = new ArrayList<>();

        // Ids follow list order, so "News" is 0 and "All" is 7. Inserting a feed renumbers every
        // later one.
        int i = 0;

        CNetNewsClassify NewsClassify = new CNetNewsClassify(i++, "News");
        NewsClassify.setUrl(RSS_LINK+"/news");
        newsClassify.add(NewsClassify);

        NewsClassify = new CNetNewsClassify(i++, "Reviews");
        NewsClassify.setUrl(RSS_LINK+"/reviews");
        newsClassify.add(NewsClassify);

        NewsClassify = new CNetNewsClassify(i++, "How-to");
        NewsClassify.setUrl(RSS_LINK+"/how-to");
        newsClassify.add(NewsClassify);

        NewsClassify = new CNetNewsClassify(i++, "Iphone-update");
        NewsClassify.setUrl(RSS_LINK+"/iphone-update");
        newsClassify.add(NewsClassify);

        NewsClassify = new CNetNewsClassify(i++, "Car-tech");
        NewsClassify.setUrl(RSS_LINK+"/car-tech");
        newsClassify.add(NewsClassify);

        NewsClassify = new CNetNewsClassify(i++, "Android-update");
        NewsClassify.setUrl(RSS_LINK+"/android-update");
        newsClassify.add(NewsClassify);

        NewsClassify = new CNetNewsClassify(i++, "Smart-home");
        NewsClassify.setUrl(RSS_LINK+"/smart-home");
        newsClassify.add(NewsClassify);

        NewsClassify = new CNetNewsClassify(i++, "All");
        NewsClassify.setUrl(RSS_LINK+"/all");
        newsClassify.add(NewsClassify);

        newsClassifies = newsClassify;

    }

    @Override
    public String getExternalUrl(String url, String currentUrl) {

        String externUrl;

        // Only relative URLs are rewritten: "/news/x" becomes the portal link followed by
        // "/news/x". Anything starting with "http" returns null.
        if (!url.startsWith("http")){
            externUrl = getPortalLink()+url;
        } else {
            externUrl = null;
        }

        return externUrl;
    }
}
