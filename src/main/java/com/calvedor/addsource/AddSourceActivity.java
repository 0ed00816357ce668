/*
 * Lets the user choose and order news sources in two grids that are read from and written back to
 * the database through the shared manager. initData must run before initView, which builds each
 * grid's adapter from the loaded lists. A tap moves an item between the two adapters, and leaving
 * the screen, by Back or by the toolbar arrow, writes both adapters' lists back.
 */
package com.calvedor.addsource;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import com.calvedor.R;
import com.calvedor.addsource.adapter.DragAdapter;
import com.calvedor.addsource.bean.NewsDBItem;
import com.calvedor.addsource.bean.NewspaperManage;
import com.calvedor.addsource.view.DragGrid;
import com.calvedor.app.AppApplication;

import java.util.List;

/**
 * The user's news sources above the other sources. A tap on a user source's cross moves it to the
 * others, a tap on another source moves it back; Back saves both lists.
 */
public class AddSourceActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	/**
	 * Set before initView, which hands it to the user grid's adapter; only that adapter gets the
	 * editing mode.
	 */
	protected boolean isEditting = false;
	protected DragAdapter userAdapter;
	DragAdapter otherAdapter;
	private DragGrid userGridView;
	private DragGrid otherGridView;
	private List<NewsDBItem> userSourceList;
	private List<NewsDBItem> otherSourceList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		if (sp.getBoolean("com.calvedor.NIGHT_MODE", false)) {
			setTheme(R.style.AppThemeDark);
		} else {
			setTheme(R.style.AppThemeLight);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_activity);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The arrow goes through onBackPressed, so it saves the sources just as Back
					// does.
					onBackPressed();
				}
			});
		}
		isEditting = true;
		initData();
		initView();
	}

	protected void initData() {
		NewspaperManage manage = (NewspaperManage) NewspaperManage.getManage(AppApplication.getApp().getSQLHelper());
		userSourceList = manage.getUserItems();
		otherSourceList = manage.getOtherSource();
	}

	protected void initView() {
		userGridView = (DragGrid) findViewById(R.id.userGridView);
		otherGridView = (DragGrid) findViewById(R.id.otherGridView);
		userAdapter = new DragAdapter(this, userSourceList);
		userAdapter.setEditing(isEditting);
		otherAdapter = new DragAdapter(this, otherSourceList);
		userGridView.setAdapter(userAdapter);
		otherGridView.setAdapter(otherAdapter);
		userGridView.setOnItemClickListener(this);
		otherGridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == userGridView) {
			// In the user grid only a tap on the cross moves an item; a tap anywhere else does
			// nothing here.
			if (userAdapter.isCrossClicked()) {
				// The item is read and added to the other grid before the removal calls, while
				// position still points at it.
				otherAdapter.addItem(userAdapter.getItem(position));
				userAdapter.setRemove(position);
				userAdapter.remove();
			}
		} else {
			// In the other grid any tap moves the item into the user's grid.
			userAdapter.addItem(otherAdapter.getItem(position));
			otherAdapter.setRemove(position);
			otherAdapter.remove();
		}
	}

	/**
	 * Replaces the stored sources with the user's, in the grid's order, and the others.
	 */
	protected void saveChannel() {
		NewspaperManage manage = (NewspaperManage) NewspaperManage.getManage(AppApplication.getApp().getSQLHelper());
		// Clearing first makes the two saves replace the stored sources rather than add to them.
		manage.deleteAllChannel();
		manage.saveUserSource(userAdapter.getItemLst());
		manage.saveOtherSource(otherAdapter.getItemLst());
	}

	@Override
	public void onBackPressed() {
		// Saving before super.onBackPressed writes the lists while the screen is still open.
		saveChannel();
		super.onBackPressed();
	}
}
