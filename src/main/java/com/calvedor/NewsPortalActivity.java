package com.calvedor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.calvedor.addsource.AddSourceActivity;
import com.calvedor.fragment.FavoriteNewsListFragment;
import com.calvedor.fragment.NewsPortalListFragment;
import com.calvedor.fragment.SelectedNewsPortalListFragment;
import com.calvedor.fragment.SettingFragment;

/**
 * The main screen: the user's news sources, and from its menu the favourites, the portals in use,
 * the settings, the air quality and the sources editor.
 */
public class NewsPortalActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		if (sp.getBoolean("com.calvedor.NIGHT_MODE", false)) {
			setTheme(R.style.AppThemeDark);
		} else {
			setTheme(R.style.AppThemeLight);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		((TextView) findViewById(R.id.title)).setText(R.string.app_name);
		// A recreated screen (night mode switched) keeps the page it showed.
		if (savedInstanceState == null)
			show(new NewsPortalListFragment());
	}

	private void show(Fragment fragment) {
		// The sources' loader (id 0) is the activity's: it goes with the page that started it.
		getSupportLoaderManager().destroyLoader(0);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_news:
			show(new NewsPortalListFragment());
			return true;
		case R.id.action_favorites:
			show(new FavoriteNewsListFragment());
			return true;
		case R.id.action_portals:
			show(new SelectedNewsPortalListFragment());
			return true;
		case R.id.action_setting:
			show(new SettingFragment());
			return true;
		case R.id.action_psi:
			startActivity(new Intent(this, PsiActivity.class));
			return true;
		case R.id.action_sources:
			startActivity(new Intent(this, AddSourceActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
