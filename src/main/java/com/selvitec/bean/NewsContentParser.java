/*
 * Pulls article details out of a parsed jsoup page and loads images through the shared disk cache.
 * The title and publish time come from the first element whose property attribute is og:title or
 * article:published_time, and are null when no such element exists. The bitmap loaders check
 * DiskCacheUtil first. On a miss they decode from the given URL through BitmapProcessor and store
 * the result as JPEG.
 */
package com.selvitec.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsContentParser {
		
	public String getTitle(Document document)
	{
		String title = null;		
		Elements titleElements = document.getElementsByAttributeValue("property", "og:title");		
		if(titleElements.size() > 0)
		{
			Element eleTitle = titleElements.get(0);
			if(eleTitle != null)
				title = eleTitle.attr("content");		
		}		
		return title;
	}
	
	protected void removeEmptyContent(Elements elements)
	{
		// select also matches nested div and p elements, so removing an outer element drops its
		// descendants as well.
		Elements paras = elements.select("div,p");
		for (Element para : paras) {
			if(para.hasText())
			{				
				// Removes elements whose whole text is a single non-breaking space or a single
				// space.
				if((para.text().equals("\u00A0")) || 
						(para.text().equals(" ")) || 
						TextUtils.isEmpty(para.text()))
				{
					para.remove();
				}
			}				
		}
	}
	
	public String getPublishedTime(Document document){
		String publishedTime = null;
		Elements eleTimes = document.getElementsByAttributeValue("property", "article:published_time");
		if(eleTimes.size() > 0)
		{
			Element eleTime = eleTimes.get(0);
			if(eleTime != null)
				publishedTime = eleTime.attr("content");
		}
			
		return publishedTime;
	}
	
	public String getHtmlNews(Document document){
		return null;
	}
	
	public Bitmap getHeadlineBmp(Document document, DisplayMetrics dm){
		return null;
	}
	
	/**
	 * The cache is keyed by key while the image is fetched from url. A null decode result is not
	 * stored, because addBitmapToDiskCache ignores null bitmaps, and IOExceptions are printed
	 * while null is returned.
	 */
	protected Bitmap decodeSampledBitmapFromResource(String url, String key, int reqWidth){
		Bitmap bmp = null;		
		DiskCacheUtil cacheUtil = DiskCacheUtil.getCacheUtil();
		
		BitmapFactory.Options option = new BitmapFactory.Options();
	    bmp = cacheUtil.getBitmapFromDiskCache(key, reqWidth, option);
		if(bmp == null)
		{
			try {
				bmp = BitmapProcessor.decodeSampledBitmapFromResource(url, reqWidth, 0);	
				cacheUtil.addBitmapToDiskCache(key, bmp);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(bmp != null)
			Log.i("Cache", "Head image is loaded");
		return bmp;
	}
	
	/**
	 * Uses key both as the download URL and as the cache key.
	 */
	protected Bitmap decodeSampledBitmapFromResource(String key, int reqWidth){
		Bitmap bmp = null;		
		DiskCacheUtil cacheUtil = DiskCacheUtil.getCacheUtil();
		
		BitmapFactory.Options option = new BitmapFactory.Options();
	    bmp = cacheUtil.getBitmapFromDiskCache(key, reqWidth, option);
		if(bmp == null)
		{
			try {
				bmp = BitmapProcessor.decodeSampledBitmapFromResource(key, reqWidth, 0);	
				cacheUtil.addBitmapToDiskCache(key, bmp);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(bmp != null)
			Log.i("Cache", "Head image is loaded");
		return bmp;
	}
}
