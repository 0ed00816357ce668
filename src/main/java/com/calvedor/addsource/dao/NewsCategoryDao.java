/*
 * Stores each source's categories in the category table through the shared queries, one row per
 * category, with its order and its flags.
 */
package com.calvedor.addsource.dao;

import android.content.ContentValues;
import android.content.Context;

import com.calvedor.addsource.bean.NewsCategoryItem;

/**
 * The user's categories of each source; id is the source's id.
 */
public class NewsCategoryDao extends DBItemDao implements CategoryDaoInface {
	public static final String TABLE = "category";

	public NewsCategoryDao(Context context) {
		super(context, TABLE);
	}

	public static String createTable() {
		// _id is the row's own key, while id repeats for every category of the same source;
		// orderId is the column that listCache sorts by.
		return "CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, categoryid INTEGER, name TEXT, orderId INTEGER, hassubcategory INTEGER, selected INTEGER)";
	}

	@Override
	public boolean addCache(NewsCategoryItem item) {
		ContentValues values = new ContentValues();
		values.put("id", item.getId());
		values.put("categoryid", item.getCategoryId());
		values.put("name", item.getName());
		values.put("orderId", item.getOrderId());
		values.put("hassubcategory", item.getHasSubCategory());
		values.put("selected", item.getSelected());
		// False when SQLite rejects the row.
		return insert(values);
	}
}
