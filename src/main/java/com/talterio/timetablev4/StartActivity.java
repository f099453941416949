/*
 * Launch screen that prepares shared state and then hands off at once to KcbActivity. In onCreate
 * it installs the crash handler and chooses the window background. It either decodes the saved
 * image into the static save_background.drawable or calls DrawableUtil.getDrawable with the
 * current day of the month. It then stores the package versionCode and starts an update check
 * through UmengUpdateAgent. Last, it starts KcbActivity and finishes itself with no transition
 * animation.
 */
package com.talterio.timetablev4;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.talterio.MyToast.MyToast;
import com.talterio.Mysharedpreference.MySharedpreference;
import com.talterio.catcherror.AppException;
import com.talterio.timetablev4.save_background.save_background;
import com.talterio.timetablev4.view.Sz_Setbackground;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.Calendar;

public class StartActivity extends Activity {
	/**
	 * This is built with this before onCreate runs, but it only reads and writes preferences
	 * inside onCreate, after the activity has its Context.
	 */
	MySharedpreference mySharedpreference = new MySharedpreference(this);
	private MyToast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        toast = new MyToast(getApplicationContext());
        
		// It is registered first so that failures in the rest of onCreate reach the crash handler.
		initError();
	
				
			// 1 means a custom image at Sz_Setbackground.bitmap_path. Any other value uses
			// DrawableUtil with the day of the month, a value from 1 to 31.
			if (mySharedpreference.getBackground()==1) {
			File bitmap_png = new File(Sz_Setbackground.bitmap_path);
			if (bitmap_png.exists()) {
				Bitmap bm = BitmapFactory
						.decodeFile(Sz_Setbackground.bitmap_path);
				BitmapDrawable bd = new BitmapDrawable(null, bm);
				save_background.drawable = bd;
				
			} else {
				toast.show("背景图片被删除，使用默认背景");
				Calendar calendar = Calendar.getInstance();
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				DrawableUtil.getDrawable(this, day);
				// Resetting the flag makes later launches skip the missing file and its toast.
				mySharedpreference.setBackground(0);
			}
		} else {		
			Calendar calendar = Calendar.getInstance();
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			DrawableUtil.getDrawable(this, day);
		}
        try {  
            //获取packagemanager的实例  
            PackageManager packageManager = getPackageManager();  
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);  
            mySharedpreference.saveVersion(packInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }  
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateUIStyle(1);
		UmengUpdateAgent.setUpdateUIStyle(0);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				// Only status 0 shows the update dialog; every other status is ignored.
				case 0:
					UmengUpdateAgent.showUpdateDialog(StartActivity.this,
							updateInfo);
					break;
				}
			}
		});
		
		Intent intent=new Intent();
		intent.setClass(StartActivity.this, KcbActivity.class);
		startActivity(intent);
		StartActivity.this.finish();
		// Passing 0, 0 removes the transition, so the switch to KcbActivity shows no animation.
		overridePendingTransition(0, 0);
    }
	private void initError() {
		 AppException crashHandler = AppException.getInstance();
		 //注册crashHandler
		 crashHandler.init(getApplicationContext());	
	}    
}
