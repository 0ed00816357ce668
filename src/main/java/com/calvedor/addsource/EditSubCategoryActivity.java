/*
 * Lets the user reorder the sub categories of one category within one news source in a drag grid.
 * The source and category ids come from the launching intent and are applied to the sub category
 * manager in onCreateLoader. DBItemLoader reads the items, which onLoadFinished wraps in a new
 * DragCategoryAdapter. The adapter's current order is saved through saveUserCategory on pause and
 * on back; taps on grid cells have no effect.
 */
package com.calvedor.addsource;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.calvedor.R;
import com.calvedor.addsource.adapter.DragCategoryAdapter;
import com.calvedor.addsource.bean.NewsDBItem;
import com.calvedor.addsource.bean.NewsDBManage;
import com.calvedor.addsource.bean.NewsSubCategoryManage;
import com.calvedor.addsource.view.DragGrid;
import com.calvedor.app.AppApplication;

import java.util.List;

public class EditSubCategoryActivity extends AppCompatActivity
        implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<List<NewsDBItem>>
{
    DragCategoryAdapter userAdapter;

    private DragGrid userGridView;
    boolean isMove = false;
    List<NewsDBItem> userCategoryList;
    private Integer sourceId;
    private Integer categoryId;

    private Button btnEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Boolean bNightMode = sp.getBoolean("com.calvedor.NIGHT_MODE", false);
        // The theme must be set before super.onCreate, hence the preference is read first; the
        // layout choice then follows the same flag.
        if (bNightMode) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppThemeLight);
        }
        super.onCreate(savedInstanceState);

        if (bNightMode) {
            setContentView(R.layout.subscribe_category_activity_night);
        } else {
            setContentView(R.layout.subscribe_category_activity);
        }

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar arrow goes through onBackPressed, so leaving by it also saves.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final TextView title = (TextView) findViewById(R.id.title);
        if (title != null) {
            title.setText("");
        }

        if (bNightMode) {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_titlebar_night));
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_titlebar));
        }

        // userGridView must be found before the loader can deliver results to onLoadFinished.
        initView();
        initData();
        // Reset button restores the default sub categories and reloads the grid
        final Button reset_btn = (Button) findViewById(R.id.btn_reset);
        if (reset_btn != null)
        {
            reset_btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NewsSubCategoryManage manage = (NewsSubCategoryManage) NewsSubCategoryManage
                            .getManage(AppApplication
                                    .getApp().getSQLHelper());
                    manage.initDefaultSource();
                    // Loader 0 is destroyed first, since initLoader would otherwise return the
                    // existing loader rather than create one that reads the reset defaults.
                    getSupportLoaderManager().destroyLoader(0);
                    getSupportLoaderManager().initLoader(0, null, EditSubCategoryActivity.this).forceLoad();
                }
            });
        }
    }

    private void initData()
    {
        sourceId = getIntent().getIntExtra("sourceId", 0);
        // Both ids default to 0 when the extra is missing; only the source id is logged.
        categoryId = getIntent().getIntExtra("categoryId", 0);
        Log.d("Source Id", sourceId.toString());
        getSupportLoaderManager().initLoader(0, null, this).forceLoad();
    }

    private void initView()
    {
        userGridView = (DragGrid) findViewById(R.id.userGridView);
    }

    /**
     * No menu items are added; returning true just accepts the empty menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    /**
     * The grid registers this listener, but a tap does nothing on this screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
    }

    private void saveChannel()
    {
        NewsSubCategoryManage manager = (NewsSubCategoryManage) NewsSubCategoryManage.getManage(AppApplication.getApp()
                .getSQLHelper());
        // No save happens until a load has produced userAdapter, so leaving early keeps the stored
        // order untouched.
        if (manager != null && userAdapter != null) {
            manager.saveUserCategory(userAdapter.getItemLst());
        }
    }

    @Override
    public void onBackPressed()
    {
        saveChannel();
        super.onBackPressed();
    }

    @Override
    public void onPause()
    {
        // Saving on pause as well as on back keeps the order when the screen is left by other
        // means, such as the home key.
        saveChannel();
        super.onPause();
    }

    @Override
    public Loader<List<NewsDBItem>> onCreateLoader(int id, Bundle args)
    {
        // Both ids are set on the manager before DBItemLoader is built, since the loader's
        // getUserItems call runs against this same manager.
        NewsDBManage manage = NewsSubCategoryManage
                .getManage(AppApplication.getApp().getSQLHelper());
        ((NewsSubCategoryManage)manage).setSourceId(this.sourceId);
        ((NewsSubCategoryManage)manage).setCategoryId(this.categoryId);
        return new DBItemLoader(this, manage);
    }

    @Override
    public void onLoadFinished(Loader<List<NewsDBItem>> loader,
                               List<NewsDBItem> data)
    {
        this.userCategoryList = data;
        // Each load builds a fresh adapter over the delivered list and replaces the previous one,
        // so later saves use the newest data.
        userAdapter = new DragCategoryAdapter(this, userCategoryList);
        userGridView.setAdapter(userAdapter);

        userGridView.setOnItemClickListener(this);

        // The loader is destroyed once its data is delivered, so each reset or restart triggers a
        // new read.
        getSupportLoaderManager().destroyLoader(0);
    }

    @Override
    public void onLoaderReset(Loader<List<NewsDBItem>> loader)
    {
    }
}
