/*
 * Declares the same cache operations for newspaper rows: where-clause list and single-row lookups
 * with bound arguments, insert from a bean, update, delete and a table clear.
 */
package com.calvedor.addsource.dao;

import android.content.ContentValues;

import com.calvedor.addsource.bean.NewspaperItem;

import java.util.List;
import java.util.Map;

public interface NewspaperDaoInface {

	public List<Map<String, String>> listCache(String where, String[] arg);

	public Map<String, String> viewCache(String where, String[] arg);

	public boolean addCache(NewspaperItem newspaperItem);

	public boolean updateCache(ContentValues values, String where, String[] arg);

	public boolean deleteCache(String where, String[] arg);

	public void clearFeedTable();
}
