/*
 * Scrapes one The New Paper section page into the stored news list for its category.
 * UpdateNewsList fetches url with a phone browser user agent and walks each card block. When a
 * card's title matches a saved entry, that entry is reused and its publish time refreshed.
 * Otherwise a new entry is built with an absolute link, a publish time and the first thumbnail.
 * The merged list then goes to saveNewsList. A title repeated on the page is kept once, at its
 * first card.
 */
package com.selvitec.newpaper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TNPNewsClassify extends NewsClassify {
	public TNPNewsClassify(){
		id=0;
		title="All";
		url="http://www.tnp.sg";
		newsList=new ArrayList<NewsEntity>();
	}
	
	public TNPNewsClassify(Integer iId, String sTitle){
		id=iId;
		title=sTitle;
		url="http://www.tnp.sg";
		newsList=new ArrayList<NewsEntity>();
	}
	
	@Override
	public void UpdateNewsList(Context context,int pagefrom,int pageto,Handler  handler){
		try {
			// A fixed iPhone Safari user agent is sent with a 10-second timeout, and the card
			// selectors below are applied to whatever markup is returned for it.
			Document doc= Jsoup.connect(url).timeout(10 * 1000).userAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1").get();
			Elements headlineElements=doc.select("div.card.clearfix");
			newsList= getNewsList();
			ArrayList<NewsEntity> updateNewsLst=new ArrayList<NewsEntity>();
			for (int i=0;i<headlineElements.size();i++){
				Element element=headlineElements.get(i);
				String sTitle;
				Elements titleElements=element.select("h2.card-title");
				if (titleElements.size()>0){
					// Only the first h2.card-title of the card is used, and within it only the
					// first element with an href. A card title with no link is skipped.
					titleElements=titleElements.first().getElementsByAttribute("href");
					Element elementTitle=titleElements.first();
					if (elementTitle!=null){
						sTitle=elementTitle.text();
						NewsEntity existNews=null;
						// There is no break, so when several saved entries match, the last one
						// with this title wins.
						for (NewsEntity newsEntt:newsList){
							if (newsEntt.getTitle().equals(sTitle)){
								existNews=newsEntt;
							}
						}
						boolean sameNewsExisted=false;
						for (NewsEntity newsEntt:updateNewsLst){
							if (newsEntt.getTitle().equals(sTitle)){
								sameNewsExisted=true;
							}
						}
						if (!sameNewsExisted){
							if (existNews!=null){
								Elements pElements=element.select("div.card-footer time");
								if (pElements.size()>0){
									Element pElement=pElements.get(0);
									existNews.setPublishTime(pElement.text());
								}else{
									existNews.setPublishTime(" ");
								}
								updateNewsLst.add(existNews);
							}else{
								NewsEntity newsEntity=new NewsEntity();
								newsEntity.setTitle(sTitle);
								// absUrl resolves the href against the fetched page's address, so
								// relative links come out absolute. It gives an empty string when
								// the href cannot be resolved.
								String sUrl=elementTitle.absUrl("href");
								newsEntity.setLink(sUrl);
								Elements pElements=element.select("div.card-footer time");
								if (pElements.size()>0){
									Element pElement=pElements.get(0);
									newsEntity.setPublishTime(pElement.text());
								}else{
									newsEntity.setPublishTime(" ");
								}
								newsEntity.setNewsSourceId(TNPNews.SOURCE_ID);
								newsEntity.setNewsCategoryId(id);
								newsEntity.setReadStatus(false);
								newsEntity.setFavoriteStatus(false);
								newsEntity.setPicList(null);
								newsEntity.setIsPicFullUrl(false);
								// Only the first card image is kept. Its absolute src becomes
								// picOne and the only item of a one-entry picture list, marked not
								// large. A card without an image keeps a null picture list.
								Elements pictureElements=element.select("div.card-media img");
								if (pictureElements.size()>0){
									Element pictureElement=pictureElements.get(0);
									if (pictureElement!=null){
										List<String> url_list=new ArrayList<String>();
										sUrl=pictureElement.absUrl("src");
										newsEntity.setPicOne(sUrl);
										url_list.add(sUrl);
										newsEntity.setPicList(url_list);
										newsEntity.setIsLarge(false);
									}
								}
								updateNewsLst.add(newsEntity);
							}
						}
					}
				}
			}
			saveNewsList(context,updateNewsLst);
		} catch (IOException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage(0, "");
            msg.sendToTarget();
		}
	}
	
}
