/*
 * Shows the names of the user's selected news sources in a list and opens the matching category
 * screen when one is tapped. A background loader reads the names through NewspaperManage and the
 * app's SQLHelper, and onStart forces it to run. onLoadFinished stores the names in newsNames,
 * sets the adapter and click listener on the UI thread, then destroys loader 0. A click looks up
 * the tapped name among NewsFactory's in-use portals and starts SubCategoryActivity or
 * CategoryActivity with that portal's source id. The divider colour follows the night-mode
 * preference.
 */
package com.calvedor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvitec.bean.NewsFactory;
import com.selvitec.bean.NewsPortal;
import com.calvedor.CategoryActivity;
import com.calvedor.R;
import com.calvedor.SubCategoryActivity;
import com.calvedor.adapter.NewsPortalAdapter;
import com.calvedor.addsource.bean.NewspaperManage;
import com.calvedor.addsource.db.SQLHelper;
import com.calvedor.app.AppApplication;

import java.util.List;

public class NewsPortalListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<String>>{

	private Boolean bNightMode;
	private ListView lstPortal;
	private List<String> newsNames;

	/**
	 * Loader that returns the selected source names; it does not override onStartLoading, so it
	 * only loads when forceLoad is called.
	 */
	private static class SelectedSourceLoader extends AsyncTaskLoader<List<String>>
	{
		public SelectedSourceLoader(final Context context)
		{
			super(context);
		}

		@Override
		public List<String> loadInBackground()
		{
			// Runs on a worker thread, so the database read through the shared helper stays off
			// the main thread.
			final SQLHelper sqlHelper = AppApplication.getApp().getSQLHelper();
			final NewspaperManage manage =
					(NewspaperManage)NewspaperManage.getManage(sqlHelper);
			return manage.getSelectedNewsNames();

		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_portal_lsit, container, false);
        lstPortal = (ListView) rootView.findViewById(android.R.id.list);
        return rootView;
    }

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bNightMode = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext())
				.getBoolean("com.calvedor.NIGHT_MODE", false);

		if(bNightMode)
		{
			lstPortal.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_night)));
			lstPortal.setDividerHeight(1);
		}
		else
		{
			lstPortal.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_day)));
			lstPortal.setDividerHeight(1);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Without forceLoad nothing would start the loader, because the default onStartLoading
		// does nothing. initLoader reuses loader 0 if it still exists.
		getActivity().getSupportLoaderManager().initLoader(0, null, this).forceLoad();
	}

	@Override
	public Loader<List<String>> onCreateLoader(final int id,
		final Bundle args) {

		// The application context keeps the loader from holding a reference to the activity.
		return new SelectedSourceLoader(getActivity().getApplicationContext());
	}

	@Override
	public void onLoadFinished(final Loader<List<String>> loader, final List<String> data) {
		// The click listener indexes newsNames by row position, so it must stay the same list the
		// adapter was built from.
		newsNames = data;
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				lstPortal.setAdapter(new NewsPortalAdapter(getActivity(), newsNames.toArray
						(new String[newsNames.size()])));

				lstPortal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// If no in-use portal matches the name, selectedPortal stays null and no
						// screen is opened.
						NewsPortal selectedPortal = null;
						Integer sourceId = 0;
						List<Integer> inusedPortals = NewsFactory.getInstance().getInUsedPortals(getActivity().getApplicationContext());
						// Find the in-use portal whose name matches the clicked entry
						for(Integer inuseId : inusedPortals)
						{
							// The loop does not break, so if two in-use portals share a name, the
							// last match wins.
							NewsPortal portal = NewsFactory.getInstance().getNewsPortals().get(inuseId);
							if(portal != null && portal.getPortalName().equals(newsNames.get(position))) {
								sourceId = portal.getSourcId();
								selectedPortal = portal;
							}
						}

						if(selectedPortal != null) {

							// A category type of 0 goes straight to SubCategoryActivity with
							// category id -1. Any other type opens CategoryActivity.
							if(selectedPortal.getCategoryType() == 0 ) {
								Intent intent = new Intent(getActivity().getApplicationContext(), SubCategoryActivity.class);
								intent.putExtra("com.calvedor.NEWS_SOURCE_ID", sourceId);
								intent.putExtra("categoryid", -1);
								startActivity(intent);
							}
							else
							{
								Intent intent = new Intent(getActivity().getApplicationContext(), CategoryActivity.class);
								intent.putExtra("com.calvedor.NEWS_SOURCE_ID", sourceId);
								startActivity(intent);
							}
						}
					}
				});
				// Because loader 0 is destroyed after delivery, the next onStart creates a fresh
				// loader, so the names are re-read every time the fragment starts.
				getActivity().getSupportLoaderManager().destroyLoader(0);
			}
		});



	}





	/**
	 * Nothing to release: the adapter already holds its own array copy of the names.
	 */
	@Override
	public void onLoaderReset(final Loader<List<String>> loader) {

	}


}
