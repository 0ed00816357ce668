package com.selvitec.bean;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvitec.BBC.BBCNews;
import com.calvedor.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Base class holding news portals, content parsers, favorites and user preferences.
 */
public class NewsFactoryBase
{
    //Instance
    protected static NewsFactoryBase instance = null;

    //In used news list
    protected List<Integer> inUsedPortals = new ArrayList<Integer>();

    // Portal
    protected SparseArray<NewsPortal> newsPortals = new SparseArray<NewsPortal>();
    /**
     * Parsers are keyed by the same source ids as newsPortals. A source may have a parser without
     * a portal.
     */
    protected SparseArray<NewsContentParser> contentParsers = new SparseArray<NewsContentParser>();

    //Favorite list
    protected ArrayList<NewsEntity> favoriteNews = new ArrayList<NewsEntity>();

    //Font size
    protected int fontSize = 0;

    /**
     * Clear out the instance
     */
    public void destroyInstance(){
        // Only the static reference is cleared. Objects already holding the old factory keep using
        // it.
        instance = null;
    }

    /**
     * create a news entity from portal.
     * @return news entity
     */
    public NewsEntity getNewEntity(){
        return new NewsEntity();
    }

    /**
     * return portal list
     *
     * @return portals by source id
     */
    public SparseArray<NewsPortal> getNewsPortals()
    {
        return newsPortals;
    }

    /**
     * return the portal of a source, falling back to BBC
     *
     * @param sourceId source id
     * @return portal
     */
    public NewsPortal getPortal(Integer sourceId)
    {
        // A null sourceId throws NullPointerException when unboxed. An unknown id falls back to
        // BBC, and this returns null if BBC is not registered.
        if (newsPortals.indexOfKey(sourceId) >= 0)
        {
            return newsPortals.get(sourceId);
        } else
        {
            return newsPortals.get(BBCNews.SOURCE_ID);
        }
    }

    /**
     * return names of selected news on main screen
     *
     * @return List of names
     */
    public List<String> getSelectedNewsNames(Context context)
    {
        // The stored order is kept, but ids that are no longer registered are skipped.
        List<Integer> inUsedIds = getInUsedPortals(context);
        List<String> result = new ArrayList<String>();
        for (Integer index : inUsedIds)
        {
            if (newsPortals.indexOfKey(index) >= 0)
            {
                result.add(newsPortals.get(index).getPortalName());
            }
        }
        // Names come out in reverse of the stored order, e.g. stored ids [3, 1, 7] give the names
        // for 7, 1, 3. Because addPortal appends, the most recently added portal is listed first.
        Collections.reverse(result);
        return result;
    }

    /**
     * return full list of news
     * @return List of sources
     */
    public List<String> getFullListNames()
    {
        List<String> result = new ArrayList<String>();
        // keyAt walks keys in ascending order, so names come out sorted by source id.
        for (int i = 0; i < newsPortals.size(); i++)
        {
            int key = newsPortals.keyAt(i);
            result.add(newsPortals.get(key).getPortalName());
        }

        return result;
    }

    /**
     * return the html content parser of a source, falling back to BBC
     *
     * @param sourceId source id
     * @return content parser
     */
    public NewsContentParser getContentParser(Integer sourceId)
    {
        if (contentParsers.indexOfKey(sourceId) >= 0)
        {
            return contentParsers.get(sourceId);
        } else
        {
            return contentParsers.get(BBCNews.SOURCE_ID);
        }
    }

    /**
     * get today date
     *
     * @return today date
     */
    public String getTodayDate()
    {
        Calendar calendar = Calendar.getInstance();
        java.util.Date now = calendar.getTime();
        // The result uses Date.toString format in the device's default time zone.
        String todayDate = now.toString();
        return todayDate;
    }

    /**
     * @return the fontSize
     */
    public int getFontSize()
    {
        return fontSize;
    }

