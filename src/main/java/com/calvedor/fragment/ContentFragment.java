/*
 * Displays one news article either as text built from extracted HTML or as the live page in a
 * WebView. onCreateView reads the entity from the activity intent, hides the content views and
 * starts LoadNewsContent, unless the device is offline with nothing cached for the link, when only
 * the refresh button shows. The task reads a Document off the UI thread and hands results to the
 * UI thread through progress codes 0 and 1, then shows a scaled headline bitmap. Failures or empty
 * HTML set flgWebView and load the link instead. Text size follows a preference and is re-applied
 * after images load or the configuration changes.
 */
package com.calvedor.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.ActionMode;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.selvitec.bean.DiskCacheUtil;
import com.selvitec.bean.NewsContentParser;
import com.selvitec.bean.NewsEntity;
import com.selvitec.bean.NewsFactory;
import com.calvedor.BuildConfig;
import com.calvedor.ContentActivity;
import com.calvedor.R;
import com.calvedor.base.ITaskFinished;
import com.calvedor.tool.CustomLinkMovementMethod;
import com.calvedor.tool.URLImageParser;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.jsoup.nodes.Document;

/**
 * Shows one article either as parsed HTML in contentView or, as a fallback, as the live page in a
 * WebView. It expects the hosting activity's intent to carry the "com.calvedor.NEWS_ENTITY" extra,
 * and optionally "com.calvedor.WEBVIEW" to force the WebView path.
 */
public class ContentFragment extends Fragment implements ITaskFinished {

    /**
     * Filled from the default display in onCreateView and refreshed in onConfigurationChanged;
     * passed to URLImageParser and to the headline bitmap steps, and its widthPixels sets the
     * headline scale.
     */
    private DisplayMetrics metrics;
    private URLImageParser imageParser;
    private NewsContentParser contentParser;
    private NewsEntity newsEntity;
    private String portalUrl;

    private View mView;
    private ProgressBar mProgressBar;
    private WebView wv;
    private TextView tvTitle;
    private TextView txtPublishedTime;
    private TextView contentView;
    private Button btnOriginal;
    private ImageView refreshBtn;
    private ToastHandler mHandler;
    private AdView mAdView;

    private String title;
    private String publishedTime;
    private String htmlNews;
    private Spanned htmlSpannable;
    private Bitmap headlineBmp;
    /**
     * Copied from URLImageParser in updateHeight; only a value above zero triggers a re-measure of
     * contentView.
     */
    private int imgsHeight;

    /**
     * Starts from the "com.calvedor.WEBVIEW" intent extra and is switched on by the task after a
     * failure or empty HTML; it picks the WebView or text path in onProgressUpdate, onPostExecute,
     * onFontSizeChanged and onConfigurationChanged.
     */
    private boolean flgWebView;
    /**
     * The task currently running; freshContent replaces it and onPause cancels it.
     */
    public LoadNewsContent asyncLoad;

    /**
     * Static, so it is shared by every instance of this fragment; it runs the delayed height
     * update posted by updateTextViewHeight.
     */
    private static Handler handlerTimer = new Handler();
    private ActionMode mActionMode;
    SharedPreferences mPrefs;
    SharedPreferences.Editor prefsEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        mView = inflater.inflate(R.layout.fragment_content, container, false);

