/*
 * Shows an about screen whose update text scrolls and whose button asks the update agent for a
 * forced check. onCreate inflates the layout, creates the toast helper and looks up both views
 * before attaching listeners, since the click handler needs the button. Results come back through
 * one listener registered on the agent, which either opens the agent's update dialog or shows a
 * toast. onDestroy removes that listener.
 */
package com.talterio.timetablev4.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talterio.MyToast.MyToast;
import com.talterio.timetablev4.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class Sz_About extends Activity{
	
	private TextView up_textView;
	private Button checkupdate_button;
	private MyToast toast;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sz_about);
		toast = new MyToast(getApplicationContext());
		
		findid();
		setListener();
		set_up_textview_ScrollView();
		
	}
	
	void findid(){
		
		checkupdate_button = (Button) findViewById(R.id.sz_checkupdate_button);
		up_textView =(TextView) findViewById(R.id.sz_up_textview);
		
	}
	
	private void setListener(){
		
		
		update_button_ClickListener();
		
	}
	
	private void update_button_ClickListener(){
		
		checkupdate_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The answer comes back through the listener set below, not from this call, so the
				// toast only says that checking has begun.
				UmengUpdateAgent.forceUpdate(Sz_About.this);
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.setUpdateUIStyle(0);
				toast.show("正在检查...");
				
			}
		});
		
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// Only statuses 0 to 3 are handled; any other value leaves the user with no
				// message beyond the earlier checking toast.
				switch (updateStatus) {
			    case 0: // has update
			        UmengUpdateAgent.showUpdateDialog(Sz_About.this, updateInfo);
			        break;
			    case 1: // has no update
			        toast.show("已是最新版");
			        break;
			    case 2:
			        toast.show("网络连接异常");
			    	break;
			    case 3:
			        toast.show("无网络连接");
			        break;
				}
			}
		});
	}
	
	private void set_up_textview_ScrollView(){
		
		up_textView.setMovementMethod(new ScrollingMovementMethod());
		
	}

	@Override
	protected void onDestroy() {
		// The agent keeps its listener statically; it refers to this activity.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}

}
