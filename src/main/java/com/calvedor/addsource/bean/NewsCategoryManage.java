/*
 * Keeps each news source's top-level categories in a cache table through NewsCategoryDao, behind
 * the singleton returned by getManage. setSourceId must come first, because every query and portal
 * lookup uses that source id. getUserItems returns the cached rows or, when none exist, seeds them
 * from the source's NewsPortal through initDefaultSource and saveUserCategory. onUpgrade
 * reconciles the cache with the portal's current list: it keeps matches, appends new categories
 * and deletes vanished ones together with their sub-category rows.
 */
package com.calvedor.addsource.bean;

import android.database.SQLException;
import android.util.Log;

import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsFactory;
import com.selvitec.bean.NewsPortal;
import com.calvedor.addsource.dao.NewsCategoryDao;
import com.calvedor.addsource.db.SQLHelper;
import com.calvedor.app.AppApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsCategoryManage implements NewsDBManage {
	public static NewsCategoryManage newsCategoryManage;
	public static List<NewsDBItem> defaultUserCategory;     //用于返回所有的用户频道
	public static List<NewsDBItem> defaultOtherSources;     //用于返回其他频道
	private NewsCategoryDao newsCategoryDao;

	private Integer sourceId;

	private boolean userExist = false;     //判断数据库中是否存在用户的信息
	
	/** 私有构造函数 */
	private NewsCategoryManage(SQLHelper sqHelper) throws SQLException {
		if (newsCategoryDao == null) {
			newsCategoryDao = new NewsCategoryDao(sqHelper.getContext());
			defaultUserCategory = new ArrayList<NewsDBItem>();
		}
	}
	/**单例模式获取NewsCategoryManage实例
	 * @throws SQLException */
	public static NewsDBManage getManage(SQLHelper sqHelper)
			throws SQLException {
		if (newsCategoryManage == null) {
			newsCategoryManage = new NewsCategoryManage(sqHelper);
		}
		return newsCategoryManage;
	}
	
	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
		// Starts a fresh defaultUserCategory so that defaults seeded for an earlier source are not
		// carried into this one.
		this.defaultUserCategory = new ArrayList<NewsDBItem>();
	}
	
	public void deleteAllChannel(){
		newsCategoryDao.deleteCache("id= ?", new String[]{sourceId.toString()});
	}
	
	@Override
	public List<NewsDBItem> getUserItems() {
		// The "id" column holds the source id, so this returns all of the source's categories; an
		// empty result means nothing is cached for it yet.
		List<Map<String, String>> list = newsCategoryDao.listCache("id= ?", new String[]{sourceId.toString()});		
		if (list == null || list.isEmpty()) {
			initDefaultSource();
			return this.defaultUserCategory;
		}else{
			userExist = true;
			int count = list.size();
			List<NewsDBItem> navigateList = new ArrayList<NewsDBItem>();
			NewsCategoryItem navigate;
			for (int i = 0; i < count; i++) {
				navigate = new NewsCategoryItem();
				// Each column arrives as a string and is parsed with Integer.valueOf, which throws
				// NumberFormatException on a missing or non-numeric value.
				navigate.setId(Integer.valueOf(list.get(i).get("id")));
				navigate.setCategoryId(Integer.valueOf(list.get(i).get("categoryid")));
				navigate.setName(list.get(i).get("name"));
				navigate.setOrderId(Integer.valueOf(list.get(i).get("orderId")));
				navigate.setHasSubCategory(Integer.valueOf(list.get(i).get("hassubcategory")));
				navigate.setSelected(Integer.valueOf(list.get(i).get("selected")));
				navigateList.add(navigate);
				
			}		
			return navigateList;
		}
		

	}
	

	@Override
	public void initDefaultSource() {
		
		NewsPortal aPortal = NewsFactory.getInstance().getPortal(sourceId);
		List<? extends NewsClassify> newsCategories = aPortal.getNewsClassifies();
		NewsClassify aCategory = null;
		
		//保存顶级分类, 跳过子分类
		for (int i = 0; i < newsCategories.size(); i++) {
			aCategory = newsCategories.get(i);
			if(aCategory.isSubCategories()) continue;
			
			//下一项是一个子分类, 自己就是某一类的父分类
			if((i < newsCategories.size() - 1) &&  (newsCategories.get(i+1).isSubCategories())){
				defaultUserCategory.add(new NewsCategoryItem(sourceId, aCategory.getTitle(), i, aCategory.getId(), 1, 1));
			}
			else{
				defaultUserCategory.add(new NewsCategoryItem(sourceId, aCategory.getTitle(), i, aCategory.getId(), 0, 1));
			}
		}

		saveUserCategory(defaultUserCategory);
		
	}
	
	/**
	 * Replaces rather than merges: all rows for the source are deleted, then the list is written
	 * back with orderId equal to each index and selected set to 1. Every element must be a
	 * NewsCategoryItem, or the cast throws.
	 */
	public void saveUserCategory(List<NewsDBItem> userList){
		//删除所有的栏目
		newsCategoryDao.deleteCache("id= ?", new String[]{sourceId.toString()});
		//添加栏目
		for (int i = 0; i < userList.size(); i++) {
			NewsCategoryItem aItem = (NewsCategoryItem)userList.get(i);
			aItem.setOrderId(i);
			aItem.setSelected(1);
			newsCategoryDao.addCache(aItem);
		}
	}
	
	@Override
	public void onUpgrade(SQLHelper sqHelper) {
		
		final List<NewsDBItem> newItems = new ArrayList<NewsDBItem>();
		final List<NewsDBItem> existItems = new ArrayList<NewsDBItem>();
		final List<NewsDBItem> removeItems = new ArrayList<NewsDBItem>();


		NewsPortal aPortal = NewsFactory.getInstance().getPortal(sourceId);
		List<? extends NewsClassify> newsCategories = aPortal.getNewsClassifies();
		NewsClassify aCategory = null;
		
		//收集顶级分类, 跳过子分类
		for (int i = 0; i < newsCategories.size(); i++) {
			aCategory = newsCategories.get(i);
			if(aCategory.isSubCategories()) continue;
			
			NewsCategoryItem aItem = null;
			//下一项是一个子分类, 自己就是某一类的父分类
			if((i < newsCategories.size() - 1) &&  (newsCategories.get(i+1).isSubCategories())){
				aItem = new NewsCategoryItem(sourceId, aCategory.getTitle(), i, aCategory.getId(), 1, 1);
			}
			else{
				aItem = new NewsCategoryItem(sourceId, aCategory.getTitle(), i, aCategory.getId(), 0, 1);
			}			
			// The same object goes into both lists, so removing it from newItems later leaves
			// existItems whole for matching the remaining cached rows.
			newItems.add(aItem);
			existItems.add(aItem);
			
			//更新该分类下的子分类
			
			NewsSubCategoryManage aNewsSubCategoryManage = (NewsSubCategoryManage) NewsSubCategoryManage.getManage(AppApplication.getApp().getSQLHelper());
			aNewsSubCategoryManage.setSourceId(sourceId);
			aNewsSubCategoryManage.setCategoryId(aItem.getCategoryId());
			aNewsSubCategoryManage.onUpgrade(sqHelper);
		}

		
		//newItems保存新的项, 如果已经存在于数据库中, 则不再添加
		getManage(sqHelper);
		List<Map<String, String>> list = newsCategoryDao.listCache("id= ?", new String[]{sourceId.toString()});	
		
		int currIndex = 0;
		if ((list != null) && !list.isEmpty()) {
			// New categories are numbered after all cached rows, including the ones about to be
			// removed: with 3 cached rows, one vanished and two new, the new rows get orderId 3
			// and 4.
			currIndex = list.size();
			for (int i = 0; i < list.size(); i++) {
				boolean isRemove = true;
				for (int j = 0; j < existItems.size(); j++) {
					//从newItems去掉
					NewsCategoryItem aNewsCategoryItem = (NewsCategoryItem)existItems.get(j);
					// A cached row is kept only when a current category matches both its
					// categoryid and its name, so a renamed category is removed and added again.
					if(aNewsCategoryItem.getCategoryId().equals(Integer.valueOf(list.get(i).get("categoryid"))) && aNewsCategoryItem.getName().equals(  list.get(i).get("name")))
					{
						newItems.remove(aNewsCategoryItem);
						isRemove = false;
					}
				}
				
				if(isRemove){
					//数据库中多余的分类
					NewsCategoryItem navigate = new NewsCategoryItem();
					navigate.setId(Integer.valueOf(list.get(i).get("id")));
					navigate.setCategoryId(Integer.valueOf(list.get(i).get("categoryid")));
					navigate.setName(list.get(i).get("name"));
					navigate.setOrderId(Integer.valueOf(list.get(i).get("orderId")));
					navigate.setHasSubCategory(Integer.valueOf(list.get(i).get("hassubcategory")));
					navigate.setSelected(Integer.valueOf(list.get(i).get("selected")));
					removeItems.add(navigate);
					
					Log.d("Remove category ", navigate.getName());
				}
			}		
		}
		
		if(newItems.size() > 0)
		{
			for (NewsDBItem newNewsItem : newItems) {
				Log.d("Add category ", newNewsItem.getName());
			}						
		}
		
		//删除被删除的, 添加新增的
		delteExtraCategory(removeItems);
		for (int i = 0; i < newItems.size(); i++) {
			NewsCategoryItem aItem = (NewsCategoryItem)newItems.get(i);
			aItem.setOrderId(currIndex + i);
			aItem.setSelected(1);
			newsCategoryDao.addCache(aItem);
		}
	}
	
	/*************************************************
	 * 删除所有多余的Navigate
	 */	
	private void delteExtraCategory(List<NewsDBItem> items) {
		for (int i = 0; i < items.size(); i++) {
			NewsCategoryItem aNewsCategoryItem = (NewsCategoryItem)items.get(i);
			// Only parents (hasSubCategory above 0) clear their sub-category rows through
			// deleteAllChannel before their own row is deleted.
			if(aNewsCategoryItem.getHasSubCategory()> 0)
			{
				NewsSubCategoryManage aNewsSubCategoryManage = (NewsSubCategoryManage) NewsSubCategoryManage.getManage(AppApplication.getApp().getSQLHelper());
				aNewsSubCategoryManage.setSourceId(sourceId);
				aNewsSubCategoryManage.setCategoryId(aNewsCategoryItem.getCategoryId());
				aNewsSubCategoryManage.deleteAllChannel();
				
			}
			//从数据库中删除该分类
			newsCategoryDao.deleteCache("id = ? AND categoryid = ?", new String[]{sourceId.toString(), String.valueOf(aNewsCategoryItem.getCategoryId())});
		}
	}	

}
