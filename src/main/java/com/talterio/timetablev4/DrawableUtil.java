package com.talterio.timetablev4;

import android.content.Context;

import com.talterio.timetablev4.save_background.save_background;

/**
 * Picks the system background for a day of the month, so the picture changes with the date.
 */
public class DrawableUtil {
	private static final int[] BACKGROUNDS = { R.drawable.background_system_1,
			R.drawable.background_system_2, R.drawable.background_system_3 };

	public static void getDrawable(Context context, int day) {
		save_background.drawable = context.getResources().getDrawable(
				BACKGROUNDS[day % BACKGROUNDS.length]);
	}
}
