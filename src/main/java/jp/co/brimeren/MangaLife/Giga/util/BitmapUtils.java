/*
 * Helpers for Android bitmaps: free the bitmap behind an ImageView, join several bitmaps side by
 * side into one, save a bitmap as a JPEG file, and scale one to a new size. composeBitmaps and
 * resizeBitmap recycle the bitmaps passed in, so callers must not draw or reuse an input bitmap
 * after handing it to them.
 */
package jp.co.brimeren.MangaLife.Giga.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {
	private BitmapUtils() {
	}
	
	/**
	 * Only FastBitmapDrawable and BitmapDrawable are handled; any other drawable type, or a null
	 * drawable, is left untouched. The view keeps pointing at the recycled bitmap, so it needs a
	 * new drawable before it draws again.
	 */
	public static void recycleBitmap(ImageView view) {
		Drawable drawable = view.getDrawable();
		if(drawable instanceof FastBitmapDrawable) {
			Bitmap bitmap = ((FastBitmapDrawable) drawable).getBitmap();
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} else if(drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		System.gc();
	}
	
	/**
	 * Draws the bitmaps left to right at y 0. For example, 100x50 and 80x70 give a 180x70
	 * ARGB_8888 image. A single bitmap is returned as is. With two or more, each source is
	 * recycled and its array slot set to null right after it is drawn.
	 */
	public static Bitmap composeBitmaps(Bitmap[] bitmaps) {
		if (bitmaps == null || bitmaps.length == 0)
			return null;

		if(bitmaps.length == 1)
			return bitmaps[0];

		int totalWidth = 0;
		int maxHeight = 0;
		int count = bitmaps.length;
		
		for (int i = 0; i < count; i++) {
			totalWidth += bitmaps[i].getWidth();
			maxHeight = Math.max(maxHeight, bitmaps[i].getHeight());
		}
		
		System.gc();
		Bitmap dest = Bitmap.createBitmap(totalWidth, maxHeight, Bitmap.Config.ARGB_8888);
		
		Canvas c = new Canvas(dest);
		float xPos = 0;
		for(int i = 0 ; i < count ; i++) {
			c.drawBitmap(bitmaps[i], xPos, 0, null);
			xPos += bitmaps[i].getWidth();
			bitmaps[i].recycle();
			bitmaps[i] = null;
			System.gc();
		}
		return dest;
	}
	
	public static boolean writeBitmapToFile(Bitmap bitmap, File file) throws IOException {
		boolean result = false;
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		
		try {
			// Quality 98 on the 0 to 100 JPEG scale; the return value of compress is what the
			// caller receives.
			result = bitmap.compress(Bitmap.CompressFormat.JPEG, 98, out);
			out.flush();
		} finally {
			out.close();
		}
		return result;
	}
	
	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		Bitmap b = Bitmap.createScaledBitmap(bitmap, width, height, false);
		if(!bitmap.isRecycled())
			bitmap.recycle();
		return b;
	}
	
}
