/*
 * Lists the saved favourite articles from NewsFactory with a NewsArrayAdapter, passing true as its
 * third argument. The layout's top progress bar is hidden because the list is ready as soon as the
 * view exists.
 */
package com.calvedor.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.selvitec.bean.NewsEntity;
import com.selvitec.bean.NewsFactory;
import com.calvedor.R;
import com.calvedor.adapter.NewsArrayAdapter;

import java.util.ArrayList;

public class FavoriteNewsListFragment extends ListFragment {

    private ArrayList<NewsEntity> favoriteNews;
    ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_news_lsit, container, false);
        ProgressBar progressBar = (ProgressBar) rootView
                .findViewById(R.id.top_progress);
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);

        list = (ListView)rootView.findViewById(android.R.id.list);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is fetched only once per fragment instance; a recreated view reuses it.
        if (favoriteNews == null) {

            favoriteNews = NewsFactory.getInstance().getFavariteNewsList(getActivity().getApplicationContext());

            if (isAdded()) {
                NewsArrayAdapter adapter = new NewsArrayAdapter(getActivity(), favoriteNews,true);
                setListAdapter(adapter);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only fetches when no list is held yet; otherwise it builds a new adapter over the list it
     * already has.
     */
    public void refresh() {
        if (favoriteNews == null) {
            favoriteNews = NewsFactory.getInstance().getFavariteNewsList(getActivity().getApplicationContext());
        }
        if (isAdded()) {
            NewsArrayAdapter adapter = new NewsArrayAdapter(getActivity(), favoriteNews, true);
            setListAdapter(adapter);
        }
    }
}
