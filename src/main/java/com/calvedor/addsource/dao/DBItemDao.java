package com.calvedor.addsource.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvedor.addsource.db.SQLHelper;
import com.calvedor.app.AppApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The queries the three item tables share. Rows come back as column name to string value, in
 * orderId order. All tables go through the application's one helper, so its connection
 * serialises the writes of the screens and their background tasks.
 */
public abstract class DBItemDao {
	private final String table;

	protected DBItemDao(Context context, String table) {
		this.table = table;
	}

	private SQLHelper helper() {
		return AppApplication.getApp().getSQLHelper();
	}

	protected boolean insert(ContentValues values) {
		return helper().getWritableDatabase().insert(table, null, values) != -1;
	}

	public List<Map<String, String>> listCache(String where, String[] arg) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = helper().getReadableDatabase().query(table, null, where, arg, null, null, "orderId");
		try {
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public Map<String, String> viewCache(String where, String[] arg) {
		List<Map<String, String>> list = listCache(where, arg);
		return list.isEmpty() ? new HashMap<String, String>() : list.get(0);
	}

	public boolean updateCache(ContentValues values, String where, String[] arg) {
		return helper().getWritableDatabase().update(table, values, where, arg) > 0;
	}

	public boolean deleteCache(String where, String[] arg) {
		return helper().getWritableDatabase().delete(table, where, arg) > 0;
	}

	public void clearFeedTable() {
		SQLiteDatabase db = helper().getWritableDatabase();
		db.delete(table, null, null);
	}
}
