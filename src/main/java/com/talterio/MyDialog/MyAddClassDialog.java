package com.talterio.MyDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.talterio.Mysharedpreference.MySharedpreference;
import com.talterio.timetablev4.R;

/**
 * The add-a-course form: course, classroom, and the start and end week pickers (1 to the term's
 * week count). The statics hold the form's fields and the weeks that its pickers show.
 */
public class MyAddClassDialog extends MyDialog {
	public static EditText editTextCourse;
	public static EditText editTextClassroom;
	public static int out_start;
	public static int out_end;

	public MyAddClassDialog(Context context) {
		super(context);
	}

	public static class Builder extends MyDialog.Builder<Builder> {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public MyAddClassDialog create() {
			setContentView(form(context, null));
			return create(new MyAddClassDialog(context));
		}
	}

	/**
	 * Start week 1 and end week the last one until moved, or the weeks of the given
	 * course#classroom#startweek#endweek record, which also fills the fields.
	 */
	static View form(Context context, String in) {
		View form = LayoutInflater.from(context).inflate(R.layout.mydialog_addclass, null);
		editTextCourse = (EditText) form.findViewById(R.id.mydialog_addclass_course);
		editTextClassroom = (EditText) form.findViewById(R.id.mydialog_addclass_classroom);
		int weeks = new MySharedpreference(context).getWeek();
		out_start = 1;
		out_end = weeks;
		if (in != null) {
			String[] split = in.split("#");
			editTextCourse.setText(split[0]);
			editTextClassroom.setText(split[1]);
			out_start = Integer.parseInt(split[2]);
			out_end = Integer.parseInt(split[3]);
		}
		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (picker.getId() == R.id.mydialog_addclass_start) {
					out_start = newVal;
				} else {
					out_end = newVal;
				}
			}
		};
		int[] ids = { R.id.mydialog_addclass_start, R.id.mydialog_addclass_end };
		int[] values = { out_start, out_end };
		for (int i = 0; i < 2; i++) {
			NumberPicker picker = (NumberPicker) form.findViewById(ids[i]);
			picker.setMinValue(1);
			picker.setMaxValue(weeks);
			picker.setValue(values[i]);
			picker.setOnValueChangedListener(listener);
		}
		return form;
	}
}
