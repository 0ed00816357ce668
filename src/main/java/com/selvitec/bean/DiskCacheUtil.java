/*
 * Wraps one process-wide DiskLruCache, opened in a downloads folder under the app's cache
 * directory, and stores HTML, JSON text and JPEG bitmaps under keys that Util.hashKeyFromUrl
 * derives from their URLs. createDiskCache must run first; until the cache is open, the cache
 * reads return null and the writes return without storing anything. Strings are kept in two
 * formats. addCacheString and getCacheString keep plain text, while addStringToDiskCache,
 * editStringToDiskCache and getStringFromDiskCache pass bytes through Util.compress and
 * Util.decompress, so an entry must be read with the pair that wrote it. close and tearDown clear
 * the shared cache, and createDiskCache must then be called again.
 */
package com.selvitec.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DiskCacheUtil {
	private final static int IO_BUFFER_SIZE = 1024 * 1024;
    /**
     * 1024 * 1024 * 50 is 52,428,800 bytes, which fits in an int before it is widened to long.
     */
    private final static long DISK_CACHE_SIZE = 1024 * 1024 * 50; // 50MB
    /**
     * Each entry holds exactly one value (valueCount 1 in open), so slot 0 is the only valid
     * index.
     */
    private final static int DISK_CACHE_INDEX = 0;
    /**
     * Static, so every caller shares one cache, and the instance methods read and write this field
     * directly.
     */
    private static DiskLruCache mDiskLruCache;	
	private final Object mDiskCacheLock = new Object();
	/**
	 * Cleared by createDiskCache once the cache is open, with waiters notified through
	 * mDiskCacheLock; tearDown sets it back to true.
	 */
	public static boolean mDiskCacheStarting = true;
	private static DiskCacheUtil cacheUtil;
	private BitmapProcessor bitmapProcessor;
	
	/**
	 * Lazily creates the shared instance on the first call and returns that same instance
	 * afterwards.
	 */
	public static DiskCacheUtil getCacheUtil(){
		if(cacheUtil == null)
			cacheUtil = new DiskCacheUtil();
		return cacheUtil;
	}
	
	public DiskLruCache getDiskCache(){
		return mDiskLruCache;
	}
	
	/**
	 * Opens the cache with app version 1, one value per entry and a cap of DISK_CACHE_SIZE. If
	 * open throws, the exception is printed, mDiskLruCache keeps its previous value and
	 * mDiskCacheStarting stays true, so no waiter is woken.
	 */
	public void createDiskCache(Context mContext)
	{		
		try
		{
			bitmapProcessor = new BitmapProcessor();
			synchronized (mDiskCacheLock)
			{
				File cacheDir = getDiskCacheDir(mContext, "downloads");
				if(!cacheDir.exists())
					cacheDir.mkdirs();
				mDiskLruCache = DiskLruCache.open(cacheDir,1,1, DISK_CACHE_SIZE);
				if(mDiskLruCache != null)
				{
					Log.i("Cache", "Cache is created");
				}
				mDiskCacheStarting = false;
				// Wakes any thread waiting on the lock, now that the cache is open and the
				// starting flag is cleared.
				mDiskCacheLock.notifyAll();
			}	
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
	}
		
	/**
	 * Returns the page from the compressed string cache when it is present. Otherwise it downloads
	 * the page with a 10 second timeout and stores doc.toString() through addStringToDiskCache. A
	 * malformed URL makes jsoup throw IllegalArgumentException, which is printed and leaves doc
	 * null; network IOExceptions propagate to the caller.
	 */
	public Document getCachedDocument(String url) throws IOException{
		Document doc = null;
		DiskCacheUtil cacheUtil = DiskCacheUtil.getCacheUtil();
		String htmlString = cacheUtil.getStringFromDiskCache(url);
		if(htmlString != null)
		{
			doc = Jsoup.parse(htmlString);
			Log.i("Cache", "Get cached document");
		}
		else
		{			
			try{
				// ignoreContentType lets jsoup accept responses that are not HTML, such as RSS
				// XML, instead of throwing.
				doc = Jsoup
						.connect(url)				
						.timeout(10000)
		                .ignoreContentType(true)
						.get();
				
				cacheUtil.addStringToDiskCache(url, doc.toString());
				Log.i("Cache", "Add document to cache");
			}
			catch(IllegalArgumentException iae)
			{
				iae.printStackTrace();
			}		
		}
		return doc;
	}
	
	/**
	 * Returns the decompressed string stored for url, or null when there is no entry or the cache
	 * is not open; a hit is logged in full.
	 */
	public String getCachedHtml(String url) throws IOException {
		DiskCacheUtil cacheUtil = DiskCacheUtil.getCacheUtil();
		String string = cacheUtil.getStringFromDiskCache(url);
		if(string != null)
			Log.i("Cache", string);
		return string;
	}
	
	/**
	 * Uses the external cache when media is mounted or storage is not removable, and the external
	 * cache directory is available. Otherwise it uses the internal cache directory.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
	    // Example: with media mounted and a non-null external cache dir, the result is the
	    // external cache path plus /downloads. If external storage is removable and not mounted,
	    // or the external dir is null, the internal cache path plus /downloads is used instead.
	    final String cachePath =
	            (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
	                    !isExternalStorageRemovable()) && getExternalCacheDir(context) != null ?
	                    getExternalCacheDir(context).getPath() : context.getCacheDir().getPath();

	    return new File(cachePath + File.separator + uniqueName);
	}
	
	/**
	 * Store a string into DiskLruCache
	 * @param url: key to store string of news document
	 * @param value
	 * @throws IOException
	 */
	public void addCacheString(String url, String value) throws IOException {
		// Writes the value as plain text through Editor.set and overwrites any existing entry,
		// unlike addStringToDiskCache. Read it back with getCacheString. IOExceptions propagate to
		// the caller.
		if(mDiskLruCache == null)
			return;

		// Add to disk cache
		String key = Util.hashKeyFromUrl(url);
		Log.i("Cache", key);
		DiskLruCache.Editor editor = mDiskLruCache.edit(key);
		// DiskLruCache.edit returns null while another editor is open on the same key, and the
		// value is then dropped without an error.
		if(editor != null)
		{
			editor.set(DISK_CACHE_INDEX, value);
			editor.commit();
			// flush forces the journal to the file system after the commit.
			mDiskLruCache.flush();
			Log.i("Cache", "string is stored");
		}
	}
	
	/**
	 * Reads slot 0 as a plain string, so it pairs with addCacheString rather than the compressing
	 * writers. Returns null on a miss or when the cache is not open.
	 */
	public String getCacheString(String url) throws IOException {
		if(mDiskLruCache == null)
			return null;
		String retString = null;
		
		String key = Util.hashKeyFromUrl(url);
		Log.i("Cache", key);
		DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
		if(snapShot != null)
		{
			Log.i("Cache", "Get snapshot");
			retString = snapShot.getString(DISK_CACHE_INDEX);
		}
		
		return retString;
	}
	
	/**
	 * Store String to disk
	 * @param key
	 * @param value
	 */
	public void addStringToDiskCache(String key, String value)
	{
		// Returns without writing when the key, the value or the cache is null. Only a missing key
		// is written: if a snapshot already exists, the stored value is kept as it is, which is
		// what sets this apart from editStringToDiskCache.
		if(key == null || value == null || mDiskLruCache == null)
			return;
		OutputStream out = null;
		String cacheKey = Util.hashKeyFromUrl(key);
		try{
			DiskLruCache.Snapshot snapShot = mDiskLruCache.get(cacheKey);
			if(snapShot == null)
			{
				DiskLruCache.Editor editor = mDiskLruCache.edit(cacheKey);
				if(editor != null)
				{
					out =editor.newOutputStream(DISK_CACHE_INDEX);						
					// The bytes produced by Util.compress are what getStringFromDiskCache later
					// reverses with Util.decompress.
					byte[] compressedData = Util.compress(value);
					out.write(compressedData, 0, compressedData.length);
					// commit publishes the entry and flush then records it in the journal; the
					// finally block also closes the stream, for the error path.
					editor.commit();
					mDiskLruCache.flush();
					out.close();
					Log.i("Cache", "String is cached");
				}
			}
			else{
				InputStream input = snapShot.getInputStream(DISK_CACHE_INDEX);
				input.close();
			}				
		}
		catch(IOException ioe){
			ioe.printStackTrace();
		}
		finally{
			try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
		}
	}
	
	/**
	 * edit the string in disk
	 * @param key
	 * @param value
	 */
	public void editStringToDiskCache(String key, String value)
	{
		// Same compressed write as addStringToDiskCache but with no existence check, so an
		// existing entry is replaced. NewsClassify.saveNewsList relies on this to rewrite its
		// list.
		if(key == null || value == null || mDiskLruCache == null)
			return;
		OutputStream out = null;
		String cacheKey = Util.hashKeyFromUrl(key);
		try{			
			DiskLruCache.Editor editor = mDiskLruCache.edit(cacheKey);
			if(editor != null)
			{
				out =editor.newOutputStream(DISK_CACHE_INDEX);						
				byte[] compressedData = Util.compress(value);
				out.write(compressedData, 0, compressedData.length);
				editor.commit();
				mDiskLruCache.flush();
				out.close();
				Log.i("Cache", "String is cached");
			}						
		}
		catch(IOException ioe){
			ioe.printStackTrace();
		}
		finally{
			try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
		}
	}
	
	/**
	 * Get String from disk using key
	 * @param url: key in DiskLruCache
	 * @return
	 */
	public String getStringFromDiskCache(String url)
	{
       // Returns the decompressed string for url, or null for a null url, an unopened cache, a
       // miss, or an IOException while reading, which is printed rather than thrown.
       if(url == null)
    	   return null;
       
       String key = Util.hashKeyFromUrl(url);
       
       String retString = null;
       if(mDiskLruCache == null)
    	   return retString;
       
       InputStream in = null;
       try
       {
    	   DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
    	   if(snapShot != null){
    		   in = snapShot.getInputStream(DISK_CACHE_INDEX);
    		   if(in != null)
    			   retString = Util.decompress(in);
    	   }
       }
       catch(IOException e)
       {
    	   e.printStackTrace();
       }
       finally{			
    	   try {
               if (in != null) {
                   in.close();
               }
           } catch (IOException e) {
               e.printStackTrace();
           }
       }
       
       return retString;
	}
	
	
	/**
	 * 
	 * @param key: key in DiskLruCache
	 * @param value
	 */
	public void addBitmapToDiskCache(String key, Bitmap value)
	{
		// Stores the bitmap as JPEG only when the key has no entry yet, leaving an existing image
		// unchanged. A null key, a null bitmap or an unopened cache make this a no-op.
		if(key == null || value == null || mDiskLruCache == null)
			return;
		OutputStream out = null;
		String cacheKey = Util.hashKeyFromUrl(key);
		try{
			DiskLruCache.Snapshot snapShot = mDiskLruCache.get(cacheKey);
			if(snapShot == null)
			{
				DiskLruCache.Editor editor = mDiskLruCache.edit(cacheKey);
				if(editor != null)
				{
					out =editor.newOutputStream(DISK_CACHE_INDEX);						
					// Quality 40 on JPEG's 0–100 scale.
					value.compress(Bitmap.CompressFormat.JPEG ,40, out);
					editor.commit();
					mDiskLruCache.flush();
					out.close();
					Log.i("Cache", "Cached image");
				}
			}
			else{
				InputStream input = snapShot.getInputStream(DISK_CACHE_INDEX);
				input.close();
			}			
			
		}
		catch(IOException ioe){
			ioe.printStackTrace();
		}
		finally{
			try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
		}
	}
	
	
	/**
	 * Get image from DiskCache
	 * @param key: key for disk caching
	 * @param reqWidth
	 * @param options
	 * @return
	 */
	public Bitmap getBitmapFromDiskCache(String key, int reqWidth, BitmapFactory.Options options)
	{
       // Decodes a cached image scaled for reqWidth through BitmapProcessor, using the caller's
       // options. Returns null on a miss, an unopened cache, a failed decode or an IOException.
       Bitmap bitmap = null;
       String cacheKey = Util.hashKeyFromUrl(key);
       
       if(mDiskLruCache == null)
    	   return bitmap;
       
       InputStream in = null;
       try
       {
    	   DiskLruCache.Snapshot snapShot = mDiskLruCache.get(cacheKey);
    	   if(snapShot != null){
    		   in = snapShot.getInputStream(DISK_CACHE_INDEX);
	    	   if(in != null)
	    	   {
	    		   // The descriptor path needs the snapshot stream to be a FileInputStream; the
	    		   // cast throws ClassCastException otherwise.
	    		   FileDescriptor fileDescriptor = ((FileInputStream)in).getFD();
	    		   Bitmap bmp = BitmapProcessor.decodeSampledBitmapFromDescriptor(fileDescriptor, reqWidth, 0,options);	    		   
		           if(bmp != null)
		           {
		        	   bitmap = bmp;
		           }
	    	   } 
    	   }    	   
       }
       catch(IOException e)
       {
    	   e.printStackTrace();
       }
       finally{
		   try {
				if (in != null) {
					in.close();
				}
		   } catch (IOException e) {
				e.printStackTrace();
		   }
       }
       return bitmap;
	}
	
	/**
	 * Flush disk cache
	 */
	public void flush() {
        // Forces pending journal writes to disk; errors are printed, not thrown.
        if (mDiskLruCache != null) {
            try {
            	mDiskLruCache.flush();				
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * Close disk cache, 
	 */
	public void close() {
		// The shared field is cleared only after close succeeds; on an IOException it keeps its
		// value. createDiskCache must run again before the cache can be used.
		if(mDiskLruCache != null)
        {
			if(mDiskLruCache.isClosed() == false)
			{
	            try {
	            	mDiskLruCache.close();
	            	mDiskLruCache = null;
	                Log.i("Cache", "disk cache closed");
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
			}
        }
    }
	
	/**
	 * Sets mDiskCacheStarting back to true, then uses DiskLruCache.delete to close the cache and
	 * remove the files in its directory. The shared field is cleared even if delete threw.
	 */
	public final void tearDown() { 
		 mDiskCacheStarting = true;
		 if(mDiskLruCache != null && mDiskLruCache.isClosed() == false)
		 {		        
			 try {
		            mDiskLruCache.delete();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
			 mDiskLruCache = null;
		 }
	}
	
	public static boolean isExternalStorageRemovable() {
	    // On platforms before Gingerbread, storage is treated as removable, so getDiskCacheDir
	    // then depends only on the mount state.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	        return Environment.isExternalStorageRemovable();
	    }
	    return true;
	}
	
	public static File getExternalCacheDir(Context context)
	{
		File return_path;
		// Context.getExternalCacheDir exists only from Froyo on; on older platforms the path is
		// built by hand from the external storage root.
		if(hasExternalCacheDir())
		{
			return_path =  context.getExternalCacheDir(); 
		}
		else
		{
			// For android 2.1 or before
			final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
	        return_path =  new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
		}
		return return_path;
	}
	
	private static boolean hasExternalCacheDir()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}
}
