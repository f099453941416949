package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the vendor's update SDK, whose update server can't be had. A check answers the last
 * listener set, on the main thread, from the device's own state: 3 without an active network, 2 when
 * only wifi is allowed and the network is not wifi, else 1 (no newer version is known here).
 */
public class UmengUpdateAgent {
    private static boolean updateOnlyWifi = true;
    private static UmengUpdateListener listener;

    public static void update(Context context) {
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateUIStyle(int style) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context).setTitle(response.version)
                .setMessage(response.updateLog).setPositiveButton("确定", null).show();
    }

    private static void check(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = manager.getActiveNetworkInfo();
                int status = 1;
                if (network == null || !network.isConnected()) {
                    status = 3;
                } else if (updateOnlyWifi && network.getType() != ConnectivityManager.TYPE_WIFI) {
                    status = 2;
                }
                if (listener != null) {
                    listener.onUpdateReturned(status, null);
                }
            }
        });
    }
}
