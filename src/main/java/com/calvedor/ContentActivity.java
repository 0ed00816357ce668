/*
 * Displays one news item, passed as a serialized NewsEntity extra, inside a ContentFragment
 * declared in the layout. It also offers an optional ad banner, a font-size dialog, a favorite
 * toggle, and share and open-in-browser menu actions. onCreate reads night mode, makes sure the
 * shared disk cache exists, picks the ad or no-ad layout, marks the item read and writes it back
 * into its category with replaceNews. Font size is stored as a JSON-encoded integer from -1
 * (small) to 2 (largest), after which the fragment is asked to re-render. A favorite change
 * updates both the passed copy and, when found, the category's own copy.
 */
package com.calvedor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.selvitec.bean.DiskCacheUtil;
import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsEntity;
import com.selvitec.bean.NewsFactory;
import com.calvedor.fragment.ContentFragment;

import java.util.List;

public class ContentActivity extends AppCompatActivity {
    private static final String LOG_TAG = "GCM";
	/**
	 * Set only when the ad layout is used; it stays null otherwise and is handed to the fragment
	 * either way.
	 */
	private AdView mAdView;
	private Dialog dialogFontSize;
	/**
	 * Lives inside the dialog's inflated layout, not the activity's view tree.
	 */
	private RadioGroup fontSizeRadios;
	/**
	 * The item as deserialized from the intent, a separate object from the entry held in the
	 * category's list.
	 */
	private NewsEntity curNews;
	/**
	 * The category list entry at position curNews.getId(). It is set only for launches that are
	 * neither external nor from favorites, and only when that index is in range. When it is null,
	 * favorite toggles skip writing back to the category.
	 */
	private NewsEntity originalNews;
	
	private ContentFragment fragment;
	private SharedPreferences mPrefs;
	/**
	 * Shared editor reused by the font-size listener; commit writes synchronously.
	 */
	private SharedPreferences.Editor prefsEditor;
	private Gson gson;
	private Toolbar toolbar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	prefsEditor = mPrefs.edit();
    	gson = new Gson();
    	
    	final Boolean bNightMode = mPrefs.getBoolean("com.calvedor.NIGHT_MODE", false);
    	if (bNightMode)
		{
			setTheme(R.style.AppThemeDark);
		} else {
			setTheme(R.style.AppThemeLight);
		}
        super.onCreate(savedInstanceState);
        
        // The cache is created only when none exists, so later launches reuse the one held by the
        // DiskCacheUtil singleton.
        if (DiskCacheUtil.getCacheUtil().getDiskCache() == null)
		{
			DiskCacheUtil.getCacheUtil().createDiskCache(getApplicationContext());
		}
        
