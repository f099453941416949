/*
 * Builds a custom dialog from the mydialog layout. A Builder collects a title, a content view, a
 * button view and two button labels with their listeners. create(D) then inflates the layout,
 * fills it and installs it on the dialog it is given. Subclass builders reuse every setter through
 * the self-typed parameter B and pass their own dialog type to create(D), so one inflation path
 * serves all dialogs. Each button hands its listener the dialog and the which-button constant and
 * leaves closing to that listener.
 */
package com.talterio.MyDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.timetablev4.R;

/**
 * A dialog with a title, a content view inside a LinearLayout, a button view and two buttons. A
 * button calls its listener with the dialog and does not dismiss it by itself.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
	}

	/**
	 * B is the concrete builder, so setters called on a subclass builder keep returning that
	 * subclass and its own create() stays reachable in a chain.
	 */
	public static class Builder<B extends Builder<B>> {
		protected Context context;
		private String title;
		private View contentView;
		private View buttonView;
		private String negativeText;
		private String positiveText;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnClickListener positiveListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Unchecked, but it holds while each subclass builder names itself as B, as both
		 * course-form builders do.
		 */
		@SuppressWarnings("unchecked")
		private B self() {
			return (B) this;
		}

		public B setTitle(String title) {
			this.title = title;
			return self();
		}

		public B setContentView(View contentView) {
			this.contentView = contentView;
			return self();
		}

		public B setButtonView(View buttonView) {
			this.buttonView = buttonView;
			return self();
		}

		public B setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return self();
		}

		public B setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return self();
		}

		public MyDialog create() {
			return create(new MyDialog(context));
		}

		/**
		 * Takes an already built dialog so subclasses get their own type back. A null title hides
		 * the title view, and a null content or button view leaves its container empty.
		 */
		protected <D extends MyDialog> D create(D dialog) {
			View layout = LayoutInflater.from(context).inflate(R.layout.mydialog, null);
			TextView titleView = (TextView) layout.findViewById(R.id.mydialog_title);
			if (title != null) {
				titleView.setText(title);
			} else {
				titleView.setVisibility(View.GONE);
			}
			if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.mydialog_content)).addView(contentView);
			}
			if (buttonView != null) {
				((LinearLayout) layout.findViewById(R.id.mydialog_buttonview)).addView(buttonView);
			}
			setButton(layout, R.id.mydialog_negative, negativeText, negativeListener, dialog,
					DialogInterface.BUTTON_NEGATIVE);
			setButton(layout, R.id.mydialog_positive, positiveText, positiveListener, dialog,
					DialogInterface.BUTTON_POSITIVE);
			// Android requires the no-title feature to be requested before setContentView, so
			// these two calls must stay in this order.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void setButton(View layout, int id, String text,
				final DialogInterface.OnClickListener listener, final Dialog dialog, final int which) {
			Button button = (Button) layout.findViewById(id);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
