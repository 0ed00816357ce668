/*
 * Models one news category and keeps its article list in the shared disk cache, keyed by the
 * category url. The list is written as Gson JSON through editStringToDiskCache and read back by
 * getNewsList, which also stores it in newsList. decodeRssList reads that field, so the list must
 * be loaded before feed elements are merged. getCachedDocument fetches the category page,
 * preferring cached HTML unless force refresh is set. decodeRssList turns the elements it is given
 * into NewsEntity objects, reusing stored entries that share a title, with getPublishDate
 * rewriting each item's date text.
 */
package com.selvitec.bean;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.calvedor.BuildConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsClassify {    
    public Integer id;
    public String type;
    public String title;
    public Boolean is_myinterest;
    
    protected String url;
    /**
     * Filled by getNewsList and read directly by decodeRssList, so it stays null until the list is
     * loaded.
     */
    protected List<NewsEntity> newsList;
    
    protected Boolean loadMore = false;
    
	private long updatedTime;
	private boolean isSubCategory = false;
	/**
	 * When true, getCachedDocument ignores cached HTML and downloads the page again.
	 */
	private boolean isForceFresh = false;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public List<NewsEntity> getNewsList() {
		return newsList;
	}
	
	public void UpdateNewsList(Context context, int pagefrom, int pageto, Handler handler)
	{
		
	}
	
	public void AddNewsToList(Context context, int page)
	{
		
	}
	
	public Boolean getIs_myinterest() {
		return is_myinterest;
	}
	public void setIs_myinterest(Boolean is_myinterest) {
		this.is_myinterest = is_myinterest;
	}	
	
	public void setUpdatedTime(long lTime)
	{
		updatedTime = lTime;
	}
	
	public long getUpdatedTime()
	{
		return updatedTime;
	}
	
	private int updateToPage;
	public int getUpdateToPage() {
		return updateToPage;
	}
	public void setUpdateToPage(int updateToPage) {
		this.updateToPage = updateToPage;
	}
	public Boolean getLoadMore() {
		return loadMore;
	}
	public void setLoadMore(Boolean loadMore) {
		this.loadMore = loadMore;
	}
	
	/**
	 * Save the current news list to the disk cache
	 * @param context
	 * @param news
	 */
	public void saveNewsList(Context context, List<NewsEntity> news)
	{
	    // Serialises the whole list to JSON and replaces any value stored under url. Nothing is
	    // written if url is null or the cache is not open.
	    Gson gson = new Gson();
	    String news_string=gson.toJson(news);  

	    DiskCacheUtil cacheUtil = DiskCacheUtil.getCacheUtil();			    
	    cacheUtil.editStringToDiskCache(url, news_string);
	}
	
	/**
	 * Load the news list from the disk cache. 
	 * @param context
	 * @return
	 */
	public List<NewsEntity> getNewsList(Context context)
	{
		Gson gson = new Gson();  
		Type type = new TypeToken <List<NewsEntity>>(){}.getType();
		
		String retString = null;
		DiskCacheUtil cacheUtil = DiskCacheUtil.getCacheUtil();
		retString = cacheUtil.getStringFromDiskCache(url);
		
		// Gson returns null for a null string, so a miss or an unopened cache yields a new empty
		// list instead of null; the result is also kept in newsList.
		newsList = gson.fromJson(retString, type); 
		if(newsList == null)
			newsList = new ArrayList<NewsEntity>();
		return newsList;
	}
	
	/**
	 * Replace the news with new status
	 * @param context
	 * @param news
	 */
	public void replaceNews(Context context, NewsEntity news)
	{
		List<NewsEntity> lstNews = getNewsList(context);
		if(lstNews == null)
			lstNews = new ArrayList<NewsEntity>();
		// Matching uses title equality, and each stored entry with an equal title makes clonefrom
		// run on the passed news. The list saved back is the freshly loaded one; this method adds
		// or removes no entries.
		for(NewsEntity nt : lstNews)
		{
			if(nt.getTitle().equals(news.getTitle()))
				news.clonefrom(nt);
		}
		
		if(lstNews != null)
		    saveNewsList(context, lstNews);
	}
	
	/**
	 * Get cached document unless a forced refresh is requested
	 * @param url
	 * @return
	 * @throws IOException 
	 */
	protected Document getCachedDocument(String url) throws IOException{
		// Reads plain-text HTML through getCacheString and writes it through addCacheString, so it
		// shares keys with DiskCacheUtil.getCachedDocument but not its storage format. The
		// download goes to the url field, while lookup and storage use the parameter. Fetch errors
		// propagate as IOException.
		Document doc = null;
		DiskCacheUtil cacheUtil = DiskCacheUtil.getCacheUtil();
		String htmlString = cacheUtil.getCacheString(url);
		// With force refresh on, a cache hit is ignored and the fresh page overwrites the stored
		// entry.
		if(htmlString != null && (!isForceRefresh()))
		{
			doc = Jsoup.parse(htmlString);
			Log.i("Cache", "Get cached document");
		}
		else
		{			
			doc = Jsoup
					.connect(this.url)				
					.timeout(10000)
	                .ignoreContentType(true)
					.get();
			
			cacheUtil.addCacheString(url, doc.toString());
			Log.i("Cache", "Add document to cache");
		}
		return doc;
	}
	
	public void setSubCategories(boolean isSubCategories)
	{
		this.isSubCategory = isSubCategories;
	}
	
	public boolean isSubCategories(){
		return isSubCategory;
	}
	
	/**
	 * Example: two headlines both titled A, with A already in newsList. The first appends the
	 * existing entity with a refreshed publish time; the second finds A already in updatedNewsLst
	 * and is skipped.
	 */
	protected void decodeRssList(Elements headlines , List<NewsEntity> updatedNewsLst)
	{		
		for (int i = 0; i < headlines.size(); i++) {
			Element headline = headlines.get(i);
			Elements eleTitles = headline.getElementsByTag("title");
			if(eleTitles.size() > 0)
			{
				Element eleTitle = eleTitles.first();
				String title = eleTitle.text();
				//check whether the news already exist
				NewsEntity existNews = null;
				// If several stored entries share the title, the last one found is used.
				for(NewsEntity newsEntt : newsList)
				{
					if(newsEntt.getTitle().equals(title))
						existNews = newsEntt;
				}
				boolean isExist = false;
				// A title already in the updated list is skipped, so duplicates within one feed
				// are added once.
				for(NewsEntity newsEntt : updatedNewsLst)
				{
					if(newsEntt.getTitle().equals(title))
						isExist = true;
				}
				if(!isExist)
				{
					if(existNews != null){
						existNews.setPublishTime(getPublishDate(headline));
						updatedNewsLst.add(existNews);
					}
					else
					{
				    	NewsEntity news = new NewsEntity();
				    	news.setTitle(title);
				    	
						Elements eleLink = headline.getElementsByTag("link");
						// Items without a link element fall back to guid; an item with neither is
						// dropped entirely.
						if(eleLink.size() == 0)
							eleLink = headline.getElementsByTag("guid");
						if(eleLink.size() != 0)
						{
							String link = eleLink.first().text();	
							
							news.setLink(link);
							Log.i("News Link", link);
							
							news.setPublishTime(getPublishDate(headline));
							news.setNewsCategoryId(id);
							
							news.setReadStatus(false);
							news.setFavoriteStatus(false);
							news.setPicList(null);
							news.setIsPicFullUrl(true);
							
							// if this is media:thumbnail
							Elements imgs = headline.getElementsByTag("media:thumbnail");
							// A media:thumbnail supplies its url attribute. Otherwise the text of
							// the first image element's nested url is used, and with neither the
							// picture list stays null.
							if(imgs.size() > 0)
							{
								Element imgUrl = imgs.first();
								if(imgUrl != null)
								{
									List<String> url_list = new ArrayList<String>();
									String url = imgUrl.attr("url");
									Log.i("CNet", url);
									news.setPicOne(url);
									url_list.add(url);
									news.setPicList(url_list);
									news.setIsLarge(false);
								}
							}
							else  // if this is <image><url>
							{
								Element imgEle = headline.getElementsByTag("image").first();
								if(imgEle != null)
								{
									Element imgUrl = imgEle.getElementsByTag("url").first();
									if(imgUrl != null)
									{
										List<String> url_list = new ArrayList<String>();
										String url = imgUrl.text();
										Log.i("CNet", url);
										news.setPicOne(url);
										url_list.add(url);
										news.setPicList(url_list);
										news.setIsLarge(false);
									}
								}
							}						
							
							updatedNewsLst.add(news);
							
						}
					}				
				}				  
			}		
		}	
	}
	
	private String getPublishDate(Element element)
	{
		// A single space, not null, is returned when the item has no pubDate or dc:date element.
		String date = " ";
		Elements elePublishs = element.getElementsByTag("pubDate");
		if(elePublishs.size() == 0)
			elePublishs = element.getElementsByTag("dc:date");
		Element elePublish = null;
		if(elePublishs.size() > 0)
			elePublish = elePublishs.first();
		
		if(elePublish == null)
			return date;
		SimpleDateFormat fmt;
		// APPLICATION_ID contains neither checked string, so the Locale.US pattern is always used
		// here.
		if(BuildConfig.APPLICATION_ID.contains("topnewsjp"))
			fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN);
		else
			fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
		// Text in the day, date, month, year, time and zone form is re-rendered without seconds or
		// zone, in the default time zone. Text that does not parse falls into the catch and is
		// returned unchanged.
		try
        {
        	Date currDate = fmt.parse(elePublish.text());
        	SimpleDateFormat fmtOut;
        	// This is also always false for APPLICATION_ID, so the Locale.US output format
        	// applies.
        	if(BuildConfig.APPLICATION_ID.contains("topnewstw") || BuildConfig.APPLICATION_ID.contains("topnewshk"))
        		fmtOut = new SimpleDateFormat("yyyy年MM月dd日(E) HH:mm", Locale.TAIWAN);
        	else
        	    fmtOut = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm", Locale.US);
        	date = fmtOut.format(currDate);
        }
        catch(Exception e)
        {
        	date = elePublish.text();
        }
		return date;
	}
	public boolean isForceRefresh() {
		return isForceFresh;
	}
	public void setForceRefresh(boolean isForceRefresh) {
		this.isForceFresh = isForceRefresh;
	}
}
