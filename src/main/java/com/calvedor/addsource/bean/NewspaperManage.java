/*
 * Keeps the stored list of news sources in step with the portals registered in NewsFactory, and
 * marks each row as shown (selected 1) or hidden (selected 0). A single shared instance comes from
 * getManage. getUserItems and getOtherSource read the shown and hidden rows. An empty shown list
 * triggers initDefaultSource, which clears the table and writes one shown row per portal.
 * onUpgrade compares the stored rows with the current portals and upgrades each portal's
 * categories through the shared NewsCategoryManage. It then deletes sources that are gone,
 * together with their categories, and appends new portals as shown rows.
 */
package com.calvedor.addsource.bean;

import android.database.SQLException;
import android.util.Log;
import android.util.SparseArray;

import com.selvitec.bean.NewsFactory;
import com.selvitec.bean.NewsPortal;
import com.calvedor.addsource.dao.NewspaperDao;
import com.calvedor.addsource.db.SQLHelper;
import com.calvedor.app.AppApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewspaperManage implements NewsDBManage {
	public static NewspaperManage newspaperManage;
	private NewspaperDao newspaperDao;
	public static List<NewsDBItem> defaultUserSources;
	public static List<NewsDBItem> defaultOtherSources;
	/**
	 * Set to true once getUserItems finds shown rows. After that, getOtherSource returns an empty
	 * list rather than the defaults when there are no hidden rows.
	 */
	private boolean userExist = false;

	private NewspaperManage(SQLHelper sqlHelper) throws SQLException {
		if (newspaperDao == null) {
			newspaperDao = new NewspaperDao(sqlHelper.getContext());
			defaultUserSources = new ArrayList<NewsDBItem>();
			defaultOtherSources = new ArrayList<NewsDBItem>();
		}
	}

	public static NewsDBManage getManage(SQLHelper sqlHelper)
			throws SQLException {
		if (newspaperManage == null) {
			newspaperManage = new NewspaperManage(sqlHelper);
		}
		return newspaperManage;
	}

	public void deleteAllChannel() {
		// Empties the whole table, shown and hidden rows alike.
		newspaperDao.clearFeedTable();
	}

	/**
	 * get user news source list
	 */
	@Override
	public List<NewsDBItem> getUserItems() {
		// Only shown rows are read. With none, the table is reseeded and the static default list
		// itself is returned.
		List<Map<String, String>> list = newspaperDao.listCache("selected= ?",
				new String[] { "1" });
		List<NewsDBItem> sourceList = null;
		if (list != null && !list.isEmpty()) {
			userExist = true;
			int count = list.size();
			sourceList = new ArrayList<NewsDBItem>();
			for (int i = 0; i < count; i++) {
				NewspaperItem navigate = new NewspaperItem();
				navigate.setId(Integer.valueOf(list.get(i).get("id")));
				navigate.setName(list.get(i).get("name"));
				navigate
						.setOrderId(Integer.valueOf(list.get(i).get("orderId")));
				navigate.setSelected(Integer.valueOf(list.get(i).get("selected")));
				sourceList.add(navigate);
			}
		} else {
			initDefaultSource();
			sourceList = defaultUserSources;
		}
		return sourceList;
	}

	/**
	 * get other news source list
	 */
	public List<NewsDBItem> getOtherSource() {
		// When there are no hidden rows, the static default list is returned until userExist
		// becomes true; after that, the empty list is returned.
		List<Map<String, String>> list = newspaperDao.listCache("selected= ?",
				new String[] { "0" });
		List<NewsDBItem> sourceList = new ArrayList<NewsDBItem>();
		if (list != null && !list.isEmpty()) {
			int count = list.size();

			for (int i = 0; i < count; i++) {
				NewspaperItem navigate = new NewspaperItem();
				navigate.setId(Integer.valueOf(list.get(i).get("id")));
				navigate.setName(list.get(i).get("name"));
				navigate
						.setOrderId(Integer.valueOf(list.get(i).get("orderId")));
				navigate.setSelected(Integer.valueOf(list.get(i).get("selected")));
				sourceList.add(navigate);
			}
		} else {
			if (!userExist) {
				sourceList = defaultOtherSources;
			}
		}
		return sourceList;
	}

	/**
	 * save user news source
	 */
	public void saveUserSource(List<NewsDBItem> userList) {
		// Nothing is deleted first, unlike the sub-category save. initDefaultSource clears the
		// table through deleteAllChannel before calling this.
		for (int i = 0; i < userList.size(); i++) {
			NewspaperItem newspaperItem = (NewspaperItem) userList.get(i);
			newspaperItem.setOrderId(i);
			newspaperItem.setSelected(1);
			newspaperDao.addCache(newspaperItem);
		}

	}

	/**
	 * save other news source
	 */
	public void saveOtherSource(List<NewsDBItem> otherList) {
		for (int i = 0; i < otherList.size(); i++) {
			NewspaperItem newspaperItem = (NewspaperItem) otherList.get(i);
			// Hidden sources are numbered from 0 on their own, apart from the shown ones.
			newspaperItem.setOrderId(i);
			newspaperItem.setSelected(0);
			newspaperDao.addCache(newspaperItem);
		}

	}

	@Override
	public void initDefaultSource() {
		Log.d("deleteAll", "deleteAll");
		deleteAllChannel();
		defaultUserSources = new ArrayList<NewsDBItem>();
		SparseArray<NewsPortal> newsPortals = NewsFactory.getInstance()
				.getNewsPortals();
		// SparseArray.valueAt walks entries in ascending key order, so the default order follows
		// the portal keys: the portal at index 0 gets orderId 0.
		for (int i = 0; i < newsPortals.size(); i++) {
			NewsPortal portal = newsPortals.valueAt(i);
			defaultUserSources.add(new NewspaperItem(portal
					.getSourcId(), portal.getPortalName(), i, 1));
		}
		saveUserSource(defaultUserSources);
		saveOtherSource(defaultOtherSources);
	}

	/**
	 * Names follow the order of getUserItems, which reseeds an empty table as a side effect.
	 */
	public List<String> getSelectedNewsNames() {
		List<String> names = new ArrayList<String>();
		List<NewsDBItem> news = getUserItems();

		for (int i = 0; i < news.size(); i++) {
			NewsDBItem item = news.get(i);
			names.add(item.getName());
		}

		return names;
	}

	@Override
	public void onUpgrade(SQLHelper sqlHelper) {
		List<NewsDBItem> _defaultUserSources = new ArrayList<NewsDBItem>();
		List<NewsDBItem> addNewsList = new ArrayList<NewsDBItem>();
		List<NewsDBItem> removeNewsList = new ArrayList<NewsDBItem>();
		SparseArray<NewsPortal> newsPortals = NewsFactory.getInstance()
				.getNewsPortals();
		for (int i = 0; i < newsPortals.size(); i++) {
			NewsPortal portal = newsPortals.valueAt(i);
			NewspaperItem newsPaper = new NewspaperItem(portal
					.getSourcId(), portal.getPortalName(), i, 1);
			addNewsList.add(newsPaper);
			_defaultUserSources.add(newsPaper);
			// The shared NewsCategoryManage is pointed at each portal in turn before its upgrade.
			// After the loop, it stays pointed at the last portal's source.
			NewsDBManage dbManage = NewsCategoryManage.getManage(sqlHelper);
			((NewsCategoryManage) dbManage).setSourceId(portal.getSourcId());
			dbManage.onUpgrade(sqlHelper);
		}
		NewsDBManage dbManage = getManage(sqlHelper);

		/* 0 is hide , 1 is user show*/
		List<Map<String, String>> list = newspaperDao.listCache("selected= ?",
				new String[] { "0" });
		// Hidden rows come first, then shown ones. The combined count later sets where new portals
		// start.
		list.addAll(newspaperDao.listCache("selected= ?",
				new String[] { "1" }));
		List<NewsDBItem> sourceList = new ArrayList<NewsDBItem>();
		if (list != null && !list.isEmpty()) {
			int count = list.size();

			for (int i = 0; i < count; i++) {
				boolean enableAdd = false;
				for (int j = 0; j < _defaultUserSources.size(); j++) {
					// A stored row matches a portal only when both id and name agree, so a renamed
					// portal is deleted and added again as a shown row.
					if (_defaultUserSources.get(j).getId() == Integer.parseInt(list
							.get(i).get("id"))
							&& _defaultUserSources.get(j).getName().equals(list
									.get(i).get("name"))) {

						addNewsList.remove(_defaultUserSources.get(j));
						enableAdd = true;
					}
				}
				if (!enableAdd) {
					NewspaperItem navigate = new NewspaperItem();
					navigate.setId(Integer.valueOf(list.get(i).get("id")));
					navigate.setName(list.get(i).get("name"));
					navigate.setOrderId(Integer.valueOf(list.get(i).get(
							"orderId")));
					navigate.setSelected(Integer.valueOf(list.get(i)
							.get("selected")));
					removeNewsList.add(navigate);
					Log.d("Remove newspaper ", navigate.getName());
				}

			}
		}

		if (addNewsList.size() > 0) {
			for (NewsDBItem newsItem : addNewsList) {
				Log.d("Add newspaper ", newsItem.getName());
			}
		}
		// Removals run before the additions, and each one also clears that source's categories.
		delteExtraSource(removeNewsList);
		// New portals are appended after the stored rows: with 17 stored, two new portals get
		// orderIds 17 and 18.
		for (int i = 0; i < addNewsList.size(); i++) {
			NewspaperItem newspaperItem = (NewspaperItem) addNewsList.get(i);
			newspaperItem.setOrderId(list.size() + i);
			newspaperItem.setSelected(1);
			newspaperDao.addCache(newspaperItem);
		}
	}
	
	private void delteExtraSource(List<NewsDBItem> otherList) {
		for (int i = 0; i < otherList.size(); i++) {
			NewspaperItem newspaperItem = (NewspaperItem) otherList.get(i);
			// Uses the application's SQLHelper rather than the one passed to onUpgrade, and points
			// the shared NewsCategoryManage at the removed source before clearing its channels.
			NewsDBManage dbManage = NewsCategoryManage.getManage(AppApplication.getApp().getSQLHelper());
			((NewsCategoryManage) dbManage).setSourceId(newspaperItem.getId());
			((NewsCategoryManage) dbManage).deleteAllChannel();
			newspaperDao.deleteCache("id = ?",
					new String[] { String.valueOf(newspaperItem.getId()) });
		}

	}
}
