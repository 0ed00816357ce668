/*
 * Shows the air-quality page in the shared main layout, with a menu that opens the settings
 * screen. The theme comes from the night-mode preference each time the screen is created.
 */
package com.calvedor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.calvedor.fragment.PsiActivityFragment;

/**
 * The air quality screen; its settings return here.
 */
public class PsiActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The theme has to be set before super.onCreate and setContentView, since the views take
		// their colours from it when they are inflated.
		if (sp.getBoolean("com.calvedor.NIGHT_MODE", false)) {
			setTheme(R.style.AppThemeDark);
		} else {
			setTheme(R.style.AppThemeLight);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		((TextView) findViewById(R.id.title)).setText(R.string.psi_title);
		// On a recreated screen the fragment manager restores the page itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().replace(R.id.container, new PsiActivityFragment()).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_psi, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			Intent intent = new Intent(this, SettingsActivity.class);
			// The extra names this screen as the parent that the settings screen goes back to.
			intent.putExtra("com.calvedor.SETTING_PARENT_ACTIVITY", "PARENT_PSI");
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
