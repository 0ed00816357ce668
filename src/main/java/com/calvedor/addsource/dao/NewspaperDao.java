/*
 * Stores every known source in the newspaper table, one row each, with its order and whether the
 * user picked it.
 */
package com.calvedor.addsource.dao;

import android.content.ContentValues;
import android.content.Context;

import com.calvedor.addsource.bean.NewspaperItem;

/**
 * The user's news sources: selected is 1 for the user's, 0 for the others.
 */
public class NewspaperDao extends DBItemDao implements NewspaperDaoInface {
	public static final String TABLE = "newspaper";

	public NewspaperDao(Context context) {
		super(context, TABLE);
	}

	public static String createTable() {
		// _id is the row key and is separate from the source's id; listCache returns the rows
		// sorted by orderId.
		return "CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, orderId INTEGER, selected INTEGER)";
	}

	@Override
	public boolean addCache(NewspaperItem item) {
		ContentValues values = new ContentValues();
		values.put("id", item.getId());
		values.put("name", item.getName());
		values.put("orderId", item.getOrderId());
		values.put("selected", item.getSelected());
		// False when the insert returns -1.
		return insert(values);
	}
}