        String hideAdmob = getString(R.string.hide_admob);
        // The resource is compared case-sensitively with "True"; any other value, such as "true",
        // leaves ads on for non-premium users.
        boolean isAdHidden = hideAdmob.equals("True");
        if (!NewsFactory.getInstance().getPremium(this) && !isAdHidden)
        {
        	setContentView(R.layout.activity_content);
        	mAdView = (AdView) findViewById(R.id.adView);
            AdRequest.Builder builder = new AdRequest.Builder();
            // On API 23 and later, location is attached to the ad request only when a location
            // permission is already granted at runtime. Older releases read it directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) // marshmallow need explicit permission request
    		{
        		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED
        			|| ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED )
        		{
        			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    // Only the network provider's last known fix is used; no new fix is requested.
                    Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    builder.setLocation(lastKnownLocation);
        		}
            } else {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                builder.setLocation(lastKnownLocation);
            }
            AdRequest adRequest = builder.build();
            mAdView.loadAd(adRequest);
        } else {
        	setContentView(R.layout.activity_content_no_ads);
        }
        
        Intent intent = getIntent();
        // The caller must supply this extra, because curNews is dereferenced below without a null
        // check.
        curNews = (NewsEntity)intent.getSerializableExtra("com.calvedor.NEWS_ENTITY");
        
        // Defaults to true, so a launch without this flag is treated as external: no list lookup
        // is done and the favorite button is hidden.
        boolean isExternal = intent.getBooleanExtra("com.calvedor.EXTERNAL_LINK", true);
        boolean isFavor = intent.getBooleanExtra("Favorite_news", false);
        
        // The category is found through the item's source id and then its category id. It is
        // declared final so the favorite listener can write back into it.
        final NewsClassify curClassify = NewsFactory.getInstance().getPortal(curNews.getNewsSourceId()).getNewsClassifies()
				.get(curNews.getNewsCategoryId());
        curNews.setReadStatus(true);
        
        if (!isExternal && !isFavor)
        {
        	List<NewsEntity> newsList = curClassify.getNewsList(getApplicationContext());
            // The item's id doubles as its position in the category list. For example, an id of 5
            // against a list of 3 entries leaves originalNews null.
            if (curNews.getId() < newsList.size())
            {
            	originalNews = newsList.get(curNews.getId());
            	originalNews.setReadStatus(true);
            }
        }
        
        // mark the news as read
        curClassify.replaceNews(getApplicationContext(), curNews);
        String strTitle = curClassify.getTitle();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        
        // The fragment comes from whichever layout was set above, so it exists only after
        // setContentView.
        fragment = (ContentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        fragment.setAdView(mAdView);
        
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (fragment != null)
                {
                	// The fragment's running load task is cancelled, interrupting it if needed,
                	// before the activity leaves.
                	final AsyncTask<Void, Integer, Void> asyncLoad = fragment.asyncLoad;
                	if (asyncLoad != null)
                	{
                		asyncLoad.cancel(true);
                	}
                }
                onBackPressed();
            }
        });
        
        if (bNightMode)
		{
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_titlebar_night));
		} else {
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_titlebar));
		}
        
        // setup for pop up dialog to adjust font size
        LayoutInflater inflater = this.getLayoutInflater();
        View layout = inflater.inflate(R.layout.popup_font_size, null);
        
        // Above ICE_CREAM_SANDWICH, the dialog follows night mode through the Holo dark or light
        // theme; older releases get the builder's default theme.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
        	if (bNightMode)
            {
            	dialogFontSize = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK)
				.setTitle(R.string.font_size_setting)
				.setView(layout)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					// The OK handler is empty because each radio change is already saved, so OK
					// only dismisses the dialog.
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				})
				.create();
            } else {
            	dialogFontSize = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(R.string.font_size_setting)
				.setView(layout)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				})
				.create();
            }
        } else {
        	 dialogFontSize = new AlertDialog.Builder(this)
 			.setTitle(R.string.font_size_setting)
 			.setView(layout)
 			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
 				@Override
 				public void onClick(DialogInterface dialogInterface, int i) {
 				}
 			})
 			.create();
        }
        
        fontSizeRadios = (RadioGroup)layout.findViewById(R.id.radioGroup_fontSize);
        fontSizeRadios.setOnCheckedChangeListener(new OnCheckedChangeListenerImpl());

        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(strTitle);

        final ImageButton fontSize = (ImageButton) findViewById(R.id.btn_font_size);
        if (bNightMode)
		{
			fontSize.setImageResource(R.drawable.font_size_night);
		} else {
			fontSize.setImageResource(R.drawable.font_size);
		}
        fontSize.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// reflect the current setting
            	String getJson = mPrefs.getString("com.calvedor.FONT_SIZE", "0");
            	// The stored text is a JSON integer. For example, "1" parses to 1 and selects
            	// large; the default "0", or any value outside -1 to 2, selects normal.
            	int fontSize = gson.fromJson(getJson, Integer.class);
            	// Calling check with a different id fires OnCheckedChangeListenerImpl, which
            	// re-saves the same value and refreshes the fragment.
            	if (fontSize == -1)
            	{
            		fontSizeRadios.check(R.id.font_size_small);
            	} else if (fontSize == 1) {
            		fontSizeRadios.check(R.id.font_size_large);
            	} else if (fontSize == 2) {
            		fontSizeRadios.check(R.id.font_size_largest);
            	} else {
            		fontSizeRadios.check(R.id.font_size_normal);
            	}
            	
            	dialogFontSize.show();
            }
        });

        final CheckBox favor_btn = (CheckBox) findViewById(R.id.favorite_btn);
        // The favorite toggle appears only for items opened from a category list, not for external
        // links or the favorites screen.
        if (!isFavor && !isExternal)
        {
        	favor_btn.setVisibility(View.VISIBLE);
        	// The listener is removed before setChecked, so restoring the saved state does not add
        	// or remove a favorite.
        	favor_btn.setOnCheckedChangeListener(null);
        	// The checked state comes from the favorites store, not from the flag carried in the
        	// intent's copy.
        	NewsEntity favorNews = NewsFactory.getInstance().getFavoriteNews(getApplicationContext(), curNews);
            if (favorNews != null && favorNews.getFavoriteStatus())
            {
            	favor_btn.setChecked(true);
            } else {
            	favor_btn.setChecked(false);
            }
            favor_btn.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            	@Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            		// Both copies are flagged first. The favorites store is then updated with
            		// curNews, and the category's copy is written back so its list reflects the
            		// new state.
            		if (isChecked)
    				{
    					curNews.setFavoriteStatus(true);
    					if (originalNews != null)
    					{
    						originalNews.setFavoriteStatus(true);
    					}
    					NewsFactory.getInstance().addFavoriteNews(getApplicationContext(), curNews);
    					if (originalNews != null)
    					{
        					curClassify.replaceNews(getApplicationContext(), originalNews);
        				}
    				} else {
    					curNews.setFavoriteStatus(false);
    					if (originalNews != null)
    					{
    						originalNews.setFavoriteStatus(false);
    					}
    					NewsFactory.getInstance().removeFavoriteNews(getApplicationContext(), curNews);
    					if (originalNews != null)
    					{
        					curClassify.replaceNews(getApplicationContext(), originalNews);
        				}
    				}
            	}
            });
        } else {
        	favor_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_content, menu);
        // The push menu item is inflated but always hidden on this screen.
        menu.findItem(R.id.push).setVisible(false);
        return true;
    }
   
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
    	boolean ret = true;
    	int id = item.getItemId();
        if (id == R.id.action_share) {
        	Intent sendIntent = new Intent();
        	sendIntent.setAction(Intent.ACTION_SEND);
        	boolean isPremium = NewsFactory.getInstance().getPremium(getApplicationContext());
			// Premium users share only the title and link; others also get an appended promotional
			// line with the app's store address.
			if (isPremium)
			{
				sendIntent.putExtra(Intent.EXTRA_TEXT, curNews.getTitle() + "\n" + curNews.getLink());
			} else {
				sendIntent.putExtra(Intent.EXTRA_TEXT, curNews.getTitle() + "\n" + curNews.getLink() + "\nRead more news at Singapore best news app:\n" + "https://play.google.com/store/apps/details?id=com.topnewssg");
			}
        	sendIntent.setType("text/plain");
        	startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_news_to)));
        } else if (id == R.id.open_browser) {
            Intent browser = new Intent(Intent.ACTION_VIEW);
        	browser.setData(Uri.parse(curNews.getLink()));
        	startActivity(browser);
        } else {
        	// Refresh reloads the fragment's content, and the item still goes to the superclass,
        	// whose result is returned.
        	if (id == R.id.action_refresh && fragment != null)
            {
            	fragment.freshContent();
            }
        	ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
    
    @Override
    public void onBackPressed()
    {
    	super.onBackPressed();
    	// When the screen was opened from a pushed news item, NewsPortalActivity is started with
    	// CLEAR_TOP and NEW_TASK after the usual back handling.
    	Boolean bPushNews = getIntent().getBooleanExtra("com.calvedor.PUSH_NEWS", false);
		if(bPushNews)
		{
			Intent intent = new Intent(this, NewsPortalActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    
 
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Maps the checked radio id to a font level from -1 to 2, saves it as a JSON string under
     * "com.calvedor.FONT_SIZE" and tells the fragment to redraw.
     */
    private class OnCheckedChangeListenerImpl implements RadioGroup.OnCheckedChangeListener
    {
    	@Override public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			int font_size = 0;
			switch(checkedId)
			{
			case R.id.font_size_small:
				font_size = -1;
				break;
			case R.id.font_size_normal:
				font_size = 0;
				break;
			case R.id.font_size_large:
				font_size = 1;
				break;
			case R.id.font_size_largest:
				font_size = 2;
				break;
			// An unknown id keeps the value 0, so it is saved as normal size.
			default:
				break;
			}
			String jsonSet = gson.toJson(font_size);
			prefsEditor.putString("com.calvedor.FONT_SIZE", jsonSet);
			// The commit finishes before onFontSizeChanged is called.
			prefsEditor.commit();
			
			fragment.onFontSizeChanged(false);
		}
    }
}
