/*
 * Sets up the CReaders portal: its source id, its link and ten categories. Each category is a
 * CReaderClassify whose id is its position in the list and whose url points to that section's
 * page.
 */
package com.selvitec.creader;

import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

public class CReaderNews extends NewsPortal {
    /**
     * Stamped on each new NewsEntity by CReaderClassify through setNewsSourceId.
     */
    public static final Integer SOURCE_ID = 12;
    public static final String PORTAL_LINK = "http://news.creaders.net";
    public static final String MOBILE_LINK = "http://ent.creaders.net";

    public CReaderNews() {
        super();
        this.sourcId = SOURCE_ID;
        this.portalName = "万维网";
        this.portalLink = PORTAL_LINK;
        // i++ gives the ids 0 to 9 in list order. Inserting a category shifts the later ids, and
        // stored news records this id as newsCategoryId.
        int i=0;
        ArrayList<CReaderClassify> newsClassify = new ArrayList<CReaderClassify>();

        CReaderClassify classify = new CReaderClassify(i++, "即时");
        classify.setUrl("http://news.creaders.net/breaking/index.html");
        newsClassify.add(classify);

        classify = new CReaderClassify(i++, "焦点");
        classify.setUrl("http://news.creaders.net/headline/index.html");
        newsClassify.add(classify);

        classify = new CReaderClassify(i++, "图片");
        classify.setUrl("http://news.creaders.net/photo/index.html");
        newsClassify.add(classify);

        classify = new CReaderClassify(i++, "环球");
        classify.setUrl("http://news.creaders.net/world");
        newsClassify.add(classify);

        classify = new CReaderClassify(i++, "中国");
        classify.setUrl("http://news.creaders.net/china");
        newsClassify.add(classify);

        classify = new CReaderClassify(i++, "美国");
        classify.setUrl("http://news.creaders.net/us");
        newsClassify.add(classify);

        classify = new CReaderClassify(i++, "加拿大");
        classify.setUrl("http://ca.creaders.net/");
        newsClassify.add(classify);

        classify = new CReaderClassify(i++, "世界财经");
        classify.setUrl("http://finance.creaders.net/");
        newsClassify.add(classify);

        classify = new CReaderClassify(i++, "留学移民");
        classify.setUrl("http://news.creaders.net/immigration");
        newsClassify.add(classify);

        classify = new CReaderClassify(i++, "信息时代");
        classify.setUrl("http://tech.creaders.net/");
        newsClassify.add(classify);

        // The list order is the category order.
        this.newsClassifies = newsClassify;
    }
}
