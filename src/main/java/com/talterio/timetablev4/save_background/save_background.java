package com.talterio.timetablev4.save_background;

import android.graphics.drawable.Drawable;

/**
 * The window background that StartActivity prepares and every screen shows.
 */
public class save_background {
	public static Drawable drawable;
}
