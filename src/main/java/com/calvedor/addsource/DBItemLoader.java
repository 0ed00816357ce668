/*
 * Loads a list of items off the main thread by calling getUserItems on the manager given at
 * construction. Any ids or filters the manager uses must be set before loading starts.
 */
package com.calvedor.addsource;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.calvedor.addsource.bean.NewsDBItem;
import com.calvedor.addsource.bean.NewsDBManage;

import java.util.List;

public class DBItemLoader extends AsyncTaskLoader<List<NewsDBItem>>
{
	private NewsDBManage manager;
	public DBItemLoader(Context context, NewsDBManage manager) {
		super(context);
		
		this.manager = manager;
	}

	@Override  
	protected void onStartLoading() {  
	        forceLoad();
	}
	
	@Override
	public List<NewsDBItem> loadInBackground() {
 
		List<NewsDBItem> userItemlist = manager.getUserItems();
		
		return userItemlist;
	}
}
