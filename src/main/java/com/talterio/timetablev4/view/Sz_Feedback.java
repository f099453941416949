/*
 * Sends the user's typed feedback by SMS to the number in the number field; the button listener
 * checks the text, sends it in one or more parts, then clears the box and shows a toast.
 */
package com.talterio.timetablev4.view;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talterio.MyToast.MyToast;
import com.talterio.timetablev4.R;

import java.util.ArrayList;

public class Sz_Feedback extends Activity{

	private Button sendbutton;
	private EditText feedbackText;
	private MyToast toast;
	private String number = "13900000000";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sz_feedback);
		toast = new MyToast(getApplicationContext());
		
		Feedback();
	}
	
	public void Feedback(){
		
		feedbackText=(EditText) findViewById(R.id.fkEdit);
		sendbutton=(Button) findViewById(R.id.sendfeedbackbutton);
		sendbutton.setOnClickListener(new ButtonClickListener());
	}
	
	private final class ButtonClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			String sms = feedbackText.getText().toString();
			//获取短信管理器 
	        SmsManager smsManager = SmsManager.getDefault();
	        // Only the exact empty string is refused; text made only of spaces is still sent.
	        if("".equals(sms)){
	        	toast.show("请先输入反馈内容");
	        } else {
	        	
	        	// 70 characters fit one SMS in 16-bit encoding, which Chinese text needs; longer
	        	// text is split by divideMessage and each part is sent as a separate message.
	        	if (sms.length() > 70) {	          
		        	ArrayList<String> contents = smsManager.divideMessage(sms);           	  
		        	for (String sms1 : contents) {           		
		        		smsManager.sendTextMessage(number, null, sms1, null,null);          	
		        	}          	
	        	} else {            	
		        	smsManager.sendTextMessage(number, null, sms, null, null);           
	        	} 
	        	
	        	// Both intents passed above are null, so success is reported once sending is
	        	// requested, without waiting for any result.
	        	feedbackText.setText("");
	        	feedbackText.setHint("请输入内容");
	        	toast.show("反馈成功");
	        }
		}
		
         	
	}

}
