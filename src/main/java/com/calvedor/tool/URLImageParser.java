/*
 * Supplies drawables for image tags when Html renders text into a TextView. Each source gets an
 * empty URLDrawable placeholder returned at once, while a background task fetches the bitmap from
 * the disk cache or the network and later swaps the real image into it. On a cache miss the task
 * first decodes only the bounds to pick a sample size, then publishes progress so the UI thread
 * can show a gray box of the final size. It then decodes the sampled bitmap and caches it. On
 * completion the TextView grows by the image height, imgsHeight accumulates that height and
 * notify.updateTextViewHeight lets the host lay out again.
 */
package com.calvedor.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.selvitec.bean.BitmapProcessor;
import com.selvitec.bean.DiskCacheUtil;
import com.calvedor.R;
import com.calvedor.base.ITaskFinished;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class URLImageParser implements Html.ImageGetter {
    Context c;
    View container;
    ITaskFinished notify;
    /**
     * Usable width in pixels: the shorter screen side minus two horizontal margins, recomputed by
     * each task.
     */
    int dispWidth;
    
    DisplayMetrics metrics;
    String portalUrl;
    int imgsHeight;
    
    public URLImageParser(View t, Context c, ITaskFinished notify, DisplayMetrics dm, String url) {
        this.c = c;
        this.container = t;
        this.metrics = dm;
        this.notify = notify;
        this.portalUrl = url; // prefix for relative image sources
        this.imgsHeight = 0;
    }

    public Drawable getDrawable(String source) {
    	// When this preference is true, returning null makes Html render no image for the tag.
    	Boolean noImg = PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext()).getBoolean("com.calvedor.IMAGE_LOADING", false);
    	if(!noImg) {
	        URLDrawable urlDrawable = new URLDrawable();
	        if (source != null) {
	        	// Relative sources are joined by plain concatenation, so img/a.jpg becomes
	        	// portalUrl followed directly by img/a.jpg with no separator added.
	        	if(!source.startsWith("http"))
	        	{
	        		source = portalUrl + source;
	        	}
	        	Log.i("In text image", source);
		        if(c != null) {	        	
			        ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);
			        asyncTask.execute(source);
		        }
	        }
	        // Returned before loading finishes; the task fills in its inner drawable and bounds
	        // later.
	        return urlDrawable;
    	}
    	return null;
    }

    public class ImageGetterAsyncTask extends AsyncTask<String, Integer, Drawable> {
        URLDrawable urlDrawable;
        BitmapFactory.Options options;
        Drawable drawable;
        int width, height;

        public ImageGetterAsyncTask(URLDrawable d) {
            this.urlDrawable = d;
            options = new BitmapFactory.Options();
        }

        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            int padding = (int)c.getResources().getDimension(R.dimen.activity_horizontal_margin);
            
            // Taking the shorter side gives the same width in portrait and landscape, e.g.
            // 1080x1920 with a 48 px margin gives 1080 - 96 = 984.
            dispWidth = metrics.widthPixels<metrics.heightPixels?metrics.widthPixels:metrics.heightPixels;
            dispWidth -= 2*padding;
            
		    // A cache hit skips both network reads and the gray placeholder step.
		    Bitmap bitmap = DiskCacheUtil.getCacheUtil().getBitmapFromDiskCache(source, dispWidth, options);
        
		    if(bitmap == null) {
				// The first pass reads only bounds and sets options.inSampleSize, passing 0 as the
				// requested height.
				boolean status = getSampledBitmapSize(source, dispWidth);
				// Progress value 0 tells onProgressUpdate, on the UI thread, to size the gray
				// placeholder from the bounds just read.
				publishProgress(0);
				// Stops only when the task was cancelled and the bounds read also failed;
				// otherwise a full decode is still attempted.
				if(isCancelled() && !status)
				    return null;
		        bitmap = decodeSampledBitmapFromResource(source);
		        if(bitmap != null) {
		            DiskCacheUtil.getCacheUtil().addBitmapToDiskCache(source, bitmap);
		        }
		    }
        
            if (!isCancelled() && bitmap != null) {
            	Drawable d = new BitmapDrawable(c.getResources(), bitmap);
            	return d;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
	        // Needs known bounds and a nonzero sample size, because the sample size is the divisor
	        // below.
	        if(values[0] == 0 && !isCancelled() && options.outHeight != 0 && options.inSampleSize != 0) {
		        {			
		        	Boolean bNightMode = PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext()).getBoolean("com.calvedor.NIGHT_MODE", false);
		        	if(bNightMode)
		        		drawable = new ColorDrawable(c.getResources().getColor(R.color.darkgray));
		        	else
		        		drawable = new ColorDrawable(c.getResources().getColor(R.color.lighter_gray));
		        	
			        // The sampled size is scaled by density; if that exceeds dispWidth, the
			        // sampled size is shrunk to dispWidth keeping the aspect ratio. E.g. 2000x1000
			        // with sample size 2 and density 2 gives 1000x500, wPx 2000 > 984, so height
			        // becomes 500*984/1000 = 492 and width becomes 984.
			        width = options.outWidth/options.inSampleSize;
			        height = options.outHeight/options.inSampleSize;
			        int wPx = (int)(width*metrics.density);
			        int hPx = (int)(height*metrics.density);
			        
				    if(wPx>dispWidth){
					    height = height*dispWidth/width;
					    width = dispWidth;
				    }
				    else {
				    	width = wPx;
				    	height = hPx;
				    }
				    drawable.setBounds(0, 0, width, height);
				    urlDrawable.setBounds(0, 0, width, height);
				    urlDrawable.drawable = drawable;
			        container.invalidate();
			        // Force text view to redraw
			        TextView txtContainer = (TextView)container;
			        if(txtContainer != null)
			        {
				        int oldHeight = txtContainer.getHeight();
				        // Grows the view by the placeholder height so the text has room; clearing
				        // ellipsize stops the taller text being cut off with an ellipsis.
				        txtContainer.setHeight(oldHeight + height);
				        txtContainer.setEllipsize(null);
			        }
		        }
        	}
        }

        @Override
        protected void onPostExecute(Drawable result) {
        	Log.i("height 1", ""+height);
        	Log.i("width 1", ""+width);
        	// Zero height means no bounds were read into options, so sizing is skipped and only
        	// the host is notified.
        	if(options.outHeight == 0)
        	{
        		notify.updateTextViewHeight();
        		return;
        	}
        	if(result != null) {
		        // A zero sample size means the full decoded dimensions are used.
		        if(options.inSampleSize != 0)
		        {
		        	width = options.outWidth/options.inSampleSize;
		        	height = options.outHeight/options.inSampleSize;
		        }
		        else
		        {
		        	width = options.outWidth;
		        	height = options.outHeight;
		        }
		        int wPx = (int)(width*metrics.density);
		        int hPx = (int)(height*metrics.density);
		        
		        if(wPx>dispWidth){
		        	height = height*dispWidth/width;		    	
		        	width = dispWidth;
		        }
		        else {
		        	width = wPx;
		        	height = hPx;
		        }
		    	// Same sizing rule as in onProgressUpdate, applied to the decoded image.
		    	result.setBounds(0, 0, width, height);
		    	
		    	Boolean bNightMode = PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext()).getBoolean("com.calvedor.NIGHT_MODE", false);
		    	// In night mode the image is drawn at alpha 150 of 255 to dim it.
		    	if(bNightMode)
		    		result.setAlpha(150);
		    
		    	urlDrawable.drawable = result;		    
		    	urlDrawable.setBounds(0, 0, width, height);
	        }
        
	        // Also runs when result is null, in which case height still holds the placeholder size
	        // from onProgressUpdate, or 0.
	        imgsHeight += height;
	        container.invalidate();
	        // Force text view to redraw
	        TextView txtContainer = (TextView)container;
	        if(txtContainer != null)
	        {
		        int oldHeight = txtContainer.getHeight();
		        // Adds to the height, on top of any growth already made by onProgressUpdate for
		        // this image.
		        txtContainer.setHeight(oldHeight + height);
		        txtContainer.setEllipsize(null);
	        }
	        
	        notify.updateTextViewHeight();
        }
        
        protected boolean getSampledBitmapSize(String srcPath, int reqWidth) {
	        boolean status = false;
	        try {
	            // A bounds-only decode fills outWidth and outHeight without allocating pixels; the
	            // URL is opened again for the full decode.
	            options.inJustDecodeBounds = true;		
	    		InputStream in = new URL(srcPath).openStream();
	    		BitmapFactory.decodeStream(in, new Rect(-1, -1, -1, -1), options);
	    		in.close();
	    	    // Returns false on a malformed URL or a failed read, leaving inSampleSize as it
	    	    // was.
	    	    options.inSampleSize = BitmapProcessor.calculateInSampleSize(options, reqWidth, 0);
	    		status = true;
	    	} catch (MalformedURLException e) {
	    		e.printStackTrace();
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	}
	 
	        return status;
        }
        
        protected Bitmap decodeSampledBitmapFromResource(String srcPath) {
			Bitmap bitmap = null;
	        try {
	            // Reuses the options from the bounds pass, so the chosen inSampleSize carries over
	            // to this decode.
	            options.inJustDecodeBounds = false;
	            options.inDither = false;
	            options.inPurgeable = true;
	            options.inInputShareable = true;
	            
	            InputStream is = new URL(srcPath).openStream();
	            if(is != null) {
		            bitmap = BitmapFactory.decodeStream(is, new Rect(-1, -1, -1, -1), options);
		            is.close();
	            }
	                        
	        } catch(OutOfMemoryError e){
	            // Running out of memory on a large image yields null instead of ending the task
	            // with an error.
	            e.printStackTrace();
        		bitmap = null;
	    	} catch (MalformedURLException e) {
	    		e.printStackTrace();
        		bitmap = null;
	    	} catch (IOException e) {
	    		e.printStackTrace();
        		bitmap = null;
	    	}
	 
	        return bitmap;
        }
        
    }

    /**
     * Placeholder handed to Html; it draws nothing until the task assigns drawable, then delegates
     * drawing to it.
     */
    public class URLDrawable extends BitmapDrawable {
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if(drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
    
    /**
     * Total height added by images finished so far, including any whose decode failed after a
     * placeholder was sized.
     */
    public int getImgsHeight()
    {
    	return imgsHeight;
    }
}
