/*
 * Stores sub-categories in the subcategory table, each row tied to its source by id and to its
 * category by categoryid.
 */
package com.calvedor.addsource.dao;

import android.content.ContentValues;
import android.content.Context;

import com.calvedor.addsource.bean.NewsSubCategoryItem;

/**
 * The user's sub-categories of each category; id is the source's id.
 */
public class NewsSubCategoryDao extends DBItemDao implements SubCategoryDaoInface {
	public static final String TABLE = "subcategory";

	public NewsSubCategoryDao(Context context) {
		super(context, TABLE);
	}

	public static String createTable() {
		// _id is the row key, while id and categoryid repeat across the sub-categories of one
		// category; orderId sets the order listCache returns them in.
		return "CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, categoryid INTEGER, subcategoryid INTEGER, name TEXT, orderId INTEGER, selected INTEGER)";
	}

	@Override
	public boolean addCache(NewsSubCategoryItem item) {
		ContentValues values = new ContentValues();
		values.put("id", item.getId());
		values.put("categoryid", item.getCategoryId());
		values.put("subcategoryid", item.getSubcategoryId());
		values.put("name", item.getName());
		values.put("orderId", item.getOrderId());
		values.put("selected", item.getSelected());
		// True only when the insert returns a row id rather than -1.
		return insert(values);
	}
}
