/*
 * Carries one headline's text, link, pictures and read and favourite flags between the list, the
 * article screen and storage. Being Serializable lets it travel as an Intent extra, which the news
 * adapter uses when a row is tapped. The read and favourite flags start false, and clonefrom
 * pushes them onto a stored copy.
 */
package com.selvitec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One headline of a category list. Passed in Intents and stored as JSON with Gson. id is the
 * entry's position in its category list; adId is set only on rows made from ads.
 */
public class NewsEntity implements Serializable {
	/**
	 * A fixed version lets entries serialized before a field change still be read after it.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * Stays 0 for a news row; the list adapter opens an article only for rows whose adId is 0.
	 */
	private int adId;
	private String title;
	private String link;
	private String publishTime;
	private String newsAbstract;
	private int newsSourceId;
	private int newsCategoryId;
	/**
	 * The list adapter shows a read title in gray and sets this to true on a tap.
	 */
	private boolean readStatus = false;
	private boolean favoriteStatus = false;
	private boolean isPicFullUrl = false;
	private boolean isLarge = false;
	/**
	 * Null or empty means the row shows no picture.
	 */
	private String picOne;
	private List<String> picList;

	public NewsEntity() {
	}

	/**
	 * Copies this entry's read and favourite state into the stored entry, which is then saved.
	 */
	public void clonefrom(NewsEntity stored) {
		// The copy runs from this entry into the argument, not the other way: the argument's read
		// and favourite flags are overwritten, and its other fields are kept.
		stored.setReadStatus(readStatus);
		stored.setFavoriteStatus(favoriteStatus);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAdId() {
		return adId;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getNewsAbstract() {
		return newsAbstract;
	}

	public void setNewsAbstract(String newsAbstract) {
		this.newsAbstract = newsAbstract;
	}

	public int getNewsSourceId() {
		return newsSourceId;
	}

	public void setNewsSourceId(int newsSourceId) {
		this.newsSourceId = newsSourceId;
	}

	public int getNewsCategoryId() {
		return newsCategoryId;
	}

	public void setNewsCategoryId(int newsCategoryId) {
		this.newsCategoryId = newsCategoryId;
	}

	public boolean getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(boolean readStatus) {
		this.readStatus = readStatus;
	}

	public boolean getFavoriteStatus() {
		return favoriteStatus;
	}

	public void setFavoriteStatus(boolean favoriteStatus) {
		this.favoriteStatus = favoriteStatus;
	}

	public boolean getIsPicFullUrl() {
		return isPicFullUrl;
	}

	public void setIsPicFullUrl(boolean isPicFullUrl) {
		this.isPicFullUrl = isPicFullUrl;
	}

	public boolean getIsLarge() {
		return isLarge;
	}

	public void setIsLarge(boolean isLarge) {
		this.isLarge = isLarge;
	}

	public String getPicOne() {
		return picOne;
	}

	public void setPicOne(String picOne) {
		this.picOne = picOne;
	}

	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}
}
