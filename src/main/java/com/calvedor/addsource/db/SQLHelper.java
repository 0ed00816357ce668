/*
 * Opens the app's SQLite database file and, when it is first created, runs the table creation
 * statements supplied by the newspaper, category and subcategory DAOs.
 */
package com.calvedor.addsource.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvedor.addsource.dao.NewsCategoryDao;
import com.calvedor.addsource.dao.NewsSubCategoryDao;
import com.calvedor.addsource.dao.NewspaperDao;

public class SQLHelper extends SQLiteOpenHelper {

	public final static String DB_NAME = "database.db";
	/**
	 * Raising this makes existing installs run onUpgrade once on the next open.
	 */
	public final static int VERSION = 3;
	private Context context;

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(NewspaperDao.createTable());
		
		db.execSQL(NewsCategoryDao.createTable());
		db.execSQL(NewsSubCategoryDao.createTable());
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading reruns the same creation statements; nothing is dropped or migrated here.
		onCreate(db);
	}

}
