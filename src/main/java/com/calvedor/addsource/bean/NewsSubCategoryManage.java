/*
 * Keeps the stored sub-categories of one category within one news source in step with the portal
 * definitions from NewsFactory. A single shared instance comes from getManage, and setSourceId and
 * setCategoryId must both be called before any query, since every database filter uses both
 * values. getUserItems reads the stored rows and, when there are none, seeds them through
 * initDefaultSource, which collects the portal's sub-categories and writes them with
 * saveUserCategory. onUpgrade compares the stored rows with the current portal list, deletes rows
 * that no longer match and appends new sub-categories after the existing ones.
 */
package com.calvedor.addsource.bean;

import android.database.SQLException;
import android.util.Log;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsFactory;
import com.selvitec.bean.NewsPortal;
import com.calvedor.addsource.dao.NewsSubCategoryDao;
import com.calvedor.addsource.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsSubCategoryManage implements NewsDBManage {
	public static NewsSubCategoryManage newsSubCategoryManage;
	private NewsSubCategoryDao newsSubCategoryDao;
	/**
	 * Static list handed out by getUserItems when no rows exist. setCategoryId replaces it with an
	 * empty list and initDefaultSource appends to it, so every caller shares it.
	 */
	public static List<NewsDBItem> defaultUserCategory;
	public static List<NewsDBItem> defaultOtherSources;
	private boolean userExist = false;
	/**
	 * Both ids start as null. deleteAllChannel, getUserItems, initDefaultSource and onUpgrade
	 * unbox them or call toString on them, which throws NullPointerException until both setters
	 * have run.
	 */
	private Integer sourceId;
	private Integer categoryId;

	private NewsSubCategoryManage(SQLHelper sqlHelper) throws SQLException {
		if (newsSubCategoryDao == null) {
			newsSubCategoryDao = new NewsSubCategoryDao(sqlHelper.getContext());
			defaultUserCategory = new ArrayList<NewsDBItem>();
		}
	}

	/**
	 * The SQLHelper is used only on the first call, to build the DAO; later arguments are ignored.
	 */
	public static NewsDBManage getManage(SQLHelper sqlHelper)
			throws SQLException {
		if (newsSubCategoryManage == null) {
			newsSubCategoryManage = new NewsSubCategoryManage(sqlHelper);
		}
		return newsSubCategoryManage;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
		// Starts an empty default list so defaults built for an earlier category are not returned
		// for this one.
		defaultUserCategory = new ArrayList<NewsDBItem>();
	}

	public void deleteAllChannel() {
		// Removes every stored row for the current source and category; the id column holds the
		// source id here.
		newsSubCategoryDao.deleteCache("id= ? AND categoryid= ?", new String[] {
				sourceId.toString(), categoryId.toString() });
	}

	/**
	 * get user subject source list
	 */
	@Override
	public List<NewsDBItem> getUserItems() {
		// Values come back as strings, and Integer.valueOf throws NumberFormatException if a
		// numeric column is missing or not a number.
		List<Map<String, String>> list = newsSubCategoryDao.listCache(
				"id= ? AND categoryid= ?",
				new String[] { sourceId.toString(), categoryId.toString() });
		List<NewsDBItem> sourceList = null;
		if (list != null && !list.isEmpty()) {
			userExist = true;
			int count = list.size();
			sourceList = new ArrayList<NewsDBItem>();
			for (int i = 0; i < count; i++) {
				NewsSubCategoryItem navigate = new NewsSubCategoryItem();
				navigate.setId(Integer.valueOf(list.get(i).get("id")));
				navigate.setCategoryId(Integer.valueOf(list.get(i).get(
						"categoryid")));
				navigate.setSubcategoryId(Integer.valueOf(list.get(i).get(
						"subcategoryid")));
				navigate.setName(list.get(i).get("name"));
				navigate
						.setOrderId(Integer.valueOf(list.get(i).get("orderId")));
				navigate.setSelected(Integer.valueOf(list.get(i).get("selected")));
				sourceList.add(navigate);
			}
		} else {
			// With no stored rows, the defaults are written to the database and the static list
			// itself is returned.
			initDefaultSource();
			sourceList = defaultUserCategory;
		}
		return sourceList;
	}

	/**
	 * save user sub categories
	 */
	public void saveUserCategory(List<NewsDBItem> userList) {
		// Clearing first makes the save a full replacement, so items left out of userList are
		// dropped.
		deleteAllChannel();
		for (int i = 0; i < userList.size(); i++) {
			// Every element must be a NewsSubCategoryItem, or the cast throws ClassCastException.
			NewsSubCategoryItem subItem = (NewsSubCategoryItem) userList.get(i);
			// Order follows list position, so the third item gets orderId 2 whatever it held
			// before.
			subItem.setOrderId(i);
			subItem.setSelected(1);
			newsSubCategoryDao.addCache(subItem);
		}

	}

	@Override
	public void initDefaultSource() {
		Log.d("deleteAll", "deleteAll");
		deleteAllChannel();
		NewsPortal portal = NewsFactory.getInstance().getPortal(sourceId);
		List<? extends NewsClassify> subCategories = portal.getNewsClassifies();
		// Sub-categories are the run of entries right after the category's own index. With
		// categoryId 2, entries 3 and 4 flagged as sub-categories and entry 5 not, items are added
		// for 3 and 4 and the loop stops at 5.
		for (int i = categoryId + 1; i < subCategories.size(); i++) {
			NewsClassify subCategory = subCategories.get(i);
			if (!subCategory.isSubCategories())
				break;
			defaultUserCategory.add(new NewsSubCategoryItem(sourceId, subCategory
					.getTitle(), i, categoryId, subCategory.getId(), 1));
		}
		// saveUserCategory overwrites each orderId with the item's list position and sets selected
		// to 1.
		saveUserCategory(defaultUserCategory);
	}
	
	@Override
	public void onUpgrade(SQLHelper sqlHelper) {
		List<NewsDBItem> _defaultUserCategory = new ArrayList<NewsDBItem>();
		List<NewsDBItem> addNewsList = new ArrayList<NewsDBItem>();
		List<NewsDBItem> removeNewsList = new ArrayList<NewsDBItem>();
		NewsPortal portal = NewsFactory.getInstance().getPortal(sourceId);
		List<? extends NewsClassify> subCategories = portal.getNewsClassifies();
		// Builds the current list the same way initDefaultSource does. addNewsList starts with the
		// same items and loses each one that is found in the database.
		for (int i = categoryId + 1; i < subCategories.size(); i++) {
			NewsClassify subCategory = subCategories.get(i);
			if (!subCategory.isSubCategories())
				break;
			NewsSubCategoryItem subCat = new NewsSubCategoryItem(sourceId, subCategory
					.getTitle(), i, categoryId, subCategory.getId(), 1);
			_defaultUserCategory.add(subCat);
			addNewsList.add(subCat);
		}
		NewsDBManage dbManage = getManage(sqlHelper);
		List<Map<String, String>> list = newsSubCategoryDao.listCache(
				"id= ? AND categoryid= ?",
				new String[] { sourceId.toString(), categoryId.toString() });
		List<NewsDBItem> sourceList = new ArrayList<NewsDBItem>();
		int count = 0;
		if (list != null && !list.isEmpty()) {
			count = list.size();
			for (int i = 0; i < count; i++) {
				boolean enableAdd = false;
				for (int j = 0; j < _defaultUserCategory.size(); j++) {
					NewsSubCategoryItem subCat = (NewsSubCategoryItem) _defaultUserCategory.get(j);
					// A stored row matches only when both its subcategoryid and its name equal a
					// current entry, so a renamed sub-category is deleted and then added again.
					if (subCat.getSubcategoryId().equals(Integer.valueOf(list.get(i).get(
							"subcategoryid")))
							&& subCat.getName().equals(list.get(i).get("name"))) {
						addNewsList.remove(_defaultUserCategory.get(j));
						enableAdd = true;
					}
				}
				if (!enableAdd) {
					NewsSubCategoryItem navigate = new NewsSubCategoryItem();
					navigate.setId(Integer.valueOf(list.get(i).get("id")));
					navigate.setCategoryId(Integer.valueOf(list.get(i).get(
							"categoryid")));
					navigate.setSubcategoryId(Integer.valueOf(list.get(i).get(
							"subcategoryid")));
					navigate.setName(list.get(i).get("name"));
					navigate.setOrderId(Integer.valueOf(list.get(i).get("orderId")));
					navigate.setSelected(Integer.valueOf(list.get(i)
							.get("selected")));
					removeNewsList.add(navigate);
					Log.d("Remove sub category ", navigate.getName());
				}
			}
		}

		if (addNewsList.size() > 0) {
			for (NewsDBItem newsItem : addNewsList) {
				Log.d("Add sub category ", newsItem.getName());
			}
		}
		delteExtraCategory(removeNewsList);
		// save user
		for (int i = 0; i < addNewsList.size(); i++) {
			NewsSubCategoryItem subItem = (NewsSubCategoryItem) addNewsList
					.get(i);
			// New rows go after every row read earlier, including deleted ones. With 4 stored
			// rows, one of them removed and two new entries, the new rows get orderIds 4 and 5.
			subItem.setOrderId(count + i);
			subItem.setSelected(1);
			newsSubCategoryDao.addCache(subItem);
		}
	}

	private void delteExtraCategory(List<NewsDBItem> otherList) {
		for (int i = 0; i < otherList.size(); i++) {
			NewsSubCategoryItem subItem = (NewsSubCategoryItem) otherList.get(i);
			// Rows are matched on source id and subcategoryid; categoryid is not part of this
			// filter.
			newsSubCategoryDao.deleteCache("id= ? AND subcategoryid= ?",
					new String[] { sourceId.toString(), subItem.getSubcategoryId().toString() });
		}
	}

}
