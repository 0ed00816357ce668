/*
 * Describes the Straits Times portal: source id 0, its name and root link, and eleven
 * STNewsClassify sections numbered 0 to 10, each fetched from the root link plus a path; the list
 * is handed to newsClassifies once complete.
 */
package com.selvitec.straittimes;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

public class STNews extends NewsPortal {
    /**
     * STNewsClassify writes this value as the source id of each item it creates.
     */
    public static final Integer SOURCE_ID = 0;
    /**
     * Has no trailing slash, so every section path below starts with one.
     */
    public static final String PROTAL_LINK = "http://www.straitstimes.com";

    public STNews(){
        sourcId = STNews.SOURCE_ID;
        portalName="Straits Times";
        portalLink=PROTAL_LINK;

        ArrayList<NewsClassify> newsClassify = new ArrayList<NewsClassify>();
        // Ids are written as literals, so a new section needs the next unused number;
        // STNewsClassify stores the id on each item as its category.
        STNewsClassify classify = new STNewsClassify (0,"Top");
        classify.setUrl(portalLink);
        newsClassify.add(classify);

        classify = new STNewsClassify (1,"Singapore");
        classify.setUrl(portalLink+"/singapore");
        newsClassify.add(classify);

        classify = new STNewsClassify (2,"Politics");
        classify.setUrl(portalLink+"/politics");
        newsClassify.add(classify);

        classify = new STNewsClassify (3,"Asia");
        classify.setUrl(portalLink+"/asia");
        newsClassify.add(classify);

        classify = new STNewsClassify (4,"World");
        classify.setUrl(portalLink+"/world");
        newsClassify.add(classify);

        classify = new STNewsClassify (5,"Multimedia");
        classify.setUrl(portalLink+"/multimedia");
        newsClassify.add(classify);

        classify = new STNewsClassify (6,"Lifestyle");
        classify.setUrl(portalLink+"/lifestyle");
        newsClassify.add(classify);

        classify = new STNewsClassify (7,"Opinion");
        classify.setUrl(portalLink+"/opinion");
        newsClassify.add(classify);

        classify = new STNewsClassify (8,"Business");
        classify.setUrl(portalLink+"/business");
        newsClassify.add(classify);

        classify = new STNewsClassify (9,"Sport");
        classify.setUrl(portalLink+"/sport");
        newsClassify.add(classify);

        classify = new STNewsClassify (10,"Tech");
        classify.setUrl(portalLink+"/tech");
        newsClassify.add(classify);
        newsClassifies=newsClassify;
    }
}
