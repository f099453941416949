package com.talterio.MyDialog;

import android.content.Context;

/**
 * The edit-a-course form: the add form, filled from the picked row's
 * course#classroom#startweek#endweek record before the user edits.
 */
public class MyChangleClassDialog extends MyAddClassDialog {

	public MyChangleClassDialog(Context context) {
		super(context);
	}

	public static class Builder extends MyDialog.Builder<Builder> {
		private String in;

		public Builder(Context context) {
			super(context);
		}

		public Builder setIn(String in) {
			this.in = in;
			return this;
		}

		@Override
		public MyChangleClassDialog create() {
			setContentView(form(context, in));
			return create(new MyChangleClassDialog(context));
		}
	}
}
