/*
 * Turns news entries into list rows and opens the article when a news row is tapped. The adapter
 * keeps its own copy of the list it is given, and setItems swaps the contents without notifying,
 * so the caller decides when the list redraws. Each row with a picture starts a ThumbnailTask,
 * which reads the disk cache or else downloads and caches a sampled bitmap, then sets it on the
 * row's image when done.
 */
package com.calvedor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvedor.ContentActivity;
import com.calvedor.R;
import com.facebook.ads.NativeAd;
import com.selvitec.bean.BitmapProcessor;
import com.selvitec.bean.DiskCacheUtil;
import com.selvitec.bean.NewsEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a news list: title, time, picture and read state. A tap on a news row opens the
 * article, with the entry's position in the list as its id.
 */
public class NewsArrayAdapter extends ArrayAdapter<NewsEntity> {
	private final Context context;
	private final boolean isFavouriteList;
	private List<NativeAd> adList;

	public NewsArrayAdapter(Context context, List<NewsEntity> newsList, boolean isFavouriteList) {
		// A null list gives an empty adapter, and a given list is copied, so later add and clear
		// calls leave the caller's list untouched.
		super(context, -1, newsList == null ? new ArrayList<NewsEntity>() : new ArrayList<NewsEntity>(newsList));
		this.context = context;
		this.isFavouriteList = isFavouriteList;
	}

	public void clearItems() {
		clear();
	}

	public void addItems(List<NewsEntity> items) {
		addAll(items);
	}

	public void setItems(List<NewsEntity> items) {
		// With notification off, clear and addAll leave the view as it was until the caller calls
		// notifyDataSetChanged, which also turns notification back on.
		setNotifyOnChange(false);
		clear();
		addAll(items);
	}

	public void setAdList(List<NativeAd> adList) {
		this.adList = adList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Both preferences are read for each row, so a change to night mode or image loading shows
		// on the next redraw.
		boolean bNightMode = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
				.getBoolean("com.calvedor.NIGHT_MODE", false);
		View rowView = LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
		final NewsEntity news = getItem(position);
		TextView title = (TextView) rowView.findViewById(R.id.news_title);
		title.setText(news.getTitle());
		int color = bNightMode ? R.color.default_text_night : R.color.default_text;
		// A read entry is gray in either theme.
		if (news.getReadStatus())
			color = R.color.gray;
		title.setTextColor(context.getResources().getColor(color));
		((TextView) rowView.findViewById(R.id.publish_time)).setText(news.getPublishTime());

		ImageView image = (ImageView) rowView.findViewById(R.id.news_image0);
		boolean noImage = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
				.getBoolean("com.calvedor.IMAGE_LOADING", false);
		// A true image-loading preference hides the picture, and so does an entry whose picOne is
		// null or empty.
		if (noImage || news.getPicOne() == null || news.getPicOne().isEmpty()) {
			image.setVisibility(View.GONE);
		} else {
			new ThumbnailTask(image).execute(news.getPicOne());
		}

		// Only rows with adId 0 open an article; ad rows get no listener here.
		if (news.getAdId() == 0) {
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id sent with the article is the row's position in this list.
					news.setId(position);
					// The row shows it read at once; the article marks the stored entry.
					news.setReadStatus(true);
					notifyDataSetChanged();
					Intent intent = new Intent(context, ContentActivity.class);
					intent.putExtra("com.calvedor.NEWS_ENTITY", news);
					intent.putExtra("com.calvedor.EXTERNAL_LINK", false);
					intent.putExtra("Favorite_news", isFavouriteList);
					context.startActivity(intent);
				}
			});
		}
		return rowView;
	}

	/**
	 * Loads a row's picture from the disk cache, or else downloads it and caches it.
	 */
	private class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {
		private final ImageView image;

		ThumbnailTask(ImageView image) {
			this.image = image;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			// This is the width the row shows the picture at; the height of 0 below means only the
			// width sets the sample size. For a picture 1600 pixels wide and a width of 300,
			// halving gives 800 and then 400, both at least 300, but 200 is not, so the sample is
			// 4 and the bitmap comes out 400 wide.
			int width = context.getResources().getDimensionPixelSize(R.dimen.news_image_width);
			DiskCacheUtil cacheUtil = DiskCacheUtil.getCacheUtil();
			Bitmap bmp = cacheUtil.getBitmapFromDiskCache(urls[0], width, new BitmapFactory.Options());
			if (bmp == null) {
				try {
					bmp = BitmapProcessor.decodeSampledBitmapFromResource(urls[0], width, 0);
					cacheUtil.addBitmapToDiskCache(urls[0], bmp);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return bmp;
		}

		@Override
		protected void onPostExecute(Bitmap bmp) {
			if (bmp != null)
				image.setImageBitmap(bmp);
		}
	}
}
