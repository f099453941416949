package com.talterio.MyToast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. The constructor only keeps the context, so it may be built in a field initializer
 * before an Activity has a usable context.
 */
public class MyToast {
	private Context context;

	public MyToast(Context context) {
		this.context = context;
	}

	public void show(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
