/*
 * Defines the portal as news source 1, with a display name, a base link and five categories. Each
 * category is a TodayNewsClassify with an id from 0 to 4 and a section URL under the base link;
 * only Top has load-more turned off. getExternalUrl turns a link found in a page into an absolute
 * URL.
 */
package com.selvitec.todayonlines;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

public class TodayNews extends NewsPortal {

    public static final String PORTALLINK ="http://www.todayonline.com";
    public static final String MOBILE_LINK ="http://www.todayonline.com";
    /**
     * Stamped onto every entity the category scraper creates, tying stored news to this portal.
     */
    public static final Integer SOURCE_ID = 1;
    public TodayNews() {
        sourcId = SOURCE_ID;
        portalName = "Today Online";
        portalLink = PORTALLINK;

        ArrayList<NewsClassify> newsClassify = new ArrayList<NewsClassify>();
        TodayNewsClassify catTop = new TodayNewsClassify(0, "Top");
        catTop.setUrl(PORTALLINK);
        catTop.setLoadMore(false);
        newsClassify.add(catTop);

        TodayNewsClassify catLocal = new TodayNewsClassify(1, "Singapore");
        catLocal.setUrl(PORTALLINK + "/singapore");
        newsClassify.add(catLocal);

        TodayNewsClassify catWorld = new TodayNewsClassify(2, "World");
        catWorld.setUrl(PORTALLINK + "/world");
        newsClassify.add(catWorld);

        TodayNewsClassify catBigRead = new TodayNewsClassify(3, "Big-read");
        catBigRead.setUrl(PORTALLINK + "/big-read");
        newsClassify.add(catBigRead);

        TodayNewsClassify catCommentary = new TodayNewsClassify(4, "Commentary");
        catCommentary.setUrl(PORTALLINK + "/opinion");
        newsClassify.add(catCommentary);
        newsClassifies = newsClassify;

    }

    @Override
    public String getExternalUrl(String url, String currentUrl) {
        String realUrl;

        if(url.startsWith(getPortalLink())){
            //return link can be used directly without change
            realUrl= url;
        }else{
            // The current page's query is dropped, so "?page=2" followed from ".../world?page=1"
            // becomes ".../world?page=2".
            String urlPre = currentUrl.split("\\?")[0];
            if(url.startsWith("?page")||url.startsWith("?singlepage")){
                realUrl = urlPre + url;
            }else if (url.startsWith("/")) {
                // A root-relative path such as "/world/x" is appended to the portal link.
                realUrl= portalLink + url;
            }else{
                // Any other form, such as a path without a leading slash or a link to another
                // host, maps to an empty string.
                realUrl = "";
            }
        }

        return realUrl;
    }
}
