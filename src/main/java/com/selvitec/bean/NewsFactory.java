/*
 * Builds the lookup tables that map each news source id to its portal object and its HTML content
 * parser, filling the two SparseArrays inherited from NewsFactoryBase. The base class methods
 * getPortal and getContentParser read these tables, and both fall back to the BBC entry for an id
 * that is absent. getInstance creates one shared factory the first time it is called, and every
 * portal and parser is built at that moment. The ids for MP, LianHeWanBao, OMY and DLL get a
 * parser but no portal. For those ids, getPortal returns the BBC portal while getContentParser
 * returns the source's own parser.
 */
package com.selvitec.bean;

import com.selvitec.BBC.BBCContentParser;
import com.selvitec.BBC.BBCNews;
import com.selvitec.CNN.CNNContentParser;
import com.selvitec.CNN.CNNNews;
import com.selvitec.asiaone.AsiaOneContentParser;
import com.selvitec.asiaone.AsiaOneNews;
import com.selvitec.businesstimes.BTContentParser;
import com.selvitec.businesstimes.BTNews;
import com.selvitec.channel8news.C8NContentParser;
import com.selvitec.channel8news.C8NNews;
import com.selvitec.channelnewsasia.CNAContentParser;
import com.selvitec.channelnewsasia.CNANews;
import com.selvitec.cnetrss.CNetContentParser;
import com.selvitec.cnetrss.CNetNews;
import com.selvitec.creader.CReaderContentParser;
import com.selvitec.creader.CReaderNews;
import com.selvitec.daliulian.DLLContentParser;
import com.selvitec.daliulian.DLLNews;
import com.selvitec.lianhewanbao.LHWBContentParser;
import com.selvitec.lianhewanbao.LianHeWanBao;
import com.selvitec.mothership.MothershipContentParser;
import com.selvitec.mothership.MothershipNews;
import com.selvitec.mypaper.MPContentParser;
import com.selvitec.mypaper.MPNews;
import com.selvitec.newpaper.TNPContentParser;
import com.selvitec.newpaper.TNPNews;
import com.selvitec.omy.OMYContentParser;
import com.selvitec.omy.OMYNews;
import com.selvitec.singpromos.SingPromos;
import com.selvitec.singpromos.SingPromosContentParser;
import com.selvitec.stomp.StompContentParser;
import com.selvitec.stomp.StompNews;
import com.selvitec.straittimes.STContentParser;
import com.selvitec.straittimes.STNews;
import com.selvitec.todayonlines.TodayContentParser;
import com.selvitec.todayonlines.TodayNews;
import com.selvitec.wenxuecity.WenXueCityContentParser;
import com.selvitec.wenxuecity.WenXueCityNews;
import com.selvitec.yahoosg.YahooSGContentParser;
import com.selvitec.yahoosg.YahooSGNews;
import com.selvitec.zaobao.ZaobaoContentParser;
import com.selvitec.zaobao.ZaobaoNews;

/**
 * Registers all news portals and their content parsers by source id.
 */