    /**
     * @param fs
     */
    public void setFontSize(int fs)
    {
       fontSize = fs;
    }

    /**
     * Save the favorites news  to the preference.
     *
     * @param context This application's context.
     */
    public void saveFavoritesNewsList(Context context, ArrayList<NewsEntity> newsList)
    {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        // The whole list is serialized and replaces whatever was stored under "Favorite_news".
        // commit writes synchronously.
        String json = gson.toJson(newsList);
        prefsEditor.putString("Favorite_news", json);
        prefsEditor.commit();
    }

    /**
     * Restore previously saved global application state.
     *
     * @param context This application's context (typically from
     *                the activity or service restoring state).
     * @return A list of favorite news
     */
    public ArrayList<NewsEntity> getFavariteNewsList(Context context)
    {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        Type listtype = new TypeToken<Collection<NewsEntity>>()
        {
        }.getType();
        // With nothing saved, the empty default makes Gson return null, so callers must handle
        // null. Gson builds an ArrayList for the Collection type, which the assignment to
        // ArrayList relies on.
        String json = mPrefs.getString("Favorite_news", "");
        // The cached favoriteNews field is overwritten on every read, including with null.
        favoriteNews = gson.fromJson(json, listtype);
        return favoriteNews;
    }

    /**
     * Get favorite news .
     *
     * @param context This application's context.
     * @param item    news to be searched
     * @return Found news entity - - null if not
     */
    public NewsEntity getFavoriteNews(Context context, NewsEntity item)
    {
        ArrayList<NewsEntity> lstNews = getFavariteNewsList(context);
        if (lstNews == null)
        {
            lstNews = new ArrayList<>();
        }
        for (NewsEntity e : lstNews)
        {
            // Favorites are matched by title only, so two stories with the same title count as
            // one. An entry with a null title throws here.
            if (e.getTitle().equals(item.getTitle()))
            {
                return e;
            }
        }
        return null;
    }

    public void replaceFavoriteNews(Context context, NewsEntity item)
    {
        ArrayList<NewsEntity> lstNews = getFavariteNewsList(context);
        if (lstNews == null)
        {
            lstNews = new ArrayList<>();
        }
        for (NewsEntity e : lstNews)
        {
            // Every stored entry whose title matches is passed to clonefrom, not only the first.
            if (e.getTitle().equals(item.getTitle()))
            {
                item.clonefrom(e);
            }
        }
        if (lstNews != null)
        {
            // The list is written back even when no title matched.
            saveFavoritesNewsList(context, lstNews);
        }
    }

    /**
     * Save favorite news.
     *
     * @param context This application's context.
     * @param item    Selected news object
     */
    public void addFavoriteNews(Context context, NewsEntity item)
    {
        ArrayList<NewsEntity> lstNews = getFavariteNewsList(context);
        if (lstNews == null)
        {
            lstNews = new ArrayList<>();
        }
        boolean bFound = false;
        for (NewsEntity e : lstNews)
        {
            // The scan does not stop at the first match. A title already present means nothing is
            // added or saved.
            if (e.getTitle().equals(item.getTitle()))
            {
                //alreay existed
                bFound = true;
            }
        }
        if (!bFound)
        {
            lstNews.add(item);
            saveFavoritesNewsList(context, lstNews);
        }
    }

    /**
     * Remove the news from Favorite.
     *
     * @param context This application's context.
     * @param item
     */
    public void removeFavoriteNews(Context context, NewsEntity item)
    {
        ArrayList<NewsEntity> lstNews = getFavariteNewsList(context);
        if (lstNews == null)
        {
            return;
        }
        NewsEntity itemRemoved = null;
        for (NewsEntity e : lstNews)
        {
            // If several stored entries share the title, the last one is removed and the others
            // remain.
            if (e.getTitle().equals(item.getTitle()))
            {
                //alreay existed
                itemRemoved = e;
            }
        }
        if (itemRemoved != null && lstNews.contains(itemRemoved))
        {
            lstNews.remove(itemRemoved);
            saveFavoritesNewsList(context, lstNews);
        }
    }

