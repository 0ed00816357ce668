/*
 * Lists every portal name from NewsFactory's full list and toggles a portal's selection when its
 * row is tapped. onViewCreated sets the divider colour from the night-mode preference, fills a
 * SelectPortalAdapter with the names and installs a click listener. The listener walks
 * NewsFactory's portal collection, calls togglePortal for each portal whose name matches the
 * tapped row and asks the adapter to redraw.
 */
package com.calvedor.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvitec.bean.NewsFactory;
import com.selvitec.bean.NewsPortal;
import com.calvedor.R;
import com.calvedor.adapter.SelectPortalAdapter;

import java.util.List;

public class SelectedNewsPortalListFragment extends ListFragment{

	ListView list;
	private Boolean bNightMode;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_portal_lsit, container, false);
        list = (ListView) rootView.findViewById(android.R.id.list);
        return rootView;
    }
 
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bNightMode = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext())
				.getBoolean("com.calvedor.NIGHT_MODE", false);

		if(bNightMode)
		{
			list.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_night)));
			list.setDividerHeight(1);
		}
		else
		{
			list.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_day)));
			list.setDividerHeight(1);
		}

		// The names are captured once here; the click position indexes this same list, so its
		// order must match the adapter's array.
		List<String> newsNames = NewsFactory.getInstance().getFullListNames();
		final SelectPortalAdapter portalAdapter = new SelectPortalAdapter(getActivity(), newsNames.toArray
				(new String[newsNames.size()]));
		list.setAdapter(portalAdapter);
		final List<String> finalNewsNames = newsNames;
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggle every portal whose name matches the clicked entry
				for(int i = 0; i < NewsFactory.getInstance().getNewsPortals().size(); i++)
				{
					// Iterates by index with keyAt, then fetches by key, because the portal
					// collection is keyed by id rather than by position.
					int key = NewsFactory.getInstance().getNewsPortals().keyAt(i);
					NewsPortal portal = NewsFactory.getInstance().getNewsPortals().get(key);
					if(portal.getPortalName().equals(finalNewsNames.get(position)))
					{
						NewsFactory.getInstance().togglePortal(getActivity().getApplicationContext(), portal.getSourcId());
						portalAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * Only defers to the superclass; all setup happens in onViewCreated.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

}
