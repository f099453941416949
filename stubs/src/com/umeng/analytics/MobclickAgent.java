package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the vendor's analytics agent: the app only reports its screens' resume and pause,
 * and no analytics service is reached from here, so both calls do nothing.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
