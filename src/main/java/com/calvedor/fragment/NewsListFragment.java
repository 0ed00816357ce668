/*
 * Shows one news category as a list with pull-to-refresh and page-by-page loading, and switches to
 * a WebView of the category URL when a load leaves the list empty. The data flow runs from onStart
 * or refresh through loadAds, which starts a native ad request, to a CreateArrayListTask that
 * updates the shared NewsClassify off the UI thread. The task then reports progress twice: stage 0
 * fills the adapter with news, and stage 1 merges ad entries built by onAdsLoaded. endofProgress
 * is the common reset for the spinner, the footer, the refresh indicator and the isLoading flag,
 * and lifecycle callbacks cancel the task.
 */
package com.calvedor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsEntity;
import com.selvitec.bean.NewsFactory;
import com.calvedor.R;
import com.calvedor.adapter.NewsArrayAdapter;
import com.calvedor.base.CustomWebView;
import com.calvedor.base.IOnLoadingFinished;
import com.calvedor.tool.BaseTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NewsListFragment extends ListFragment implements NativeAdsManager.Listener, AdListener {

	private View mView;
	private View footerView;
	private WebView webView;
	
	/**
	 * True once a task has switched the fragment to the WebView. onStart treats that state like a
	 * fresh start and reloads the category.
	 */
	private boolean isWebView = false;
	/**
	 * Both ids come from the fragment arguments in onStart or refresh. categoryId is an index into
	 * the portal's classify list.
	 */
	private int sourceId = 0;
	private int categoryId = 0;
	private NewsClassify newsClassify;
	
	private CreateArrayListTask asyncTask;
	private ToastHandler mHandler;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	
	/**
	 * loadMore comes from the category and decides whether the scroll listener is installed.
	 * isLoading blocks new page loads and is reset only by endofProgress.
	 */
	Boolean loadMore;
	Boolean isLoading;
	ProgressBar progressBar;
    NewsArrayAdapter newslstAdapter = null;
	/**
	 * The page most recently requested by scrolling. It is capped at 3.
	 */
	int pageToLoaded;
	
	/**
	 * MAX_AD is both the ad count requested from NativeAdsManager and the number of ad entries
	 * built. NEWS_PER_AD is both the spacing of inserted ads and the number of one-second waits
	 * for ads.
	 */
	private static final int MAX_AD = 8;
	private static final int NEWS_PER_AD = 10;
	private NativeAdsManager listNativeAdsManager;
	
	private boolean isAdsLoaded = false;
	private List<NativeAd> adsList ;
	/**
	 * The lock is static and fair, so the ad-wait section of doInBackground runs for one fragment
	 * at a time, in arrival order, across every instance.
	 */
	private static Lock lock = new ReentrantLock(true);
	private int adCnt;
	private boolean isPremium;
	/**
	 * The ad list is volatile because it is replaced by loadAds and onAdsLoaded and read when the
	 * task publishes stage 1.
	 */
	private volatile ArrayList<NewsEntity>  adNewsList;
	

	/**
	 * Builds a fragment whose arguments carry the category index under pageIndex and the source id
	 * under newsSourceId. onStart and refresh read these keys back.
	 */
	public static final NewsListFragment newInstance(int pageId, int sourceId)
	{
		NewsListFragment f = new NewsListFragment();
		Bundle bdl = new Bundle(2);
		bdl.putInt("pageIndex", pageId);
		bdl.putInt("newsSourceId", sourceId);
		f.setArguments(bdl);
		return f;
	}
	
	private void setNewsClassify(NewsClassify newsClassify){
		this.newsClassify = newsClassify;
	}
	
	
	/**
	 * Wraps the inflated layout in a ListFragmentSwipeRefreshLayout and returns that wrapper as
	 * the root view. An OutOfMemoryError during inflation falls back to the default ListFragment
	 * view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try{
			mView = inflater.inflate(
				R.layout.fragment_news_lsit, container, false);
			// The footer is inflated once with no parent. It is added by the scroll listener and
			// removed by endofProgress for each page load.
			footerView = inflater.inflate(R.layout.load_more_news_footer, null, false);
			webView = (WebView)mView.findViewById(R.id.webList);
			progressBar = (ProgressBar) mView.findViewById(R.id.top_progress);
			
			pageToLoaded = 0;
			mSwipeRefreshLayout = new ListFragmentSwipeRefreshLayout(container.getContext());
			mSwipeRefreshLayout.addView(mView,
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
			mSwipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
		      @Override
		      public void onRefresh() {
		    	  refresh();
		      }
		    });
			
			 // The handler is passed to UpdateNewsList so that news loading can show a failure
			 // toast on the UI thread.
			 if(isAdded())
			    mHandler = new ToastHandler(getActivity());	
			
			 return mSwipeRefreshLayout;
		}catch(OutOfMemoryError e)	{
			e.printStackTrace();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * Setup runs only on the first start, while newsClassify is still null, or after the fragment
	 * has turned into a WebView. Otherwise a restart keeps the list as it is.
	 */
	@Override
	public void onStart() 	{
		super.onStart();
		progressBar.setVisibility(View.GONE);
		if(newsClassify == null || isWebView)
		{
			categoryId = getArguments().getInt("pageIndex", 0);
			sourceId = getArguments().getInt("newsSourceId", 0);
			setNewsClassify(NewsFactory.getInstance().getPortal(sourceId).getNewsClassifies().get(categoryId));
			newsClassify.setUpdateToPage(0);
			pageToLoaded = 0;
			
			if(newsClassify!=null)
			{
				loadMore = newsClassify.getLoadMore();
		
				// Without load-more, isLoading stays true, so paging can never start for this
				// category.
				if(loadMore)
				{
					isLoading = false;
				}else
				{
					isLoading = true;
				}
			}else
			{
				loadMore = false;
			}
			// When online, both branches start ads and a task for page 0. The second branch first
			// shows the already stored list so it is visible while the update runs.
			if(NewsFactory.getInstance().checkNetworkAvailable(getActivity().getApplicationContext(),true))
			{
				if(newsClassify.getNewsList(getActivity().getApplicationContext()).size() == 0)
				{		
					loadAds();
					progressBar.setVisibility(View.VISIBLE);
					asyncTask = new CreateArrayListTask();
					// From Honeycomb on, the thread-pool executor lets this task run alongside
					// other fragments' tasks instead of queuing behind them on the default serial
					// executor.
					if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB){
						asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Integer[]{pageToLoaded, pageToLoaded});
					}else{
						asyncTask.execute(new Integer[]{pageToLoaded, pageToLoaded});
					}					
				}else
				{
					if(isAdded())
					{
						newslstAdapter = new NewsArrayAdapter(getActivity(), newsClassify.getNewsList(getActivity().getApplicationContext()),false);
						setListAdapter(newslstAdapter);
						
						loadAds();
						progressBar.setVisibility(View.VISIBLE);
						asyncTask = new CreateArrayListTask();
						if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB){
							asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{pageToLoaded, pageToLoaded});
						}else{
							asyncTask.execute(new Integer[]{pageToLoaded, pageToLoaded});
						}
					}
				}				
			}else
			{
				//Load news from cache
				if (mSwipeRefreshLayout.isRefreshing()){
					mSwipeRefreshLayout.setRefreshing(false);
				}
				// When offline, the list is built from stored news only, and no task or ad request
				// starts.
				newslstAdapter = new NewsArrayAdapter(getActivity(), newsClassify.getNewsList(getActivity().getApplicationContext()),false);
				setListAdapter(newslstAdapter);
			}
			
			initListView();
		}
	}
	
	/**
	 * Handles a swipe-to-refresh. It passes 0 and the category's current update page to the task,
	 * so a reload covers the pages already scrolled through.
	 */
	public void refresh() {
		if(newsClassify == null){
			categoryId = getArguments().getInt("pageIndex", 0);
			sourceId = getArguments().getInt("newsSourceId", 0);
			setNewsClassify(NewsFactory.getInstance().getPortal(sourceId).getNewsClassifies().get(categoryId));	
			newsClassify.setUpdateToPage(0);
			pageToLoaded = 0;
		}
		if(NewsFactory.getInstance().checkNetworkAvailable(getActivity().getApplicationContext(),true))
		{
			pageToLoaded = newsClassify.getUpdateToPage();
			// A visible progress bar means a load is already running, so the swipe is dismissed
			// instead of starting a second task.
			if(progressBar.getVisibility()!=View.VISIBLE){
				loadAds();
				asyncTask = new CreateArrayListTask();
				if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB){
					asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{0,pageToLoaded});
				}else{
					asyncTask.execute(new Integer[]{0,pageToLoaded});
				}
			}else{
				mSwipeRefreshLayout.setRefreshing(false);
			}
		}else
		{
			if (mSwipeRefreshLayout.isRefreshing())
				mSwipeRefreshLayout.setRefreshing(false);
		}
    }
	
	/**
	 * Installs the paging listener only when the category supports loading more.
	 */
	private void initListView()
	{		
		//Set scrolling view event based on if the listview can be scrolled to load news more
		if(loadMore){
			getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

					
					int lastInScreen = firstVisibleItem + visibleItemCount;
					// This fires when the last row is on screen. isLoading blocks repeats until
					// endofProgress clears it, and a visible progress bar (the first page still
					// loading) blocks it too.
					if(lastInScreen == totalItemCount){
						if(!isLoading && progressBar.getVisibility()!=View.VISIBLE){
							isLoading = true;
							if(NewsFactory.getInstance().checkNetworkAvailable(getActivity().getApplicationContext(),true)){
								// Next page is the category's update page plus one. For example,
								// update page 1 gives request 2, which loads. Update page 3 gives
								// 4, which is clamped back to 3, starts no task, and leaves
								// isLoading true, so later scrolls do nothing.
								pageToLoaded = newsClassify.getUpdateToPage();
								pageToLoaded++;
								if(pageToLoaded<=3)
								{
									getListView().addFooterView(footerView);
									progressBar.setVisibility(View.VISIBLE);
									asyncTask = new CreateArrayListTask();
									asyncTask.execute(new Integer[]{pageToLoaded, pageToLoaded});
								}else{
									pageToLoaded = 3;
								}
								if(newsClassify!=null)
									newsClassify.setUpdateToPage(pageToLoaded);
							}					
						}
					}
				}
			});
		}
	}

	/**
	 * Starts a fresh ad request for up to MAX_AD ads and clears the previous ad entries and flags.
	 * The task waits on isAdsLoaded, which the listener callbacks set.
	 */
	private void loadAds(){
		listNativeAdsManager = new NativeAdsManager(getActivity(), getString(R.string.facebook_native_id), MAX_AD);
		listNativeAdsManager.setListener(this);
		isAdsLoaded = false;
		adNewsList = new ArrayList<NewsEntity> ();
		listNativeAdsManager.loadAds();
		adCnt = 0;
	}
	 
	
	@Override
	public void onAdLoaded(Ad ad) {
		
	}

	/* Fetch ads from Facebook
	 * Create fake news from ads
	 * */
	@Override
	public void onAdsLoaded() {
		// Converts loaded ads into NewsEntity rows only for page 0 and non-premium users. Ad ids
		// are numbered 1 to MAX_AD, and the publish time reads "Ad". The matching NativeAd objects
		// are kept in adsList in the same order for the adapter.
		if(isAdded()){
			adsList = new ArrayList<NativeAd>();
			adNewsList = new ArrayList<NewsEntity>();
			
			isPremium = NewsFactory.getInstance().getPremium(getActivity().getApplicationContext());
			if(newsClassify.getUpdateToPage()==0&&!isPremium)
			{
				for(int i=0;i<MAX_AD;i++)
				{
					NativeAd ad = listNativeAdsManager.nextNativeAd();
					if(ad!=null)
					{
						NewsEntity adNews = new NewsEntity();
						
						adNews.setAdId(i+1);
						adNews.setTitle(ad.getAdvertiserName());
						adNews.setNewsAbstract(BaseTools.ellipsize(ad.getAdBodyText(), 150));
						adNews.setPublishTime("Ad");
						adNews.setNewsSourceId(sourceId);
						adNews.setNewsCategoryId(categoryId);
						adNews.setReadStatus(false);
						adNews.setFavoriteStatus(false);
								
						List<String> urlList = new ArrayList<String>();
						adNews.setPicList(urlList);
						adNews.setIsPicFullUrl(true);
						adNews.setIsLarge(false);

						adNewsList.add(adNews);
								
						ad.getAdChoicesIcon();
						ad.getAdCallToAction();

						adsList.add(ad);
					}
				}
				
			}
			// Set even when no ad entries were built, so the task's wait loop ends.
			isAdsLoaded = true;
		}
	}
	
	/*Fetch ads fail event*/
	@Override
	public void onAdError(AdError error) {
		// Failure also counts as loaded, so the task stops waiting and continues without ads.
		isAdsLoaded = true;
	}
	
	@Override
	public void onLoggingImpression(Ad ad) {
		// Ad impression logged callback
	}

	@Override
	public void onAdClicked(Ad ad) {
		// Ad clicked callback
	}

	@Override
	public void onError(Ad ad, AdError error) {
		// Same as onAdError: an error ends the wait without ads.
		isAdsLoaded = true;
	}
	
	/**
	 * Resets progress UI and cancels the running task with interruption. A paused fragment
	 * therefore never finishes a load, and the next start must begin a new one.
	 */
	@Override
	public void onPause() {
		super.onPause();
		endofProgress();
		if(asyncTask!=null){
			asyncTask.cancel(true);
			Log.i("Nnews", "Asyc canceled!");
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Drops view references and destroys the WebView. endofProgress and the task callbacks check
	 * these fields for null or check isAdded, so late callbacks do not touch released views.
	 */
	@Override
	public void onDestroyView()
	{	
		super.onDestroyView();
		mView = null;
		footerView = null;
		newslstAdapter = null;
		progressBar = null;
		mSwipeRefreshLayout = null;
		mHandler = null;
		if(asyncTask!=null){
			asyncTask.cancel(true);
			Log.i("Nnews", "Asyc canceled!");
		}
		asyncTask = null;
		if(webView!=null)
			webView.destroy();
		Log.i("MemDebug", "News Factory view destroy!");
	}
	
	/**
	 * Has a side effect: in web mode it navigates the WebView back one page and returns true.
	 * Otherwise it returns false so the caller can handle the back press itself.
	 */
	public boolean canGoBack(){
		boolean canGoBack = false;
		if(isWebView){
			if(webView.canGoBack()){
				webView.goBack();
				canGoBack = true;
			}
		}
		return canGoBack;
	}
	
	@Override
	public void setMenuVisibility(final boolean visible) {
		super.setMenuVisibility(visible);
	}
	
	private class SwAWebClient extends WebViewClient {
		/**
		 * Returning false keeps every link inside this WebView. Page end and load errors both
		 * reset progress through endofProgress.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if(getActivity()!=null){
				endofProgress();
			}	
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		
			Log.w("Website", "Load failed!");
			if(getActivity()!=null){
				endofProgress();
			}
			Toast.makeText(getActivity(), R.string.toast_update_failed, Toast.LENGTH_SHORT).show();
		};

	
	}
	
	/**
	 * Safe to call more than once and after the view is gone. Each step checks its view first, and
	 * getListView is reached only while the fragment has a view.
	 */
	private void endofProgress() {
		if(progressBar!=null)
			progressBar.setVisibility(View.GONE);		
		if(loadMore)
			isLoading = false;
		if(mSwipeRefreshLayout!=null && mSwipeRefreshLayout.isRefreshing())
			mSwipeRefreshLayout.setRefreshing(false);
		if(getView()!=null && getActivity() !=null)
			getListView().removeFooterView(footerView);
		
		
	}
	
	public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
		mSwipeRefreshLayout.setOnRefreshListener(listener);
	}

	public boolean isRefreshing() {
		return mSwipeRefreshLayout.isRefreshing();
	}

	public void setRefreshing(boolean refreshing) {
		mSwipeRefreshLayout.setRefreshing(refreshing);
	}

	public void setColorScheme(int colorRes1, int colorRes2, int colorRes3,
			int colorRes4) {
		mSwipeRefreshLayout.setColorScheme(colorRes1, colorRes2, colorRes3,
				colorRes4);
	}

	public SwipeRefreshLayout getSwipeRefreshLayout() {
		return mSwipeRefreshLayout;
	}

 
   
   /**
    * Reports whether the list can still scroll toward its top. The refresh layout uses this to
    * decide whether a pull is a scroll or a refresh.
    */
   @SuppressLint("NewApi")
   private static boolean canListViewScrollUp(ListView listView) {
       if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
           // For ICS and above we can call canScrollVertically() to determine this
           return ViewCompat.canScrollVertically(listView, -1);
       } else {
           // Pre-ICS we need to manually check the first visible item and the child view's top
           // value
           return listView.getChildCount() > 0 &&
                   (listView.getFirstVisiblePosition() > 0
                           || listView.getChildAt(0).getTop() < listView.getPaddingTop());
       }
   }
   
   
    private class ListFragmentSwipeRefreshLayout extends SwipeRefreshLayout {
        public ListFragmentSwipeRefreshLayout(Context context) {
            super(context);
        }
     
       /**
        * In web mode this always returns true, so the swipe refresh never triggers over the
        * WebView. A hidden list returns false, so a pull always refreshes.
        */
       @Override
       public boolean canChildScrollUp() {
       	boolean retValue = true;
       	if(!isWebView){
       		final ListView listView = getListView();
       		if(listView.getVisibility()==View.VISIBLE){
           			retValue = canListViewScrollUp(listView);
       		}else{
       			retValue = false;
       		}       			
       	}else{
       		retValue = true;
       	}
       		
       	return retValue;
       }
    }
    
    /**
     * Holds the activity weakly so that queued messages do not keep it alive. Every message shows
     * the same update-failed toast, whatever its contents.
     */
    private static class ToastHandler extends Handler	{
		private final WeakReference<FragmentActivity> mActivity; 
		
		public ToastHandler(final FragmentActivity activity) {
			mActivity = new WeakReference<FragmentActivity>(activity);    
		}

			@Override    
		public void handleMessage(final Message msg) {
			final FragmentActivity activity = mActivity.get();
			if (activity != null) {    
			    Toast.makeText(activity, R.string.toast_update_failed, Toast.LENGTH_SHORT).show();
			}
			} 
	}

    /**
     * Exposed to page scripts as AndroidApp. WebView calls these methods off the UI thread, so
     * startVideo posts the call to playVideo back onto the UI thread.
     */
    class JsInterface {   
        @JavascriptInterface  
        public void startVideo() {   
            Log.v("Web", "in JsInterface.startVideo()"); 
            getActivity().runOnUiThread(new Runnable() {  
                @Override
                public void run() {  
                    Log.v("Web", "in JsInterface.startVideo.run"); 
                    webView.loadUrl("javascript:playVideo()");  
                }  
            });  
        }  
    } 

	/*The async task to get news list from the online source*/

	private class CreateArrayListTask extends AsyncTask<Integer, Integer, Boolean> 
	{
		/**
		 * isAdsAdded ensures that ads are merged at most once per task, even if stage 1 were
		 * published again.
		 */
		private NewsClassify curClassify;
		private boolean isAdsAdded = false;
		
		/**
		 * Returns true when the category list is still empty after the update, or when the
		 * fragment is detached right after it. onPostExecute treats true as a switch to the web
		 * page.
		 */
		@Override 
		protected Boolean doInBackground(Integer... params) 
		{
			 boolean failed = false;
			 Calendar calendar = Calendar.getInstance();
			 
		     if(isAdded() && newsClassify!=null)
		     {
		    	 newsClassify.setUpdatedTime(calendar.getTimeInMillis());
				 // The two params are passed unchanged: onStart and scrolling pass the same page
				 // twice, while refresh passes 0 and the current update page.
				 newsClassify.UpdateNewsList(getActivity().getApplicationContext(),params[0], params[1], mHandler);
				 if(!isAdded())
					    return true;
				 List<NewsEntity> newsList = newsClassify.getNewsList(getActivity().getApplicationContext());
				 if(newsList.size()==0)					
					return true;
				 
				 publishProgress(0);
			
				 // A later page returns before stage 1, so ads are merged only into page 0.
				 if(newsClassify.getUpdateToPage()!=0)
				 	return false;
				 
				 // The lock guards the ad wait. Stage 1 is published inside it, so ad merging
				 // follows this order across fragments.
				 lock.lock();
				 
				 isPremium = true;

			     if(newsClassify.getUpdateToPage()==0&&!isCancelled()){
					if(!isPremium){
							try {
								// Polls isAdsLoaded once a second, at most NEWS_PER_AD times, so
								// the wait is capped near ten seconds. Cancellation or
								// interruption also ends it.
								for(int i=0;i<NEWS_PER_AD;i++){
									if(!isAdsLoaded&&!isCancelled())
										Thread.sleep(1000);
									else
										break;
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				publishProgress(1);
				lock.unlock();
	         }
		     return failed;
        }

		/**
		 * Runs on the UI thread. It builds the adapter on the first fill and otherwise replaces
		 * the adapter items, so the list keeps its scroll position.
		 */
		@Override
		protected void onProgressUpdate(Integer... isAll) {
			
			if(isCancelled()){
				endofProgress();
				asyncTask = null;
			}
			else{
				Log.i("AD_NEWS", "on progress update"+ isAll[0]);
				if(isAll[0]==0){
					List<NewsEntity> newsList = newsClassify.getNewsList(getActivity().getApplicationContext());
					if(newslstAdapter==null || newslstAdapter.getCount()==0){
						Log.i("AD_NEWS", "Load empty adapter "+ newsList.size()+";class id "+newsClassify.getId());
						newslstAdapter = new NewsArrayAdapter(getActivity(), newsList,false);
				    	setListAdapter(newslstAdapter);
					}else{
						newslstAdapter.clearItems();
						newslstAdapter.addItems(newsClassify.getNewsList(getActivity().getApplicationContext()));
						newslstAdapter.notifyDataSetChanged();
					}
				}else if(isAll[0]==1){
					if(!isAdsAdded){
						isAdsAdded = true;
						if(newsClassify.getUpdateToPage()==0&&!isPremium)
						{
							List<NewsEntity> newsList = newsClassify.getNewsList(getActivity().getApplicationContext());
							if(adNewsList!=null && adNewsList.size()>0){
								for(int i=0;i<adNewsList.size();i++){
									NewsEntity adNews = adNewsList.get(i);
									Random rn = new Random();
									int range = 3;
									// Each ad i lands 1 to 3 rows after position i*10. For
									// example, with 25 news rows, ads 0, 1 and 2 go near rows 1,
									// 11 and 21. Ad 3 targets 31 to 33, which is at or past the
									// grown size of 28, so it is skipped.
									int index = i*NEWS_PER_AD+rn.nextInt(range)+1; 
									if(index>=0 && index<newsList.size())
									{
										if(newsClassify!=null){
											Log.i("AD_NEWS", "Add news ");
											newsList.add(index,adNews );
										}
									}
								}
								
								// The merged list, ads included, is saved back into the category,
								// so later reads of the stored news contain the ad rows.
								newsClassify.saveNewsList(getActivity().getApplicationContext(), newsList);
								if(newslstAdapter!=null){
									newslstAdapter.setAdList(adsList);
									newslstAdapter.setItems(newsList);
									newslstAdapter.notifyDataSetChanged();
									Log.i("AD_NEWS", "Update news list with ads");
								}
							}
						}
					}
				}
			}
		}
	
		@Override 
		protected void onPostExecute(Boolean params) 
		{
			if(isAdded()){
				// A true result hides the list and loads the category URL in the configured
				// WebView. Progress is reset from the page-finished callbacks rather than here.
				if(params){
					isWebView = true;
					getListView().setVisibility(View.GONE);
					if(webView!=null){
						webView.setVisibility(View.VISIBLE);
						webView.clearCache(true);
						webView.getSettings().setJavaScriptEnabled(true);
						webView.setWebViewClient(new SwAWebClient());
						webView.setWebChromeClient(new WebChromeClient());
						webView.getSettings().setBuiltInZoomControls(true);
						webView.getSettings().setDisplayZoomControls(false);
						webView.getSettings().setSupportZoom(true);
						webView.getSettings().setLoadWithOverviewMode(true);
						webView.getSettings().setUseWideViewPort(true);
						webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
						webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
							webView.getSettings().setMediaPlaybackRequiresUserGesture( false );
						}
						// This exposes an "AndroidApp" object to page scripts. Only from API 17 on are
						// just the methods marked @JavascriptInterface callable from it.
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
							webView.addJavascriptInterface(new JsInterface(), "AndroidApp");
					
						webView.loadUrl(newsClassify.getUrl());
						webView.setVisibility(View.VISIBLE);
						
						if(webView instanceof CustomWebView){
							((CustomWebView)webView).addOnLoadingFinishedEvent(new IOnLoadingFinished() {
								
								@Override
								public void fireOnLoadingFinished() {
										endofProgress();
										Log.i("Web", "Web list loading finished");
								}
							});
						}
					}
				}else{
					// A false result keeps the list and clears the spinner, the footer and
					// isLoading.
					isWebView = false;
					endofProgress();
				}
				
				Log.i("AD_NEWS", "End of task");
			}
			// Cleared even when the fragment is detached, so refresh and lifecycle code do not
			// cancel a finished task.
			asyncTask = null;
			
		}

	}
}
