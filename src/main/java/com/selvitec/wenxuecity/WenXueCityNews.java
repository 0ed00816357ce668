/*
 * Defines the portal as news source 11, with three categories whose URLs point at listing pages.
 * getExternalUrl makes links found in pages absolute.
 */
package com.selvitec.wenxuecity;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

public class WenXueCityNews extends NewsPortal {

    public static final String PORTAL_LINK = "http://www.wenxuecity.com";
    public static final String MOBILE_LINK = "http://www.wenxuecity.com";
    public static final Integer SOURCE_ID = 11;
    public WenXueCityNews() {
        sourcId = SOURCE_ID;
        portalName = "文学城";
        portalLink = PORTAL_LINK;

        ArrayList<NewsClassify> newsClassify = new ArrayList<NewsClassify>();
        // The post-increment assigns ids 0, 1 and 2 in the order of addition, so inserting a
        // category shifts the ids of those after it.
        int catId = 0;
        WenXueCityClassify foucusNews = new WenXueCityClassify(catId++, "焦点新闻");
        foucusNews.setUrl("http://www.wenxuecity.com/news/morenews");
        newsClassify.add(foucusNews);

        WenXueCityClassify gossipNews = new WenXueCityClassify(catId++, "生活百态");
        gossipNews.setUrl("http://www.wenxuecity.com/news/gossipmore");
        newsClassify.add(gossipNews);

        WenXueCityClassify entertainmentNews = new WenXueCityClassify(catId++, "娱乐新闻");
        entertainmentNews.setUrl("http://www.wenxuecity.com/news/entmore/");
        newsClassify.add(entertainmentNews);

        newsClassifies = newsClassify;

    }

    @Override
    public String getExternalUrl(String url, String currentUrl) {
        String realUrl;
        // Absolute links containing the portal domain pass through, and relative ones such as
        // "/news/a.html" are appended to the portal link; absolute links to other hosts yield
        // null.
        if(url.startsWith("http")&&url.contains("wenxuecity.com")){
            //return link can be used directly without change
            realUrl= url;
        }else if (!url.startsWith("http")) {
            realUrl= getPortalLink() + url;
        }else{
            realUrl = null;
        }
        return realUrl;
    }
}