public class NewsFactory extends NewsFactoryBase
{
    /**
     * Constructor
     */
    public NewsFactory(){
        //STTimes
        STNews stPortal = new STNews();
        // SparseArray keeps keys sorted, so lists built by iterating newsPortals follow ascending
        // source id, not this registration order. Each id must be distinct, since a later put with
        // the same key replaces the earlier portal.
        newsPortals.put(STNews.SOURCE_ID, stPortal);

        //Today
        TodayNews todayPortal = new TodayNews();
        newsPortals.put(TodayNews.SOURCE_ID, todayPortal);

        //CNA
        CNANews cnaPortal = new CNANews();
        newsPortals.put(CNANews.SOURCE_ID, cnaPortal);

        //Channel 8
        C8NNews c8nnews = new C8NNews();
        newsPortals.put(C8NNews.SOURCE_ID, c8nnews);

        TNPNews tnpNews = new TNPNews();
        newsPortals.put(TNPNews.SOURCE_ID, tnpNews);

        YahooSGNews yahooNews = new YahooSGNews();
        newsPortals.put(YahooSGNews.SOURCE_ID, yahooNews);

        StompNews stompNews = new StompNews();
        newsPortals.put(StompNews.SOURCE_ID, stompNews);

        WenXueCityNews wenXueNews = new WenXueCityNews();
        newsPortals.put(WenXueCityNews.SOURCE_ID, wenXueNews);

        CReaderNews cReaderNews = new CReaderNews();
        newsPortals.put(CReaderNews.SOURCE_ID, cReaderNews);

        CNetNews cnetNews = new CNetNews();
        newsPortals.put(CNetNews.SOURCE_ID, cnetNews);

        CNNNews cnnNews = new CNNNews();
        newsPortals.put(CNNNews.SOURCE_ID, cnnNews);

        BBCNews bbcNews = new BBCNews();
        // The BBC portal must stay registered because getPortal returns
        // newsPortals.get(BBCNews.SOURCE_ID) for any unknown id. If this entry were removed, that
        // fallback would return null.
        newsPortals.put(BBCNews.SOURCE_ID, bbcNews);

        AsiaOneNews asiaOneNews = new AsiaOneNews();
        newsPortals.put(AsiaOneNews.SOURCE_ID, asiaOneNews);

        ZaobaoNews zaobaoNews = new ZaobaoNews();
        newsPortals.put(ZaobaoNews.SOURCE_ID, zaobaoNews);

        BTNews btNews = new BTNews();
        newsPortals.put(BTNews.SOURCE_ID, btNews);

        SingPromos singPromos = new SingPromos();
        newsPortals.put(SingPromos.SOURCE_ID, singPromos);

        MothershipNews msNews = new MothershipNews();
        // getInUsedPortals builds its default list from every key in newsPortals when no list has
        // been saved. A portal added here is therefore selected by default for users who have no
        // saved preference.
        newsPortals.put(MothershipNews.SOURCE_ID, msNews);

        //STTimes
        STContentParser stParser = new STContentParser();
        // Parsers use the same SOURCE_ID constants as the portals. This lets one id passed to
        // getPortal and getContentParser return a matching pair, and a parser put under a
        // different key would never be reached for its portal.
        contentParsers.put(STNews.SOURCE_ID, stParser);

        //Today
        TodayContentParser todayParser = new TodayContentParser();
        contentParsers.put(TodayNews.SOURCE_ID, todayParser);

        //CNA
        CNAContentParser cnaParser = new CNAContentParser();
        contentParsers.put(CNANews.SOURCE_ID, cnaParser);

		//My Paper
        MPContentParser mpParser = new MPContentParser();
        // No MPNews portal is put into newsPortals. For this id, getFullListNames and the default
        // in-use list leave the source out, but its parser can still be fetched by id.
        contentParsers.put(MPNews.SOURCE_ID, mpParser);

        //Channel 8
        C8NContentParser c8nParser = new C8NContentParser();
        contentParsers.put(C8NNews.SOURCE_ID, c8nParser);

        TNPContentParser tnpParser = new TNPContentParser();
        contentParsers.put(TNPNews.SOURCE_ID, tnpParser);
        YahooSGContentParser yahooSGContentParser = new YahooSGContentParser();
        contentParsers.put(YahooSGNews.SOURCE_ID, yahooSGContentParser);

        LHWBContentParser lhwbContentParser = new LHWBContentParser();
        contentParsers.put(LianHeWanBao.SOURCE_ID, lhwbContentParser);

        OMYContentParser omParser = new OMYContentParser();
        contentParsers.put(OMYNews.SOURCE_ID, omParser);

        DLLContentParser dllParser = new DLLContentParser();
        contentParsers.put(DLLNews.SOURCE_ID, dllParser);

        StompContentParser stompParser = new StompContentParser();
        contentParsers.put(StompNews.SOURCE_ID, stompParser);

        WenXueCityContentParser wenXueParser = new WenXueCityContentParser();
        contentParsers.put(WenXueCityNews.SOURCE_ID, wenXueParser);

        CReaderContentParser cReaderParser = new CReaderContentParser();
        contentParsers.put(CReaderNews.SOURCE_ID, cReaderParser);

        CNetContentParser cnetParser = new CNetContentParser();
        contentParsers.put(CNetNews.SOURCE_ID, cnetParser);

        CNNContentParser cnnParser = new CNNContentParser();
        contentParsers.put(CNNNews.SOURCE_ID, cnnParser);

        BBCContentParser bbcParser = new BBCContentParser();
        // This entry is also the fallback for getContentParser. Any id with no parser of its own,
        // for example one from an unregistered source, is parsed with BBCContentParser.
        contentParsers.put(BBCNews.SOURCE_ID, bbcParser);

        AsiaOneContentParser aoeParser = new AsiaOneContentParser();
        contentParsers.put(AsiaOneNews.SOURCE_ID, aoeParser);

        ZaobaoContentParser zaobaoParser = new ZaobaoContentParser();
        contentParsers.put(ZaobaoNews.SOURCE_ID, zaobaoParser);

        BTContentParser btParser = new BTContentParser();
        contentParsers.put(BTNews.SOURCE_ID, btParser);

        SingPromosContentParser singPromosParser = new SingPromosContentParser();
        contentParsers.put(SingPromos.SOURCE_ID, singPromosParser);

        MothershipContentParser msContentParser = new MothershipContentParser();
        // Mothership's portal and parser are both registered, so lookups for its id resolve
        // without the BBC fallback.
        contentParsers.put(MothershipNews.SOURCE_ID, msContentParser);
    }

    /**
     * Returns the factory shared through the static instance field declared in NewsFactoryBase.
     * The return type is the base class, so callers see only the NewsFactoryBase methods.
     */
    public static NewsFactoryBase getInstance(){
        // instance is null on the first call and again after destroyInstance sets it to null. In
        // either case the next call runs the constructor and rebuilds every portal and parser
        // object.
        if (instance == null)
        {
            instance = new NewsFactory();
        }
        // Later calls return this same object, so the in-memory favoriteNews list and fontSize are
        // shared by every caller until destroyInstance clears the instance.
        return instance;
    }

}
