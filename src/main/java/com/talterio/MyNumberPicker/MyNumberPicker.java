package com.talterio.MyNumberPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The timetable's week picker, declared in kcb_main.
 */
public class MyNumberPicker extends NumberPicker {

	public MyNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
