package com.zenretia.controller.helper;

import android.graphics.Bitmap;

/*
 * Interface Defining the requirements of a Image Drawable Class
 */

public interface IBitmapDrawable {
		/**
		 * Implementations expose the bitmap they hold.
		 */
		public Bitmap getBitmap();
}
