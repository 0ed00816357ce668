package com.selvitec.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads and decodes images, sampled down to the width they are shown at. A height of 0 means
 * only the width counts.
 */
public class BitmapProcessor {

	/**
	 * Reads the bounds first, then decodes the pixels with the sample size from them. Each pass
	 * opens its own stream.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String url, int reqWidth, int reqHeight) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = new URL(url).openStream();
		try {
			BitmapFactory.decodeStream(in, new Rect(-1, -1, -1, -1), options);
		} finally {
			in.close();
		}
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		in = new URL(url).openStream();
		try {
			return BitmapFactory.decodeStream(in, new Rect(-1, -1, -1, -1), options);
		} finally {
			in.close();
		}
	}

	public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight,
			BitmapFactory.Options options) {
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
	}

	/**
	 * The largest power of two that keeps the decoded image at least as large as asked.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (reqWidth <= 0)
			return inSampleSize;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& (reqHeight <= 0 || options.outHeight / (inSampleSize * 2) >= reqHeight))
			inSampleSize *= 2;
		return inSampleSize;
	}
}
