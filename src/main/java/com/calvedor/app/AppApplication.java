/*
 * Holds the running application in a static field and creates the single database helper on first
 * use.
 */
package com.calvedor.app;

import android.app.Application;

import com.calvedor.addsource.db.SQLHelper;

/**
 * The application: keeps the one database helper that the managers share.
 */
public class AppApplication extends Application {
	private static AppApplication mAppApplication;
	private SQLHelper sqlHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		// getApp returns null until this has run.
		mAppApplication = this;
	}

	public static AppApplication getApp() {
		return mAppApplication;
	}

	/**
	 * Synchronized so that two threads asking at the same time still get one helper.
	 */
	public synchronized SQLHelper getSQLHelper() {
		if (sqlHelper == null)
			sqlHelper = new SQLHelper(getApplicationContext());
		return sqlHelper;
	}
}
