/*
 * Shows a weekly timetable as a grid of twenty cells (five weekdays by four periods) filled from a
 * SQLite table whose file and table name come from preferences. Only rows whose week range
 * contains the week picked in the number picker are drawn. A second tap on the same cell within
 * two seconds opens a dialog listing that slot's rows, where rows can be added, edited (delete
 * then insert) or removed through MySimpleAdapter.returndata. The static flag change, and flags
 * set by the settings screens, tell onResume whether to reopen the database, redraw the grid or
 * reset the week. setDatabase must run before setWeek or createTable, because it sets both
 * database and databasename.
 */
package com.talterio.timetablev4;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talterio.MyDialog.MyAddClassDialog;
import com.talterio.MyDialog.MyChangleClassDialog;
import com.talterio.MyDialog.MyDialog;
import com.talterio.MyDialog.MySimpleAdapter;
import com.talterio.MyNumberPicker.MyNumberPicker;
import com.talterio.MyToast.MyToast;
import com.talterio.Mysharedpreference.MySharedpreference;
import com.talterio.db.AssetsDatabaseManager;
import com.talterio.timetablev4.save_background.save_background;
import com.talterio.timetablev4.view.Sz_SetDatabase;
import com.talterio.timetablev4.view.Sz_Setbackground;
import com.talterio.timetablev4.view.Sz_Week;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class KcbActivity extends Activity
{
	/**
	 * Cell views; findid copies them into textArray in MON1..FRI4 order, so a cell's index is
	 * dayIndex*4 + period, e.g. WED3 is 2*4+2 = 10.
	 */
	private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11,
			tv12, tv13, tv14, tv15, tv16, tv17, tv18, tv19, tv20;
	private RelativeLayout kcb_cb_layout;
	private LinearLayout kcb_bj_layout;
	private Animation anim_kcb_bj_layout_in;
	private Animation anim_kcb_bj_layout_out;
	private Animation anim_kcb_cb_layout_in;
	private Animation anim_kcb_cb_layout_out;

	/**
	 * Set to true by the add and edit dialogs; onResume reads it to reopen the database and the
	 * slot dialog, then resets it.
	 */
	public static boolean change = false;
	/**
	 * Id of the cell picked by the last first tap; it stays 0 until a cell has been tapped.
	 */
	private int last_id;
	private MyNumberPicker nbweek;
	public static Context context = null;
	private MyDialog myDialog;
	/**
	 * Slot key such as "MON1", set by ExtractionWeek; used both to filter queries and as the
	 * weektime value written on insert and matched on delete.
	 */
	private String weektime;
	private String textviewShowClass_week;
	private String textviewShowClass_time;
	private MyToast toast;
	private TextView[] textArray = new TextView[20];
	/**
	 * These four hold, as strings, the key of the row clicked in the slot list; the edit dialog
	 * deletes by them before it inserts the new values.
	 */
	private String sql_del_course;
	private String sql_del_classroom;
	private String sql_del_start;
	private String sql_del_end;
	/**
	 * Week being shown; createTable draws a row only when startweek <= nowweek <= endweek.
	 */
	private int nowweek;
	private Button settingsbutton;
	/**
	 * Debounce window in ms for the settings button and the back key; it is also the delay before
	 * the settings screen starts.
	 */
	private final int WAIT_TIME = 300;
	/**
	 * Window in ms in which a second tap on the same cell opens the slot dialog.
	 */
	private long waitTime = 2000;
	private long touchTime = 0;
	/**
	 * Built during instance initialisation with this activity as argument, before onCreate runs.
	 */
	private MySharedpreference mySharedpreference = new MySharedpreference(this);
	private long preTime = 0;
	/**
	 * Set when the picker changes, so that the next onResume calls setWeek again.
	 */
	private boolean setWeekOnResume;

	public static SQLiteDatabase database;
	public static AssetsDatabaseManager mg;
	/**
	 * onResume's worker threads post back through this handler, so database and view work runs on
	 * its looper, not on the worker thread.
	 */
	private static Handler handler = new Handler();
	/**
	 * Rows of the most recently opened slot dialog, published statically for other classes.
	 */
	public static List<HashMap<String, Object>> mdata;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kcb_main);
		getWindow().setBackgroundDrawable(save_background.drawable);

		// findid must come before initTextViewListener, which walks textArray.
		findid();
		initTextViewListener();

		addGuidImage();

		setDatabase();

		// Any exception from setWeek, such as one from reading the start date or filling the
		// picker, is printed and startup carries on.
		try
		{
			setWeek();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		Anim_in();

		initSettingsButton();

		// Saved for other classes to use; the toast is bound to the application context, not to
		// the activity.
		context = getApplicationContext();

		toast = new MyToast(context);

	}

	private void findid()
	{
		tv1 = (TextView) findViewById(R.id.MON1);
		tv2 = (TextView) findViewById(R.id.MON2);
		tv3 = (TextView) findViewById(R.id.MON3);
		tv4 = (TextView) findViewById(R.id.MON4);
		tv5 = (TextView) findViewById(R.id.TUE1);
		tv6 = (TextView) findViewById(R.id.TUE2);
		tv7 = (TextView) findViewById(R.id.TUE3);
		tv8 = (TextView) findViewById(R.id.TUE4);
		tv9 = (TextView) findViewById(R.id.WED1);
		tv10 = (TextView) findViewById(R.id.WED2);
		tv11 = (TextView) findViewById(R.id.WED3);
		tv12 = (TextView) findViewById(R.id.WED4);
		tv13 = (TextView) findViewById(R.id.THU1);
		tv14 = (TextView) findViewById(R.id.THU2);
		tv15 = (TextView) findViewById(R.id.THU3);
		tv16 = (TextView) findViewById(R.id.THU4);
		tv17 = (TextView) findViewById(R.id.FRI1);
		tv18 = (TextView) findViewById(R.id.FRI2);
		tv19 = (TextView) findViewById(R.id.FRI3);
		tv20 = (TextView) findViewById(R.id.FRI4);

		// The order of this array fixes the cell index mapping that createTable relies on.
		TextView[] Array =
		{ tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12, tv13,
				tv14, tv15, tv16, tv17, tv18, tv19, tv20 };
		for (int i = 0; i < 20; i++)
		{
			textArray[i] = Array[i];
		}
	}

	private void setDatabase()
	{
		AssetsDatabaseManager.initManager(getApplication());
		mg = AssetsDatabaseManager.getManager();
		// College 1 uses one asset database with a table name stored in preferences; every other
		// value uses a second database with the fixed table "2012". Table names are bracket-quoted
		// wherever they are put into SQL.
		if(getColloge()==1)
		{
			database = mg.getDatabase("classtable_2015_3.db");
			databasename = mySharedpreference.getDatabase();
		}
		else
		{
			database = mg.getDatabase("classtable_other.db");
			databasename = "2012";
		}
	}

	private int getColloge()
	{
		return mySharedpreference.getColloge();
	}

	private void initTextViewListener()
	{
		for (final TextView v : textArray)
		{
			v.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// First tap: the cell is highlighted for two seconds and its id is remembered.
					// For example, a tap at t=10000 followed by a tap on the same cell at t=11000
					// gives 1000 < 2000, which opens the dialog.
					long currentTime = System.currentTimeMillis();
					if ((currentTime - touchTime) >= waitTime)
					{
						toast.show("再次点击进入编辑模式");
						touchTime = currentTime;
						last_id = v.getId();
						v.setBackgroundColor(Color.parseColor("#3FFFFFFF"));
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								v.setBackgroundResource(R.drawable.kcb_textview_background);

							}
						}, waitTime);
					} else if (last_id != 0)
					{
						if (last_id == v.getId())
						{
							// 进行星期提取，确定是点的那个TextView
							ExtractionWeek(v);
							// 打开Dialog,并显示出相应课程并产生ListView
							textviewShowClass();
						} else
						{
							View lastView = findViewById(last_id);
							lastView
									.setBackgroundResource(R.drawable.kcb_textview_background);
							last_id = v.getId();
							v.setBackgroundColor(Color.parseColor("#3FFFFFFF"));
							new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									v.setBackgroundResource(R.drawable.kcb_textview_background);
									touchTime = 0;
								}
							}, waitTime);
						}
					}

				}
			});
		}
	}

	private void ExtractionWeek(View v)
	{

		// Maps a cell id to a day label, a period label and the weektime key. An unknown id leaves
		// the values from the previous call in place.
		switch (v.getId())
		{
		case R.id.MON1:
			textviewShowClass_week = "星期一";
			textviewShowClass_time = "第一大节";
			weektime = "MON1";
			break;
		case R.id.MON2:
			textviewShowClass_week = "星期一";
			textviewShowClass_time = "第二大节";
			weektime = "MON2";
			break;
		case R.id.MON3:
			textviewShowClass_week = "星期一";
			textviewShowClass_time = "第三大节";
			weektime = "MON3";
			break;
		case R.id.MON4:
			textviewShowClass_week = "星期一";
			textviewShowClass_time = "第四大节";
			weektime = "MON4";
			break;
		case R.id.TUE1:
			textviewShowClass_week = "星期二";
			textviewShowClass_time = "第一大节";
			weektime = "TUE1";
			break;
		case R.id.TUE2:
			textviewShowClass_week = "星期二";
			textviewShowClass_time = "第二大节";
			weektime = "TUE2";
			break;
		case R.id.TUE3:
			textviewShowClass_week = "星期二";
			textviewShowClass_time = "第三大节";
			weektime = "TUE3";
			break;
		case R.id.TUE4:
			textviewShowClass_week = "星期二";
			textviewShowClass_time = "第四大节";
			weektime = "TUE4";
			break;
		case R.id.WED1:
			textviewShowClass_week = "星期三";
			textviewShowClass_time = "第一大节";
			weektime = "WED1";
			break;
		case R.id.WED2:
			textviewShowClass_week = "星期三";
			textviewShowClass_time = "第二大节";
			weektime = "WED2";
			break;
		case R.id.WED3:
			textviewShowClass_week = "星期三";
			textviewShowClass_time = "第三大节";
			weektime = "WED3";
			break;
		case R.id.WED4:
			textviewShowClass_week = "星期三";
			textviewShowClass_time = "第四大节";
			weektime = "WED4";
			break;
		case R.id.THU1:
			textviewShowClass_week = "星期四";
			textviewShowClass_time = "第一大节";
			weektime = "THU1";
			break;
		case R.id.THU2:
			textviewShowClass_week = "星期四";
			textviewShowClass_time = "第二大节";
			weektime = "THU2";
			break;
		case R.id.THU3:
			textviewShowClass_week = "星期四";
			textviewShowClass_time = "第三大节";
			weektime = "THU3";
			break;
		case R.id.THU4:
			textviewShowClass_week = "星期四";
			textviewShowClass_time = "第四大节";
			weektime = "THU4";
			break;
		case R.id.FRI1:
			textviewShowClass_week = "星期五";
			textviewShowClass_time = "第一大节";
			weektime = "FRI1";
			break;
		case R.id.FRI2:
			textviewShowClass_week = "星期五";
			textviewShowClass_time = "第二大节";
			weektime = "FRI2";
			break;
		case R.id.FRI3:
			textviewShowClass_week = "星期五";
			textviewShowClass_time = "第三大节";
			weektime = "FRI3";
			break;
		case R.id.FRI4:
			textviewShowClass_week = "星期五";
			textviewShowClass_time = "第四大节";
			weektime = "FRI4";
			break;
		default:
			break;
		}
	}

	private String databasename = null;

	private void textviewShowClass()
	{
		Cursor cursor;
		// Columns are read by position: 0 course, 1 classroom, 2 weektime, 3 startweek, 4 endweek.
		String sql = "select * from ["+databasename+"]"
				+ "where weektime = '" + weektime + "'";

		try
		{
			cursor = database.rawQuery(sql, null);
		} catch (Exception e)
		{
			// If the first query throws, a query on table [9999999999] is run instead.
			cursor = database.rawQuery("select * from [9999999999]", null);
		}

		ListView listview = new ListView(this);
		listview.setDivider(new ColorDrawable(0));
		listview.setDividerHeight(dip2px(this, 7));
		listview.setSelector(getResources().getDrawable(R.drawable.mydialog_addbuton));

		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		int num = 0;
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			HashMap<String, Object> item = new HashMap<String, Object>();
			String course = cursor.getString(0);
			String classroom = cursor.getString(1);
			String course_short = course;
			int startweek = cursor.getInt(3);
			int endweek = cursor.getInt(4);
			// Names longer than five characters are cut to four characters plus an ellipsis, e.g.
			// "Physics" becomes "Phys…"; a five-character name is kept whole.
			if (course.length() > 5)
			{
				course_short = course_short.substring(0, 4) + "…";
			}
			String course_room = "课程：" + course_short + "\n教室：" + classroom
					+ "\n周数：" + startweek + " - " + endweek;
			String course_info = textviewShowClass_week + "  "
					+ textviewShowClass_time;
			// '#'-joined key that the item click listener splits back into exactly four parts, in
			// this order.
			String course_room_use = course + "#" + classroom + "#" + startweek
					+ "#" + endweek;
			item.put("textview", course_room);
			item.put("textview_use", course_room_use);
			item.put("textview_info", course_info);
			item.put("changetextview", "修改");
			item.put("delbutton", "删除");

			data.add(item);
			++num;
			cursor.moveToNext();
		}
		cursor.close();

		// The rows and the table name reach MySimpleAdapter through static fields, set before the
		// adapter is built.
		mdata = data;
		MySimpleAdapter.databasename = databasename;
		MySimpleAdapter adapter = new MySimpleAdapter(this, data,
				R.layout.activity_kcb_dialog_listview, new String[]
				{ "textview", "changetextview", "delbutton" }, new int[]
				{ R.id.kcb_dialog_listview_textview,
						R.id.kcb_dialog_listview_changetextview,
						R.id.kcb_dialog_listview_delbutton });
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int i, long l)
			{
				// Remembers the clicked row's key for the delete-then-insert edit, then opens the
				// edit dialog titled with the day and period.
				HashMap<String, Object> item = (HashMap<String, Object>) adapterView
						.getItemAtPosition(i);
				String[] split = item.get("textview_use").toString().split("#");
				sql_del_course = split[0];
				sql_del_classroom = split[1];
				sql_del_start = split[2];
				sql_del_end = split[3];
				setChangleClassDialogView(item.get("textview_info").toString(),
						item.get("textview_use").toString());
			}
		});

		Button addbutton = new Button(this);
		addbutton.setText("+ 添加课程");
		addbutton.setBackgroundResource(R.drawable.mydialog_bbuton_addclass);
		addbutton.setTextSize(13);
		addbutton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addbutton.setWidth(dip2px(this,120));
		addbutton.setPadding(dip2px(this,20), 0, 0, 0);
		addbutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MyAddClassDialog myAddClassDialog = new MyAddClassDialog.Builder(
						KcbActivity.this)
						.setContentView(null)
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog,
														int which)
									{
										dialog.dismiss();
									}
								})
						.setPositiveButton("完成",
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog,
														int which)
									{
										// An insert happens only when both the course and
										// classroom fields are non-empty; otherwise a toast asks
										// for them and the dialog stays open.
										if (MyAddClassDialog.editTextCourse
												.length() > 0
												&& MyAddClassDialog.editTextClassroom
												.length() > 0)
										{
											// Set before the insert so that the direct onResume
											// call below closes and reopens the database, redraws
											// the grid and reopens this slot's dialog with the new
											// row.
											change = true;
											ContentValues values = new ContentValues();
											values.put(
													"course",
													MyAddClassDialog.editTextCourse
															.getText().toString());
											values.put(
													"classroom",
													MyAddClassDialog.editTextClassroom
															.getText().toString());
											values.put("weektime", weektime);
											values.put("startweek",
													MyAddClassDialog.out_start);
											values.put("endweek",
													MyAddClassDialog.out_end);
											database.insert("["+databasename+"]", null,
													values);
											dialog.dismiss();
											myDialog.dismiss();
											onResume();
										} else
										{
											toast.show("请输入课程名称和上课地点");
										}
									}
								}).create();
				myAddClassDialog.show();

				Window window = myAddClassDialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				// The width can only be set after show(), once the dialog window has attributes.
				lp.width = dip2px(KcbActivity.this, 400);
				window.setAttributes(lp);
			}
		});

		myDialog = new MyDialog.Builder(this)
				.setTitle(
						textviewShowClass_week + "   " + textviewShowClass_time)
				.setContentView(listview)
				.setButtonView(addbutton)
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
												int which)
							{
								dialog.dismiss();
							}
						})
				.setPositiveButton("完成",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
												int which)
							{
								// Rows queued in returndata are deleted only when change is
								// already true. Each delete matches all five columns, with the
								// start and end weeks passed as strings.
								if (change == true)
								{
									String whereClause = "course = ? and classroom = ? and weektime = ? and startweek = ? and endweek = ?";
									int a = MySimpleAdapter.returndata.size();
									for (int i = 0; i < a; i++)
									{
										// 按参数删除，whereClause 中的占位符依次由 whereArgs 填充
										String[] whereArgs =
										{ (String) MySimpleAdapter.returndata
												.get(i).get("course"),
												(String) MySimpleAdapter.returndata
														.get(i).get("classroom"),
												weektime,
												(String) MySimpleAdapter.returndata
														.get(i).get("start"),
												(String) MySimpleAdapter.returndata
														.get(i).get("end") };
										database.delete("["+databasename+"]", whereClause,
												whereArgs);
									}
									onResume();
								}
								// returndata is cleared whether or not anything was deleted, so
								// queued rows do not carry over to another slot's dialog.
								MySimpleAdapter.returndata.clear();
								dialog.dismiss();
							}
						}).create();

		myDialog.show();
		Window window = myDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = dip2px(this, 260);
		window.setAttributes(lp);

		// 超出3个就设置成小高度
		if (num > 3)
		{
			LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(-1,
					dip2px(this, 190));
			listview.setLayoutParams(LP);
		}
	}

	public void setChangleClassDialogView(String info, String in)
	{
		MyChangleClassDialog myChangleClassDialog = new MyChangleClassDialog.Builder(
				this)
				.setTitle(info)
				.setIn(in)
				.setContentView(null)
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
												int which)
							{
								dialog.dismiss();
							}
						})
				.setPositiveButton("完成",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
												int which)
							{
								// Editing deletes every row that matches the old five values and
								// inserts a single row built from the dialog, so identical
								// duplicate rows collapse into one.
								change = true;
								String whereClause = "course = ? and classroom = ? and weektime = ? and startweek = ? and endweek = ?";
								String[] whereArgs =
								{ sql_del_course, sql_del_classroom, weektime,
										sql_del_start, sql_del_end };
								database.delete("["+databasename+"]", whereClause, whereArgs);

								ContentValues values = new ContentValues();
								values.put(
										"course",
										MyChangleClassDialog.editTextCourse
												.getText().toString());
								values.put(
										"classroom",
										MyChangleClassDialog.editTextClassroom
												.getText().toString());
								values.put("weektime", weektime);
								values.put("startweek",
										MyChangleClassDialog.out_start);
								values.put("endweek",
										MyChangleClassDialog.out_end);
								database.insert("["+databasename+"]", null, values);

								dialog.dismiss();
								myDialog.dismiss();
								// change is already true here, so onResume reloads the database
								// and reopens the slot dialog.
								onResume();
							}
						}).create();

		myChangleClassDialog.show();
		Window window = myChangleClassDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = dip2px(this, 400);
		window.setAttributes(lp);
	}

	public int dip2px(Context context, float dpValue)
	{
		// Rounds dp to the nearest pixel for positive values. For example, 7 dp at density 2.0
		// gives 14.5, which is cast to 14; 260 dp at 1.5 gives 390.5, cast to 390.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private int guideResourceId = 0;

	private void addGuidImage()
	{
		guideResourceId = R.drawable.kcb_guide;
		View view = this.getWindow().getDecorView()
				.findViewById(R.id.kcb_bj_LinearLayout);
		// The overlay is added only when the layout is found, its parent is a FrameLayout and the
		// guide preference flag is still true. Tapping the overlay removes it and clears the flag,
		// so it shows once.
		if (view != null)
		{
			final MySharedpreference s = new MySharedpreference(this);
			if (s.getfirstkcbguided())
			{
				ViewParent viewParent = view.getParent();
				if (viewParent instanceof FrameLayout)
				{
					final FrameLayout frameLayout = (FrameLayout) viewParent;
					final ImageView guideImage = new ImageView(this);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT);
					guideImage.setLayoutParams(params);
					guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
					guideImage.setImageResource(guideResourceId);
					guideImage.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							frameLayout.removeView(guideImage);
							s.savefirstkcbguided(false); // 以后不进行显示了。
						}
					});
					frameLayout.addView(guideImage);
				}
			}
		}
	}

	private void initSettingsButton()
	{
		settingsbutton = (Button) findViewById(R.id.buttonkcbht);
		settingsbutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				long currentTime = System.currentTimeMillis();
				// Taps less than 300 ms after the last accepted one are ignored. The out animation
				// starts at once, and the settings screen opens 300 ms later with no transition.
				if ((currentTime - preTime) >= WAIT_TIME)
				{
					preTime = currentTime;
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							Intent intent = new Intent();
							intent.setClass(KcbActivity.this, SzActivity.class);
							startActivity(intent);
							overridePendingTransition(0, 0);
						}
					}, WAIT_TIME);

					Anim_out();
				}
			}
		});
	}

	private void Anim_in()
	{
		// Looks up and stores the two layouts that Anim_out and initNotShow use, so Anim_in must
		// run at least once first; onCreate does this.
		kcb_bj_layout = (LinearLayout) findViewById(R.id.kcb_bj_LinearLayout);
		anim_kcb_bj_layout_in = AnimationUtils.loadAnimation(this,
				R.anim.kcb_bj_in);
		kcb_cb_layout = (RelativeLayout) findViewById(R.id.kcb_cb_LinearLayout);
		anim_kcb_cb_layout_in = AnimationUtils.loadAnimation(this,
				R.anim.kcb_cb_in);
		kcb_bj_layout.startAnimation(anim_kcb_bj_layout_in);
		kcb_cb_layout.startAnimation(anim_kcb_cb_layout_in);
		kcb_bj_layout.setVisibility(View.VISIBLE);
		kcb_cb_layout.setVisibility(View.VISIBLE);
	}

	private void Anim_out()
	{
		anim_kcb_bj_layout_out = AnimationUtils.loadAnimation(this,
				R.anim.kcb_bj_out);
		anim_kcb_cb_layout_out = AnimationUtils.loadAnimation(this,
				R.anim.kcb_cb_out);
		kcb_bj_layout.startAnimation(anim_kcb_bj_layout_out);
		kcb_cb_layout.startAnimation(anim_kcb_cb_layout_out);
		initNotShow();
	}

	private void initNotShow()
	{
		// Hides both layouts 200 ms after the out animation starts, so they stay hidden once it
		// ends; the next Anim_in shows them again.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				kcb_bj_layout.setVisibility(View.INVISIBLE);
				kcb_cb_layout.setVisibility(View.INVISIBLE);
			}
		}, 200);
	}

	public void closedatabase()
	{
		database.close();
	}


	public void setWeek()
	{
		// The total number of weeks stored in preferences becomes the picker's maximum. The 25
		// labels are indexed by value minus 1.
		final int totalWeek_int = mySharedpreference.getWeek();

		nbweek = (MyNumberPicker) findViewById(R.id.weeknumberpicker);
		//设置默认值
		nowweek = autogetweek();
		String[] week =
		{ "第1周", "第2周", "第3周", "第4周","第5周","第6周","第7周","第8周","第9周",
				"第10周","第11周","第12周","第13周","第14周","第15周","第16周","第17周",
				"第18周","第19周","第20周","第21周","第22周","第23周","第24周","第25周"};
		nbweek.setDisplayedValues(week);
		//设置最大最小值
		nbweek.setMinValue(1);
		nbweek.setMaxValue(totalWeek_int);
		nbweek.setValue(nowweek);		//设置滚轮数值


		// Draws the grid for the computed current week before any picker change.
		createTable(database);

		nbweek.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				// Redraws at once for the chosen week. The flag makes the next onResume call
				// setWeek, which sets the picker back to the computed week.
				setWeekOnResume = true;
				nowweek = newVal;
				createTable(database);
			}
		});
	}

	private int autogetweek()
	{
		String date = mySharedpreference.getStartDate();
		Date systemdate = new Date();
		Date startdate = null;
		try
		{
			startdate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
					.parse(date);
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		// Whole weeks since the stored start date, plus one. For example, a start 18 days ago
		// gives 18*86400000/604800000 = 2, so week 3. Integer division truncates toward zero, so
		// any moment in the first seven days before the start also gives 1, and 8 days before
		// gives 0.
		return (int) ((systemdate.getTime() - startdate.getTime()) / (7 * 24 * 60 * 60 * 1000) + 1);
	}


	/**
	 * 读取数据库，按当前周数刷新课程表
	 *
	 * @param db 课程数据库
	 */
	public void createTable(SQLiteDatabase db)
	{
		Cursor cursor;
		String sql = "select * from ["+databasename+"]";
		try
		{
			cursor = db.rawQuery(sql, null);
		}
		catch (Exception e)
		{
			cursor = db.rawQuery("select * from [9999999999]", null);
		}

		// Every cell is cleared first, so slots with no row in the current week end up empty.
		for (int i = 0; i < 20; i++)
		{
			textArray[i].setText(null);
		}

		String course, classroom, week;
		int startweek;
		int endweek;
		String weektime;
		int time;
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			course = cursor.getString(0);
			// Long names are cut and then wrapped after five characters. A 16-character name
			// becomes 9 characters plus "..." (12 in all), then 5 + newline + 7. A 7-character
			// name becomes 5 + newline + 2.
			if (course.length() > 14)
			{
				course = course.substring(0, 9) + "...";
			}
			if (course.length() > 6)
			{
				course = course.substring(0, 5) + "\n"
						+ course.substring(5, course.length());
			}
			classroom = cursor.getString(1);
			weektime = cursor.getString(2);
			startweek = cursor.getInt(3);
			endweek = cursor.getInt(4);
			String course_room = course + "\n" + classroom;
			// The first three letters of weektime choose the day; the fourth character minus one
			// gives the period 0-3. For example, THU3 gives 12+2 = 14. A period outside 1-4 writes
			// nothing, and a later row for the same cell overwrites an earlier one.
			week = weektime.substring(0, 3);
			if (startweek <= nowweek && endweek >= nowweek)
			{
				time = Integer.parseInt(String.valueOf(weektime.charAt(3))) - 1;
				switch (week)
				{
				case "MON":
					for (int i = 0; i < 4; i++)
					{
						if (time == i)
						{
							textArray[i].setText(course_room);
							break;
						}
					}
					break;
				case "TUE":
					for (int i = 0; i < 4; i++)
					{
						if (time == i)
						{
							textArray[i + 4].setText(course_room);
							break;
						}
					}
					break;
				case "WED":
					for (int i = 0; i < 4; i++)
					{
						if (time == i)
						{
							textArray[i + 8].setText(course_room);
							break;
						}
					}
					break;
				case "THU":
					for (int i = 0; i < 4; i++)
					{
						if (time == i)
						{
							textArray[i + 12].setText(course_room);
							break;
						}
					}
					break;
				case "FRI":
					for (int i = 0; i < 4; i++)
					{
						if (time == i)
						{
							textArray[i + 16].setText(course_room);
							break;
						}
					}
					break;

				}
			}
			cursor.moveToNext();
		}
		cursor.close();
	}

	@Override
	public void onBackPressed()
	{
		long currentTime = System.currentTimeMillis();
		// Uses the same 300 ms debounce as the settings button; an accepted press closes the
		// database and ends the activity with no transition.
		if ((currentTime - preTime) >= WAIT_TIME)
		{
			preTime = currentTime;
			toast.show("已退出");

			closedatabase();
			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The settings screen raises this flag; the new background is applied once and the flag is
		// cleared.
		if (Sz_Setbackground.KcbActivity_needChangeBackground)
		{
			getWindow().setBackgroundDrawable(save_background.drawable);
			Sz_Setbackground.KcbActivity_needChangeBackground = false;
		}
		// Set by the add and edit dialogs, which also call this method directly. The database is
		// closed and reopened, the grid redrawn, and the dialog reopened for the last weektime.
		if (change == true)
		{
			change = false;
			closedatabase();
			setDatabase();
			createTable(database);
			textviewShowClass();
		} else if (Sz_SetDatabase.needOnResume == true)
		{
			// The worker thread only posts back to the handler, so setDatabase and createTable run
			// later on the handler's looper, after this method has returned.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							setDatabase();
							createTable(database);
						}
					});
				}
			}).start();

			Anim_in();
			Sz_SetDatabase.needOnResume = false;
		} else if (Sz_Week.needOnResume || setWeekOnResume)
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							setWeek();
						}
					});
				}
			}).start();

			Anim_in();
			setWeekOnResume = false;
			Sz_Week.needOnResume = false;
		} else
		{
			// MobclickAgent.onResume is reached only in this branch, when no reload flag was set.
			Anim_in();
			MobclickAgent.onResume(this);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