    /**
     * check network availbility
     *
     * @param isShowToast if  or not display toast
     * @return true if there is an active network
     */
    public boolean checkNetworkAvailable(Context context, boolean isShowToast)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // must come first.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected())
        {
            return true;
        } else if (isShowToast)
        {
            // The toast is shown only when there is no connection and isShowToast is true.
            Toast toast = Toast.makeText(context, R.string.toast_network_error, Toast.LENGTH_SHORT);
            toast.show();
        }
        return false;
    }

    /**
     * get InusedPortals
     *
     * @return list of inused protals
     */
    public List<Integer> getInUsedPortals(Context context)
    {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        Type listtype = new TypeToken<Collection<Integer>>()
        {
        }.getType();
        // If this key has never been saved, Gson yields null and the default below is used.
        String json = mPrefs.getString("com.calvedor.IN_USED_PORTAL", "");
        List<Integer> inUsedPortals = gson.fromJson(json, listtype);

        if (inUsedPortals == null)
        {
            // By default every registered portal is in use, in ascending id order. This default is
            // not persisted until a setter writes it.
            inUsedPortals =  new ArrayList<Integer>();
            for (int i = 0; i < newsPortals.size(); i++)
            {
                int key = newsPortals.keyAt(i);
                // This stores the portal's own getSourcId. It must equal the SOURCE_ID key it was
                // registered under for later lookups to match.
                inUsedPortals.add(newsPortals.get(key).getSourcId());
            }
        }

        return inUsedPortals;
    }

    /**
     * SetInUsedPortal
     */
    public void setInUsedPortals(Context context, List<Integer> inUsedPortals)
    {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(inUsedPortals);
        prefsEditor.putString("com.calvedor.IN_USED_PORTAL", json);
        prefsEditor.commit();
    }

    /**
     * add portal
     *
     * @param id to be added
     */
    public void addPortal(Context context, Integer id)
    {
        List<Integer> inUsedPortals = getInUsedPortals(context);
        if (!inUsedPortals.contains(id))
        {
            // The id is appended at the end of the stored list.
            inUsedPortals.add(id);
            setInUsedPortals(context, inUsedPortals);
        }
    }

    /**
     * remove portal
     *
     * @param id to be removed
     */
    public void removePortal(Context context, Integer id)
    {
        List<Integer> inUsedPortals = getInUsedPortals(context);
        if (inUsedPortals.contains(id))
        {
            // id is an Integer, so this calls remove(Object) and deletes by value. Passing an int
            // would call remove(int) and delete by position instead.
            inUsedPortals.remove(id);
            setInUsedPortals(context, inUsedPortals);
        }
    }

    /**
     * toggle portal
     *
     * @param id to be added or removed
     */
    public void togglePortal(Context context, Integer id)
    {
        List<Integer> inUsedPortals = getInUsedPortals(context);
        if (inUsedPortals.contains(id))
        {
            inUsedPortals.remove(id);
        } else
        {
            inUsedPortals.add(id);
        }
        // The list is always saved, so the first toggle also persists the default list.
        setInUsedPortals(context, inUsedPortals);
    }

	/*
	PREMIUM User Functions
	*/
    /**
     * setPremium
     *
     * @param : is premium
     */
    public void setPremium(Context context, boolean isPremium)
    {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor mEditor = mPrefs.edit();

        mEditor.putBoolean("com.calvedor.PremiumUser", isPremium);
        mEditor.commit();
    }

    /**
     * getPremium
     *
     */
    public boolean getPremium(Context context)
    {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return mPrefs.getBoolean("com.calvedor.PremiumUser", false);
    }

    /**
     * Ads Method
     */
    public void showAppodealBanner(Activity activity){
    }
}
