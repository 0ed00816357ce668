/*
 * Shows the news categories of one source as a list and opens a sub-category screen when one is
 * tapped. onViewCreated picks the divider colour from the stored night-mode setting, reads the
 * source id from the host activity's intent and starts loader 0. onCreateLoader reads that id, so
 * it must be set before initLoader runs. onLoadFinished hands its work to a Handler, which fills
 * the list with category names, wires item clicks to the loaded items and then destroys the
 * loader.
 */
package com.calvedor.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvedor.R;
import com.calvedor.SubCategoryActivity;
import com.calvedor.adapter.NewsPortalAdapter;
import com.calvedor.addsource.DBItemLoader;
import com.calvedor.addsource.bean.NewsCategoryItem;
import com.calvedor.addsource.bean.NewsCategoryManage;
import com.calvedor.addsource.bean.NewsDBItem;
import com.calvedor.addsource.bean.NewsDBManage;
import com.calvedor.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表
 */
public class CategoryListFragment extends ListFragment implements
        LoaderManager.LoaderCallbacks<List<NewsDBItem>>
{
    
    /**
     * 页面显示列表
     */
    private ListView lstCategory;

    private int sourceId;
    
    private Boolean bNightMode;

    private List<NewsDBItem> userCategoryList;
    private List<String> categoryNames;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        
        View rootView = inflater.inflate(R.layout.fragment_news_portal_lsit,
                container, false);
        lstCategory = (ListView) rootView.findViewById(android.R.id.list);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        bNightMode = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).
                getBoolean("com.calvedor.NIGHT_MODE",false);
        // Both branches set a one-pixel divider; only the colour resource differs between night
        // and day mode.
        if (bNightMode)
        {
            lstCategory.setDivider(new ColorDrawable(getResources().getColor(
                    R.color.divider_night)));
            lstCategory.setDividerHeight(1);
        } else
        {
            lstCategory.setDivider(new ColorDrawable(getResources().getColor(
                    R.color.divider_day)));
            lstCategory.setDividerHeight(1);
        }
        // Falls back to 0 when the launching intent carries no source id.
        sourceId = getActivity().getIntent().getIntExtra(
                "com.calvedor.NEWS_SOURCE_ID", 0);
        // forceLoad starts a load right away, so the list is filled each time the view is created.
        getActivity().getSupportLoaderManager()
                .initLoader(0, null, CategoryListFragment.this).forceLoad();
        
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
    }



    @Override
    public Loader<List<NewsDBItem>> onCreateLoader(int id, Bundle args)
    {
        // The manager is cast to NewsCategoryManage so the category query can be limited to the
        // current sourceId.
        NewsDBManage manage = NewsCategoryManage.getManage(AppApplication
                .getApp().getSQLHelper());
        ((NewsCategoryManage) manage).setSourceId(sourceId);
        return new DBItemLoader(getActivity(), manage);
    }
    
    @Override
    public void onLoadFinished(Loader<List<NewsDBItem>> loader,
            final List<NewsDBItem> data)
    {
        // The body runs later, when the empty message is handled, not inside the loader callback
        // itself.
        new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // refresh the list adapter, set data
                categoryNames = new ArrayList<String>();
                // Names keep the order of data, so list position n shows data.get(n); an empty
                // result gives an empty list.
                for (int i = 0; i < data.size(); i++)
                {
                    categoryNames.add(data.get(i).getName());
                }
                lstCategory.setAdapter(new NewsPortalAdapter(CategoryListFragment.this.getActivity(), categoryNames.toArray(new String[categoryNames.size()])));
                lstCategory.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id)
                    {
                        // Uses the same position as an index into data, e.g. tapping the third row
                        // reads data.get(2), and assumes every loaded item is a NewsCategoryItem.
                        NewsCategoryItem category = (NewsCategoryItem) data.get(position);
                        if(null != category)
                        {
                            Intent intent = new Intent(getActivity().getApplicationContext(), 
                                    SubCategoryActivity.class);
                            intent.putExtra("com.calvedor.NEWS_SOURCE_ID", sourceId);
                            intent.putExtra("categoryid", category.getCategoryId());
                            startActivity(intent);
                        }
                    
                    }
                });
                // Dropping loader 0 means the next initLoader with id 0 creates a new loader and
                // runs a new query.
                getActivity().getSupportLoaderManager().destroyLoader(0);
            }
        }.sendEmptyMessage(0);
        
        
        
    }

    /**
     * Nothing is released here; the adapter built from the earlier data stays on the list.
     */
    @Override
    public void onLoaderReset(Loader<List<NewsDBItem>> loader)
    {
        
    }

    
}
