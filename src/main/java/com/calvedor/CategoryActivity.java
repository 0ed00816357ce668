/*
 * Shows a themed toolbar screen titled with one news portal's name. The portal index comes from
 * the launching intent and is looked up in the NewsFactory singleton's portal list. The stored
 * night-mode preference chooses the activity theme, the title text color and the toolbar
 * background.
 */
package com.calvedor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.selvitec.bean.NewsFactory;

public class CategoryActivity extends AppCompatActivity {
	/**
	 * Index into NewsFactory's portal list, read from the "com.calvedor.NEWS_SOURCE_ID" extra; it
	 * is 0 when the extra is absent.
	 */
	private int sourceId;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// The theme is chosen before super.onCreate and setContentView, so the inflated views pick
		// up the light or dark style.
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final Boolean bNightMode = mPrefs.getBoolean("com.calvedor.NIGHT_MODE", false);
		if (bNightMode)
		{
			setTheme(R.style.AppThemeDark);
		} else {
			setTheme(R.style.AppThemeLight);
		}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        
        // The toolbar's up arrow is routed to onBackPressed, so it acts like the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
	   
	    Intent intent = getIntent();
        sourceId = intent.getIntExtra("com.calvedor.NEWS_SOURCE_ID", 0);
        
        TextView title = (TextView) findViewById(R.id.title);
        // The portal name and colors are applied only when the layout has a title view.
        if (title != null)
        {
        	title.setText(NewsFactory.getInstance().getNewsPortals().get(sourceId).getPortalName());
        	if (bNightMode)
        	{
        		title.setTextColor(getResources().getColor(R.color.default_text_night));
        		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_titlebar_night));
        	} else {
        		title.setTextColor(getResources().getColor(R.color.white));
        		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_titlebar));
        	}
        }
	}
}
