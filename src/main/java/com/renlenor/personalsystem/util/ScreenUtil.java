/*
 * Returns the display's width and height in pixels, in that order, read from the context's
 * resources.
 */
package com.renlenor.personalsystem.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕工具
 */
public class ScreenUtil {

	/**
	 * 屏幕大小 {宽, 高}
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