        if (isAdded()) {
            // The WebView extra defaults to false, so a caller that omits it gets the parsed-text
            // path first.
            flgWebView = getActivity().getIntent().getBooleanExtra("com.calvedor.WEBVIEW", false);
            newsEntity = (NewsEntity) getActivity().getIntent().getSerializableExtra("com.calvedor.NEWS_ENTITY");
            metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // The content parser and portal link are both chosen by the entity's source id, so the
            // entity extra must be present before this point.
            contentParser = NewsFactory.getInstance().getContentParser(newsEntity.getNewsSourceId());
            portalUrl = NewsFactory.getInstance().getPortal(newsEntity.getNewsSourceId()).getPortalLink();

            mProgressBar = (ProgressBar)mView.findViewById(R.id.progress_bar);
            mProgressBar.setVisibility(View.VISIBLE);

            wv = (WebView) mView.findViewById(R.id.webPage);
            wv.setVisibility(View.GONE);
            tvTitle = (TextView)mView.findViewById(R.id.news_title);
            tvTitle.setVisibility(View.GONE);
            txtPublishedTime = (TextView)mView.findViewById(R.id.publish_time);
            txtPublishedTime.setVisibility(View.GONE);
            contentView = (TextView)mView.findViewById(R.id.news_content);
            contentView.setVisibility(View.GONE);
            // The same 1.3 spacing multiplier is set on the measuring TextView in updateHeight, so
            // the measured height matches this view.
            contentView.setLineSpacing(0, 1.3f);
            btnOriginal = (Button)mView.findViewById(R.id.btnOriginal);
            btnOriginal.setVisibility(View.GONE);
            refreshBtn = (ImageView)mView.findViewById(R.id.refresh_btn);
            // Tapping refresh reruns the load, but freshContent only acts while a network is
            // available.
            refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    freshContent();
                }
            });

                    // Night mode only changes the background of the "open original" button here;
                    // the headline image is dimmed separately in onPostExecute.
                    boolean bNightMode = mPrefs.getBoolean("com.calvedor.NIGHT_MODE",false);
                    if(bNightMode){
                        btnOriginal.setBackgroundResource(R.drawable.round_button_night);
                    }else {
                        btnOriginal.setBackgroundResource(R.drawable.round_button);
                    }

            if (isAdded()) {
                mHandler = new ToastHandler( getActivity() );
            }

            // Initialization
            title = null;
            publishedTime = null;
            htmlNews=null;
            headlineBmp=null;

            // Offline, the load is still started when getStringFromDiskCache has an entry for the
            // link; with no entry the progress bar is swapped for the refresh button and no task
            // runs.
            if (!NewsFactory.getInstance().checkNetworkAvailable(getActivity().getApplicationContext(), true)) {
                if(DiskCacheUtil.getCacheUtil().getStringFromDiskCache(newsEntity.getLink()) == null){
                    // Display the refresh button
                    refreshBtn.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                }else{
                    asyncLoad = new LoadNewsContent();
                    asyncLoad.execute();
                }
            } else {
                asyncLoad = new LoadNewsContent();
                asyncLoad.execute();
            }
        }

        return mView;
    }

    public void freshContent(){

        // Offline this does nothing, leaving the refresh button in place.
        if(NewsFactory.getInstance().checkNetworkAvailable(getActivity().getApplicationContext(), true)){
            refreshBtn.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            asyncLoad = new LoadNewsContent();
            // From Honeycomb on, execute() runs tasks one at a time, so the pool executor lets
            // this reload run alongside other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                asyncLoad.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else {
                asyncLoad.execute();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view and article references when the view is torn down, so the old layout,
        // spans and headline bitmap are no longer reachable from the fragment.
        mView = null;
        newsEntity = null;
        metrics = null;
        contentParser = null;
        imageParser = null;
        portalUrl = null;
        mProgressBar = null;
        wv = null;
        tvTitle = null;
        txtPublishedTime = null;
        contentView = null;
        btnOriginal = null;
        refreshBtn = null;
        title = null;
        publishedTime = null;
        htmlNews = null;
        headlineBmp = null;
        asyncLoad =null;
        mHandler = null;
        publishedTime = null;
        htmlSpannable = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (asyncLoad != null) {
            // Cancelling with interrupt makes the isCancelled checks stop further UI updates, and
            // AsyncTask then skips onPostExecute.
            asyncLoad.cancel(true);
        }
        if (wv != null) {
            wv.onPause();
        }
    }

    public void setAdView(AdView adView){
        mAdView = adView;
    }

    public class LoadNewsContent extends AsyncTask<Void, Integer, Void> {
        /**
         * Shadows the fragment's title field; onProgressUpdate reads this copy when filling
         * tvTitle.
         */
        String title;

        private LoadNewsContent() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... param) {
            StringBuilder sbHtml = new StringBuilder();
            try {

                // With no link the task ends at once; no progress is published, so the progress
                // bar stays visible.
                if (newsEntity.getLink() == null) {
                    return null;
                }

                Log.i("News_Link", newsEntity.getLink() );

                // A null Document also ends the task without publishing progress.
                Document document = DiskCacheUtil.getCacheUtil().getCachedDocument(newsEntity.getLink());

                if (!isCancelled() && document!=null) {
                    if (!flgWebView) {
                        // Parser values that come back empty fall back to the title and publish
                        // time already held by the entity.
                        title = contentParser.getTitle(document);
                        // Set default title
                        if(TextUtils.isEmpty(title)){
                            title = newsEntity.getTitle();
                        }
                        publishedTime = contentParser.getPublishedTime(document);
                        // Set default timestamp
                        if(TextUtils.isEmpty(publishedTime)){
                            publishedTime = newsEntity.getPublishTime();
                        }

                        htmlNews = contentParser.getHtmlNews(document);
                        // Show title and published time
                        publishProgress(0);

                        if (!isCancelled()) {
                            if (isAdded()) {
                                if(newsEntity.getIsPicFullUrl()){
                                    // When the entity reports full picture URLs the portal link is
                                    // passed as null; otherwise portalUrl is passed. The fragment
                                    // itself is passed, and its updateTextViewHeight is its
                                    // ITaskFinished callback.
                                    imageParser = new URLImageParser(contentView, getActivity(), ContentFragment.this, metrics,null);
                                }else {
                                    imageParser = new URLImageParser(contentView, getActivity(), ContentFragment.this, metrics, portalUrl);
                                }

                                // The Spanned is built here off the UI thread and handed over in
                                // the fragment field, so code 1 only has to set it on contentView.
                                htmlSpannable = Html.fromHtml(htmlNews, imageParser, null);
                            }
                            publishProgress(1);
                            // A true "com.calvedor.IMAGE_LOADING" preference skips fetching the
                            // headline bitmap.
                            if (!isCancelled() && !mPrefs.getBoolean("com.calvedor.IMAGE_LOADING",false)) {
                                headlineBmp = contentParser.getHeadlineBmp(document, metrics);
                            }
                        }
                    } else {
                        // flgWebView = true.
                        publishProgress(0);
                    }
                }
                return null;
            }catch (IOException ioEx){
                Log.e("Content", "Memory leak");
                ioEx.printStackTrace();
                // The message goes to ToastHandler, which shows the failure toast, shows the
                // refresh button and hides the progress bar; the flag and code 0 then switch the
                // screen to the WebView.
                Message message = mHandler.obtainMessage(0, "");
                message.sendToTarget();
                flgWebView = true;
                publishProgress(0);
                return null;
            }catch (OutOfMemoryError ex){
                Log.e("Content", "Memory leak");
                ex.printStackTrace();
                Message message = mHandler.obtainMessage(0, "");
                message.sendToTarget();
                // Load webpage
                flgWebView = true;
                publishProgress(0);
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            if (progress[0]==0 && !isCancelled()) {

                // Empty extracted HTML also leads here, so an article the parser cannot read still
                // opens as the live page.
                if (flgWebView || (TextUtils.isEmpty(htmlNews))) {

                    // Fall back to the WebView
                    flgWebView = true;

                    // Hide banner ad view
                    if ( BuildConfig.APPLICATION_ID.contains("topnewssg") && mAdView != null){
                            mAdView.setVisibility(View.GONE);
                    }

                    refreshBtn.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);

                    tvTitle.setVisibility(View.GONE);
                    txtPublishedTime.setVisibility(View.GONE);
                    btnOriginal.setVisibility(View.GONE);

                    // The page is loaded with the WebView cache cleared, cache mode LOAD_NO_CACHE,
                    // JavaScript on, and pinch zoom on with the on-screen zoom buttons hidden.
                    wv.clearCache(true);
                    wv.getSettings().setJavaScriptEnabled(true);
                    wv.setWebViewClient(new SwAWebClient());
                    wv.getSettings().setBuiltInZoomControls(true);
                    wv.getSettings().setDisplayZoomControls(false);
                    wv.getSettings().setSupportZoom(true);
                    wv.getSettings().setLoadWithOverviewMode(true);
                    wv.getSettings().setUseWideViewPort(true);
                    wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                    wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    // Called before loadUrl so the zoom from the font preference is set when the
                    // page first renders.
                    onFontSizeChanged(true);
                    wv.loadUrl(newsEntity.getLink());
                    wv.setVisibility(View.VISIBLE);

                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                    txtPublishedTime.setVisibility(View.VISIBLE);
                    txtPublishedTime.setText(publishedTime);
                    wv.setVisibility(View.GONE);
                    btnOriginal.setVisibility(View.VISIBLE);
                    btnOriginal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Open the original article
                            String postboardUrl = NewsFactory.getInstance().getPortal(newsEntity.getNewsSourceId()).getExternalUrl(newsEntity.getLink(), "");

                            if(TextUtils.isEmpty(postboardUrl)){
                                // Jump to website
                                Intent browser = new Intent(Intent.ACTION_VIEW);
                                browser.setData(Uri.parse(newsEntity.getLink()));
                                getActivity().startActivity(browser);

                            }else{
                                Intent intent = new Intent(getActivity(), ContentActivity.class);
                                intent.putExtra("com.calvedor.WEBVIEW", true);
                                intent.putExtra("com.calvedor.NEWS_ENTITY", newsEntity);
                                intent.putExtra("com.calvedor.EXTERNAL_LINK",true);
                                intent.putExtra("com.calvedor.PUSH_NEWS",false);
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                }
            } else if (progress[0]==1 && !isCancelled() && !TextUtils.isEmpty(htmlNews)) {
                // Stop the progressbar
                if(mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                contentView.setText(htmlSpannable);
                contentView.setVisibility(View.VISIBLE);
                // isLoading true sets only the text size; the height re-measure waits until images
                // report in through updateTextViewHeight.
                onFontSizeChanged(true);

                if(getActivity() != null){
                    // The movement method is given the entity, so link taps in the article text
                    // can use it.
                    CustomLinkMovementMethod method = (CustomLinkMovementMethod)CustomLinkMovementMethod.getInstance(getActivity());
                    method.setNewsEntity(newsEntity);
                    contentView.setMovementMethod(method);
                }
            }
        }

        private void startAnimation(TextView txtView) {
            Drawable[] drawables = txtView.getCompoundDrawables();
            for (Drawable image : drawables) {
                if (image != null && image instanceof Animatable) {
                    ((Animatable) image).start();
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // Rendering contentView headline image
            if (isAdded() && !flgWebView && !TextUtils.isEmpty(htmlNews) && (headlineBmp != null)) {
                try {
                    // Keeps the aspect ratio at full screen width; multiplying before the integer
                    // division keeps precision, e.g. an 800x400 bitmap on a 1080 px wide display
                    // gives 400*1080/800 = 540 px high.
                    int newHeight = headlineBmp.getHeight() * metrics.widthPixels / headlineBmp.getWidth();
                    Bitmap bmp = Bitmap.createScaledBitmap(headlineBmp, metrics.widthPixels, newHeight, true);
                    ImageView news_image0 = (ImageView) mView.findViewById(R.id.news_image0);
                    news_image0.setVisibility(View.VISIBLE);
                    news_image0.setImageBitmap(bmp);

                    Boolean bNightMode = mPrefs.getBoolean("com.calvedor.NIGHT_MODE",false);
                    if(bNightMode){
                        // In night mode the headline is dimmed to 150 of 255.
                        news_image0.setAlpha(150);
                    }

                } catch (OutOfMemoryError ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private class SwAWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps links followed inside this WebView instead of handing them to
            // another app.
            return false; // let the WebView load the URL itself
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The fragment may be detached or its view destroyed by the time the page finishes, so
            // both are checked before hiding the bar.
            if(getActivity() != null && mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.w("Website", "Load failed!");

            if(getActivity() != null && mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * "com.calvedor.FONT_SIZE" holds a JSON integer, with "0" as the default. Levels -1, 0, 1 and 2
     * map to 75/100/125/150 % zoom in the WebView or 18/20/24/28 sp in text mode. Any other value
     * behaves like 0.
     */
    public void onFontSizeChanged(boolean isLoading) {
        if (isAdded()) {
            int fontSize;
            Gson gson = new Gson();

            String jsonGet = mPrefs.getString("com.calvedor.FONT_SIZE", "0");
            // Example: a stored "1" gives 125% zoom in the WebView or 24 sp in text mode, while
            // "3" gives 100% or 20 sp.
            fontSize = gson.fromJson(jsonGet, Integer.class);

            if (flgWebView) {
                if (wv != null) {
                    wv.getSettings().setDefaultFontSize(15);

                    // Above Ice Cream Sandwich the exact zoom percentage is used; on older
                    // releases the four levels map to the coarser TextSize steps.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        if (fontSize == -1) {
                            wv.getSettings().setTextZoom(75);
                        } else if (fontSize == 1) {
                            wv.getSettings().setTextZoom(125);
                        }else if (fontSize == 2) {
                            wv.getSettings().setTextZoom(150);
                        } else{
                            wv.getSettings().setTextZoom(100);
                        }

                    } else {
                        if (fontSize == -1) {
                            wv.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                        } else if (fontSize == 1) {
                            wv.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                        } else if (fontSize == 2) {
                            wv.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        } else {
                            wv.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                        }
                    }
                }
            } else {
                int contentSize = 20;

                if (fontSize == -1) {
                    contentSize = 18;
                } else if (fontSize == 1) {
                    contentSize = 24;
                }else if (fontSize == 2) {
                    contentSize = 28;
                }

                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);

                if (!isLoading) {
                    // The usable width is the current view width less a horizontal margin on each
                    // side, e.g. 1000 px with 32 px margins gives 936 px.
                    float dispWidth = contentView.getWidth() - 2* getActivity().getResources().getDimension(R.dimen.activity_horizontal_margin);
                    updateHeight(contentSize, dispWidth);
                }
            }
        }

    }

    @Override
    public void updateTextViewHeight() {
        // The 100 ms delay postpones the re-measure after the image callback, and the isAdded
        // check skips it if the fragment was detached meanwhile.
        handlerTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isAdded()){
                    onFontSizeChanged(false);
                }
            }
        },100);
    }

    /**
     * Measures a throwaway TextView with the same spans, text size and line spacing at the given
     * width, then fixes contentView to that height plus the vertical margins above and below.
     */
    public void updateHeight(int contentSize, float dispWidth) {

        Log.i("Display width",String.valueOf(dispWidth));
        // Re-measure the content height once images have been inserted
        if (imageParser != null) {
            imgsHeight = imageParser.getImgsHeight();

            if (imgsHeight > 0) {
                // update the text view height
                TextView dummyTextView = new TextView(getActivity());
                dummyTextView.setText(htmlSpannable);
                // set the text size
                dummyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
                dummyTextView.setLineSpacing(0, 1.3f);

                // AT_MOST caps line wrapping at the display width, while UNSPECIFIED height lets
                // the text report its full height.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) dispWidth, View.MeasureSpec.AT_MOST);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                dummyTextView.measure(widthMeasureSpec, heightMeasureSpec);
                int newHeight = dummyTextView.getMeasuredHeight();
                // Add the padding height
                newHeight += 2 * getActivity().getResources().getDimension(R.dimen.activity_vertical_margin);
                contentView.setHeight(newHeight);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In WebView mode the page handles its own layout, so only the text view is re-measured.
        if (!flgWebView) {
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            int fontSize;
            Gson gson = new Gson();

            String jsonGet = mPrefs.getString("com.calvedor.FONT_SIZE", "0");
            fontSize = gson.fromJson(jsonGet, Integer.class);
            int contentSize = 20;

            if (fontSize == -1) {
                contentSize = 18;
            } else if (fontSize == 1) {
                contentSize = 24;
            }else if (fontSize == 2) {
                contentSize = 28;
            }

            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The new width comes from the refreshed display metrics less both horizontal margins,
            // e.g. 1080 px with 32 px margins gives 1016 px.
            float dispWidth = metrics.widthPixels - 2 * getActivity().getResources().getDimension(R.dimen.activity_horizontal_margin);
            updateHeight(contentSize, dispWidth);

        }
    }

    /**
     * Static with a weak activity reference, so a pending message does not keep a finished
     * activity alive.
     */
    private static class ToastHandler extends Handler {
        private final WeakReference<FragmentActivity> mActivity;

        public ToastHandler(FragmentActivity activity) {
            mActivity = new WeakReference<FragmentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message contents are not read; any message produces the same toast and button
            // swap, and nothing happens once the activity has been collected.
            FragmentActivity activity = mActivity.get();
            if (activity != null) {
                Toast.makeText(activity, R.string.toast_update_failed, Toast.LENGTH_SHORT).show();
                // Show the refresh button
                activity.findViewById(R.id.refresh_btn).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            }
        }
    }


}
