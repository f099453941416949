/*
 * Edits the term's start date and a week number, both held in shared preferences. The two pickers
 * are seeded from the stored values, and any change shows the save and cancel bar. Saving writes
 * both pending values and sets needOnResume, while cancelling seeds the pickers again from storage
 * and drops pending edits.
 */
package com.talterio.timetablev4.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.talterio.MyToast.MyToast;
import com.talterio.Mysharedpreference.MySharedpreference;
import com.talterio.timetablev4.R;

public class Sz_Week extends Activity {

	/**
	 * Set to true on each save, and nothing in this class clears it.
	 */
	public static boolean needOnResume=false;
	private DatePicker dp;
	private NumberPicker npweek;
	private LinearLayout ly;
	private Button btn_save,btn_cancel;
	private MySharedpreference mySharedpreference=new MySharedpreference(this);
	private MyToast toast=new MyToast(this);
	private int newWeek;
	private String newDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sz_week);
		initId();
		initDatePicker();
		initWeekPicker();
		initButton();
	}

	private void initId() {
		dp=(DatePicker) findViewById(R.id.sz_week_dp);
		npweek=(NumberPicker) findViewById(R.id.sz_week_np_week);
		ly=(LinearLayout) findViewById(R.id.sz_week_layout_button);
		btn_save=(Button) findViewById(R.id.sz_week_button_save);
		btn_cancel=(Button) findViewById(R.id.sz_week_button_cancel);
	}

	private void initDatePicker() {
		final String[] d=getStartDate().split("-");
		dp.init(Integer.parseInt(d[0]), Integer.parseInt(d[1])-1, Integer.parseInt(d[2]), new DatePicker.OnDateChangedListener() {
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				newDate=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
				ly.setVisibility(View.VISIBLE);
			}
		});
	}

	private void initWeekPicker() {
		newWeek=getWeek();
		// Seeding newDate here means a save with no date change writes the stored date back
		// unchanged.
		newDate=getStartDate();
		// Week values are limited to the range 15 to 25.
		npweek.setMinValue(15);
		npweek.setMaxValue(25);
		npweek.setValue(newWeek);
		npweek.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				newWeek=newVal;
				ly.setVisibility(View.VISIBLE);
			}
		});
	}

	private void initButton() {
		btn_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both values are saved together, even if only one of them changed.
				saveStartDate(newDate);
				saveWeek(newWeek);
				needOnResume=true;
				toast.show("已保存");
				ly.setVisibility(View.INVISIBLE);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Seeding the pickers again restores the stored values and discards the pending
				// newDate and newWeek.
				initDatePicker();
				initWeekPicker();
				ly.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	private String getStartDate(){
		return mySharedpreference.getStartDate();
	}
	private void saveStartDate(String date){
		mySharedpreference.saveStartDate(date);
	}
	private int getWeek(){
		return mySharedpreference.getWeek();
	}
	private void saveWeek(int w){
		mySharedpreference.saveWeek(w);
	}
}
