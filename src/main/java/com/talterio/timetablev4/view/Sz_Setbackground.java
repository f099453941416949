/*
 * Lets the user choose between a system background and a picture of their own, storing the choice
 * as 0 or 1 in shared preferences and signalling other code through the public static flags.
 * Choosing a user picture runs a chain of activity results: the gallery returns a content Uri,
 * which is resolved to a file path, decoded at reduced size, optionally rotated through a dialog,
 * written as a temporary JPEG and then passed to the platform crop activity, which writes its
 * output to bitmap_path. Only a crop that returns data raises the flags and saves 1, while the
 * system choice saves 0 and broadcasts NEED_TO_REFUSH_BG.
 */
package com.talterio.timetablev4.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.talterio.Mysharedpreference.MySharedpreference;
import com.talterio.timetablev4.DrawableUtil;
import com.talterio.timetablev4.R;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class Sz_Setbackground extends Activity {
	public static final String NEED_TO_REFUSH_BG="needtorefushbg";
	private static String packagepath =Environment.getExternalStorageDirectory()+"/timetable";
	private static String bitmapname=".Background.jpeg";
	/**
	 * Public so code outside this class can read the final cropped background, which the crop
	 * activity writes here through EXTRA_OUTPUT.
	 */
	public static String bitmap_path=packagepath+"/"+bitmapname;
	public static boolean needChangeBackground=false;//是否需要刷新背景bitmap(每次修改背景需要重新decodefile)
	public static boolean ChangeBackgroundIsSystem=false;//是否是系统背景
	public static boolean KcbActivity_needChangeBackground=false;//Kcb界面onResume是否需要刷新背景bitmap
	private View change_background_system_view;
	private View change_background_user_view;
	private LinearLayout change_background_system_linearlayout;
	private LinearLayout change_background_user_linearlayout;
	private ProgressBar progressBar;
	private final int PHOTO_REQUEST_GALLERY = 0;// 相册回传数据
	private final int CUT_REQUEST = 1; //裁剪回传数据
	private String bitmapname_temporary=".Backgroundtemporary.jpeg";
	private String bitmap_temporary_path=packagepath+"/"+bitmapname_temporary;
	private MySharedpreference mySharedpreference=new MySharedpreference(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sz_setbackground);
		findid();
		ChangeBackGround();
	}
	private void findid() {
		change_background_system_view = findViewById(R.id.sz_bac_system);
		change_background_user_view = findViewById(R.id.sz_bac_user);
		change_background_system_linearlayout=(LinearLayout)findViewById(R.id.sz_bac_lineralayout_system);
		change_background_user_linearlayout = (LinearLayout) findViewById(R.id.sz_bac_lineralayout_user);		
		progressBar = (ProgressBar) findViewById(R.id.szjmProgressBar);
	}
	private void ChangeBackGround() {
		int background_num=find_background_num();
		// Any stored value other than 0 is shown as the user picture being selected.
		if (background_num==0) {
			change_background_system_view.setVisibility(View.VISIBLE);
			change_background_user_view.setVisibility(View.INVISIBLE);
		}else {
			change_background_system_view.setVisibility(View.INVISIBLE);
			change_background_user_view.setVisibility(View.VISIBLE);
		}
		change_background_system_linearlayout.setOnClickListener(new change_background_system_RadioButton_ClickListener());
		change_background_user_linearlayout.setOnClickListener(new change_background_user_RadioButton_ClickListener());		

	}

	private class change_background_system_RadioButton_ClickListener implements android.view.View.OnClickListener{
		public void onClick(View v) {
			int background_num=find_background_num();
			// The system option acts only when the user picture is the current choice, so clicking
			// it while it is already selected changes nothing.
			if (background_num==1) {
				Calendar calendar=Calendar.getInstance();
				int pictruenum=calendar.get(Calendar.DATE);//按当月第几天选系统背景
				DrawableUtil.getDrawable(getApplicationContext(), pictruenum);
				
				needChangeBackground=true;
				KcbActivity_needChangeBackground=true;
				ChangeBackgroundIsSystem=true;
				sendBroadcast(new Intent(NEED_TO_REFUSH_BG));//系统背景选择后发广播
				save_background_num(0);//0--系统，1--用户
				change_background_system_view.setVisibility(View.VISIBLE);
				change_background_user_view.setVisibility(View.INVISIBLE);
			}
		}		
	}

	private class change_background_user_RadioButton_ClickListener implements android.view.View.OnClickListener{
		public void onClick(View v) {
			// The bar stays visible while the gallery is open, and onPause hides it again once the
			// gallery covers this screen.
			progressBar.setVisibility(View.VISIBLE);
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTO_REQUEST_GALLERY:
			// The result data is null when the user leaves the picker without choosing, and then
			// nothing further happens.
			if (data != null) {
				Uri uri = data.getData();//获取图片地址
				String[] proj = {MediaStore.Images.Media.DATA};
				// The projection asks only for the DATA column, which holds the picture's file
				// path.
				Cursor actualimagecursor =getContentResolver().query(uri,proj,null,null,null);
				// A picture from a provider that gives no file path, such as a cloud one, is not used.
				String img_path = null;
				if (actualimagecursor != null) {
					int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// getColumnIndex gives -1 when the provider has no such column, and
					// moveToFirst is false on an empty cursor, so in either case the path stays
					// null.
					if (actual_image_column_index >= 0 && actualimagecursor.moveToFirst())
						img_path = actualimagecursor.getString(actual_image_column_index);
					actualimagecursor.close();
				}
				if (img_path != null)
					modifyResolution(img_path);
			}
			break;
		case CUT_REQUEST:
			// The crop returns data only when it completes, so a cancelled crop leaves the stored
			// choice and the flags as they were.
			if (data != null) {
				change_background_system_view.setVisibility(View.INVISIBLE);
				change_background_user_view.setVisibility(View.VISIBLE);
				needChangeBackground=true;
				KcbActivity_needChangeBackground=true;
				save_background_num(1);//0--系统，1--用户
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 修改分辨率
	 * @param path
	 */
	private void modifyResolution(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode reads only the picture's size and loads no pixels.
		opts.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds=false;
		// Subsampling happens only when both sides are over the limit, taking the larger ratio
		// rounded up; for 3000x2000, x = ceil(3.125) = 4 and y = ceil(3.125) = 4, so the sample
		// size is 4, while a 3000x600 picture is not subsampled at all.
		if(opts.outWidth>960&&opts.outHeight>640){
			int x = (int) Math.ceil(opts.outWidth/960.0);
			int y = (int) Math.ceil(opts.outHeight/640.0);
			if(x>=y){
				opts.inSampleSize = x;
			}else {
				opts.inSampleSize = y;
			}
		}
		//缩放图片
		final Bitmap bmp =BitmapFactory.decodeFile(path, opts);
		// A portrait picture asks the user whether to rotate it, while a landscape or square
		// picture goes straight to the temporary file and the crop.
		if (opts.outHeight>opts.outWidth) {
			//设置Dialog
			final int h=opts.outHeight;
			final int w=opts.outWidth;
			AlertDialog mAlertDialog = new AlertDialog.Builder(Sz_Setbackground.this).setTitle(null)
					.setMessage("图片为竖向，是否转为横向。")
					.setNegativeButton("不旋转", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								copyBitmapTemporaryToSD(bmp);
								cutBitmap();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					})
					.setNeutralButton("左旋90°", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Matrix m = new Matrix();
							// A clockwise turn of 270 degrees is the same as 90 degrees
							// anticlockwise, which is the left turn the button offers.
							m.postRotate(270);
							try {
								copyBitmapTemporaryToSD(Bitmap.createBitmap(bmp,0,0,w,h,m,true));
								cutBitmap();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					})
					.setPositiveButton("右旋90°", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {							
							Matrix m = new Matrix();
							m.postRotate(90);
							try {
								copyBitmapTemporaryToSD(Bitmap.createBitmap(bmp,0,0,w,h,m,true));
								cutBitmap();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}).create();
			mAlertDialog.show();
		}else {
			try {
				copyBitmapTemporaryToSD(bmp);
				cutBitmap();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 切图
	 */
	private void cutBitmap() {
		// The display size in pixels sets the crop's aspect ratio, so the saved picture keeps the
		// screen's shape; a 1080x1920 display gives 1080:1920.
		Display d = getWindowManager().getDefaultDisplay();
		Point diaplayPoint = new Point();
		d.getSize(diaplayPoint);
		// The input is the temporary file that copyBitmapTemporaryToSD has just written, so this
		// must run after that call.
		Uri uri_in=Uri.fromFile(new File(bitmap_temporary_path));
		Uri uri_out=Uri.fromFile(new File(bitmap_path));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri_in, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", diaplayPoint.x);
		intent.putExtra("aspectY", diaplayPoint.y);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri_out);
		intent.putExtra("scaleUpIfNeeded", true);  
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, CUT_REQUEST);
	}
	/**
	 * 将临时图片copy到sd卡
	 * @param bitmap
	 * @throws IOException
	 */
	private void copyBitmapTemporaryToSD(Bitmap bitmap) throws IOException {
		// The folder is created first because FileOutputStream cannot open a file whose parent
		// folder is missing.
		File dir=new File(packagepath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		ByteArrayOutputStream baos  = new ByteArrayOutputStream();     
		// The whole picture is compressed to JPEG at quality 100 in memory, then copied in
		// 1024-byte chunks over any earlier temporary file.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
		InputStream myInput = new ByteArrayInputStream(baos.toByteArray());           
		OutputStream myOutput = new FileOutputStream(bitmap_temporary_path);            
		byte[] buffer = new byte[1024];   
		int length = myInput.read(buffer);   
		// read returns -1 at the end of the stream, so the loop stops there.
		while(length > 0)   
		{   
			myOutput.write(buffer, 0, length);    
			length = myInput.read(buffer);   
		}   	          
		myOutput.flush();   
		myInput.close();   
		myOutput.close();
	}
	/**
	 * 保存背景 0--系统，1--用户
	 * @param background_num
	 */
	public void save_background_num(int background_num) {
		mySharedpreference.setBackground(background_num);
	}
	/**
	 * 获取背景使用类型0--系统，1--用户
	 * @return 类型
	 */
	public int find_background_num() {
		return mySharedpreference.getBackground();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// This hides the bar shown when the gallery was requested.
		progressBar.setVisibility(View.INVISIBLE);
	}
}
