/*
 * Describes the Stomp portal: source id 10, its name and root link, category type 1, and the fixed
 * list of sections the reader can browse. Each section is a StompNewsClassify whose url is the
 * root link plus a category path and whose id is its position in the list; the finished list is
 * assigned to newsClassifies at the end of the constructor.
 */
package com.selvitec.stomp;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

public class StompNews extends NewsPortal {
    /**
     * StompNewsClassify writes this value as the source id of each item it creates.
     */
    public static final Integer SOURCE_ID = 10;
    public static final String PORTAL_LINK = "http://www.stomp.com.sg/";
    /**
     * Ends with a slash, so each category path below is appended without a leading one, and the
     * Top section uses the root itself.
     */
    public static final String MOBILE_LINK = "http://www.stomp.com.sg/";

    public StompNews(){
        sourcId = SOURCE_ID;
        portalName="Stomp";
        portalLink=PORTAL_LINK;
        setCategoryType(1);

        // id++ numbers the sections 0 to 14 in list order; StompNewsClassify stores this id on
        // each item it creates, so inserting or reordering a section shifts the id of every
        // section after it.
        int id=0;
        ArrayList<NewsClassify> newsClassify = new ArrayList<NewsClassify>();

        StompNewsClassify classify = new StompNewsClassify (id++,"Top");
        classify.setUrl(MOBILE_LINK);
        newsClassify.add(classify);

        classify = new StompNewsClassify (id++,"Singapore seen");
        classify.setUrl(MOBILE_LINK  + "category/singapore-seen");
        newsClassify.add(classify);

        classify = new StompNewsClassify (id++,"Singapore");
        classify.setUrl(MOBILE_LINK  +"category/singapore-seen/singapore");
        // Singapore through Heartlands, the sections nested one level under
        // category/singapore-seen, are flagged as having sub-categories; the other five sections
        // are not.
        classify.setSubCategories(true);
        newsClassify.add(classify);

        classify = new StompNewsClassify (id++,"World");
        classify.setUrl(MOBILE_LINK  + "category/singapore-seen/from-around-the-world");
        classify.setSubCategories(true);
        newsClassify.add(classify);

        classify = new StompNewsClassify (id++,"Get inspired");
        classify.setUrl(MOBILE_LINK  + "category/singapore-seen/get-inspired");
        classify.setSubCategories(true);
        newsClassify.add(classify);

        classify = new StompNewsClassify (id++,"Caught in the act");
        classify.setUrl(MOBILE_LINK  + "category/singapore-seen/caught-in-the-act");
        classify.setSubCategories(true);
        newsClassify.add(classify);

        classify = new StompNewsClassify (id++,"Stomp gets things done");
        classify.setUrl(MOBILE_LINK  + "category/singapore-seen/stomp-gets-things-done");
        classify.setSubCategories(true);
        newsClassify.add(classify);

        classify = new StompNewsClassify (id++,"Supernatural");
        classify.setUrl(MOBILE_LINK  + "category/singapore-seen/supernatural-sightings");
        classify.setSubCategories(true);
        newsClassify.add(classify);

        classify = new StompNewsClassify (id++,"Wild");
        classify.setUrl(MOBILE_LINK  + "category/singapore-seen/wild-singapura");
        classify.setSubCategories(true);
        newsClassify.add(classify);

        classify = new StompNewsClassify (id++,"Courts&crime");
        classify.setUrl(MOBILE_LINK  + "category/singapore-seen/courts-and-crime");
        classify.setSubCategories(true);
        newsClassify.add(classify);

        classify = new StompNewsClassify (id++,"Lost&found pets");
        classify.setUrl(MOBILE_LINK  + "category/singapore-seen/lost-and-found");
        classify.setSubCategories(true);
        newsClassify.add(classify);

        classify = new StompNewsClassify (id++,"Heartlands");
        classify.setUrl(MOBILE_LINK  + "category/singapore-seen/heartlands");
        classify.setSubCategories(true);
        newsClassify.add(classify);

        // Most viewed is the only path here that sits directly under the root rather than under
        // category/.
        classify = new StompNewsClassify (id++,"Most viewed");
        classify.setUrl(MOBILE_LINK  + "most-viewed");
        newsClassify.add(classify);

        classify = new StompNewsClassify (id++,"Youthphoria");
        classify.setUrl(MOBILE_LINK  + "category/youthphoria");
        newsClassify.add(classify);

        classify = new StompNewsClassify (id++,"Realife");
        classify.setUrl(MOBILE_LINK  + "category/realife");
        newsClassify.add(classify);

        // Hands the finished 15-section list to the portal.
        newsClassifies= newsClassify;
    }

}
