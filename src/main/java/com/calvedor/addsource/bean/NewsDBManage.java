/*
 * Contract for a source's category store: seed the defaults, read the user's saved items, and
 * reconcile after upgrades.
 */
package com.calvedor.addsource.bean;

import com.calvedor.addsource.db.SQLHelper;

import java.util.List;

public interface NewsDBManage {
	//初始化从数据库向App中初始化新闻分类，这个为一次性的
	public void initDefaultSource();
	
	//从数据库Source返回用户存在的
	public List<NewsDBItem> getUserItems();
	
	public void onUpgrade(SQLHelper sqHelper);
}
