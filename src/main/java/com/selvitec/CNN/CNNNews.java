/*
 * Describes the CNN portal: source id, display name, portal link and a fixed, ordered list of
 * fifteen CNNClassify categories, each pointing at its own RSS feed. Category ids come from a
 * counter, so they run from 0 for Top to 14 for Travel in list order. getExternalUrl decides which
 * article links may be opened: relative links are joined to the portal link, and absolute links
 * outside the portal are turned into null.
 */
package com.selvitec.CNN;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsPortal;

import java.util.ArrayList;

public class CNNNews extends NewsPortal {
    public static final String RSS_LINK ="http://rss.cnn.com/rss";
    public static final String PORTAL_LINK="http://edition.cnn.com/";
    /**
     * CNNClassify stamps this id on every news entry it saves.
     */
    public static final Integer SOURCE_ID = 14;
    public CNNNews(){
        super();
        // Each i++ gives the next category id, so inserting a category shifts the id of every
        // category after it.
        int i = 0;
        this.sourcId = SOURCE_ID;
        this.portalName = "CNN";
        this.portalLink = PORTAL_LINK;
        ArrayList<NewsClassify> classifies = new ArrayList<NewsClassify>();
        CNNClassify classify = new CNNClassify(i++,"Top");
        // Replaces the default feed URL set by the CNNClassify constructor; for Top it is the same
        // address.
        classify.setUrl("http://rss.cnn.com/rss/edition.rss");
        classifies.add(classify);

        classify = new CNNClassify(i++,"Latest");
        classify.setUrl("http://rss.cnn.com/rss/cnn_latest.rss");
        classifies.add(classify);

        classify = new CNNClassify(i++,"Asia");
        classify.setUrl("http://rss.cnn.com/rss/edition_asia.rss");
        classifies.add(classify);
        classify = new CNNClassify(i++,"World");
        classify.setUrl("http://rss.cnn.com/rss/edition_world.rss");
        classifies.add(classify);

        classify = new CNNClassify(i++,"Americas");
        classify.setUrl("http://rss.cnn.com/rss/edition_americas.rss");
        classifies.add(classify);

        classify = new CNNClassify(i++,"Europe");
        classify.setUrl("http://rss.cnn.com/rss/edition_europe.rss");
        classifies.add(classify);

        classify = new CNNClassify(i++,"US");
        classify.setUrl("http://rss.cnn.com/rss/edition_us.rss");
        classifies.add(classify);

        classify = new CNNClassify(i++,"Tech");
        classify.setUrl("http://rss.cnn.com/rss/edition_technology.rss");
        classifies.add(classify);

        classify = new CNNClassify(i++,"Space");
        classify.setUrl("http://rss.cnn.com/rss/edition_space.rss");
        classifies.add(classify);

        classify = new CNNClassify(i++,"Entertainment");
        classify.setUrl("http://rss.cnn.com/rss/edition_entertainment.rss");
        classifies.add(classify);

        classify = new CNNClassify(i++,"World Sport");
        classify.setUrl("http://rss.cnn.com/rss/edition_sport.rss");
        classifies.add(classify);

        classify = new CNNClassify(i++,"Football");
        classify.setUrl("http://rss.cnn.com/rss/edition_football.rss");
        classifies.add(classify);

        classify = new CNNClassify(i++,"Motor Sport");
        classify.setUrl("http://rss.cnn.com/rss/edition_motorsport.rss");
        classifies.add(classify);

        classify = new CNNClassify(i++,"Tennis");
        classify.setUrl("http://rss.cnn.com/rss/edition_tennis.rss");
        classifies.add(classify);

        classify = new CNNClassify(i++,"Travel");
        classify.setUrl("http://rss.cnn.com/rss/edition_travel.rss");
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
