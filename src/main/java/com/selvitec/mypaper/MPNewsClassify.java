/*
 * Scrapes one MyPaper section page into the stored list of news entries for its category.
 * UpdateNewsList downloads url and collects the headline h4 blocks. It matches each link title
 * against the previously saved list, so a known entry is reused with fresh publish text and an
 * unseen title gets a new entry. The merged list is then passed to saveNewsList. A title that
 * appears twice on the page is kept once, at its first position.
 */
package com.selvitec.mypaper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsEntity;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MPNewsClassify extends NewsClassify {
	public MPNewsClassify(){
		id=0;
		title="Top Stories";
		url="http://mypaper.sg";
		newsList=new ArrayList<NewsEntity>();
	}
	
	/**
	 * url defaults to the portal home page; MPNews replaces it with setUrl after construction.
	 */
	public MPNewsClassify(Integer iId, String sTitle){
		id=iId;
		title=sTitle;
		url="http://mypaper.sg";
		newsList=new ArrayList<NewsEntity>();
	}
	
	@Override
	public void UpdateNewsList(Context context,int pagefrom,int pageto,Handler  handler){
		try {
			Document doc= Jsoup.connect(url).timeout(10 * 1000).get();
			Elements headlineElements=doc.select("h4.title");
			headlineElements.addAll(doc.select("h4.field-content title"));
			newsList= getNewsList(context);
			ArrayList<NewsEntity> updateNewsLst=new ArrayList<NewsEntity>();
			for (int i=0;i<headlineElements.size();i++){
				Element element=headlineElements.get(i);
				String sTitle;
				Elements titleElements=element.getElementsByAttribute("href");
				if (titleElements.size()>0){
					Element elementTitle=titleElements.get(0);
					sTitle=elementTitle.text();
					NewsEntity existNews=null;
					// There is no break, so if several saved entries share the title, the last one
					// is reused.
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
							Elements pElements=element.select("div.articlemeta");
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
							String sLink=MPNews.PROTAL_LINK;
							String sUrl=elementTitle.attr("href");
							if (sUrl.contains(sLink)){
								newsEntity.setLink(sUrl);
							}else{
								newsEntity.setLink(sLink+sUrl);
							}
							newsEntity.setPublishTime(" ");
							newsEntity.setNewsSourceId(MPNews.SOURCE_ID);
							newsEntity.setNewsCategoryId(id);
							newsEntity.setReadStatus(false);
							newsEntity.setFavoriteStatus(false);
							newsEntity.setPicList(null);
							newsEntity.setIsPicFullUrl(false);
							updateNewsLst.add(newsEntity);
						}
					}
				}
			}
			saveNewsList(context,updateNewsLst);
		} catch (IOException e) {
			e.printStackTrace();
			// If the download fails, the handler gets message what=0 with an empty string, and
			// saveNewsList is not called.
			Message msg = handler.obtainMessage(0, "");
            msg.sendToTarget();
		}
	}
}
