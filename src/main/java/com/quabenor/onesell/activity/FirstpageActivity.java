/*
 * Hosts the app's four top-level screens as tabs tagged "main", "mall", "make" and "mine",
 * switched by a RadioGroup instead of the TabHost's own indicators. The TabHost is stored in
 * OnesellApplication's th field, and the radio listener maps each button to its tab tag. A
 * RadioGroupReceiver registered for the "android.intent.action.firstpageservice" broadcast lets
 * other code pick a tab by page number: checking the button fires the same listener. The back key
 * must be pressed twice within two seconds to finish.
 */
package com.quabenor.onesell.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;

public class FirstpageActivity extends TabActivity {
	
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always fall outside the 2000 ms window.
	 */
	private long mExitTime = 0;  
	private RadioGroupReceiver reciver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
		setContentView(R.layout.activity_firstpage);
		//获取主界面单选框
		radioButton1 = (RadioButton) findViewById(R.id.radio_button1);
		radioButton2 = (RadioButton) findViewById(R.id.radio_button2);
		radioButton3 = (RadioButton) findViewById(R.id.radio_button3);
		radioButton4 = (RadioButton) findViewById(R.id.radio_button4);
		//动态加入tab页
		OnesellApplication.getInstance().th = getTabHost();
		// These tags must match the strings passed to setCurrentTabByTag below; the first tab
		// added is the one shown at start.
		OnesellApplication.getInstance().th.addTab(OnesellApplication.getInstance().th.newTabSpec("main")
				.setIndicator("main")
				.setContent(new Intent(this, MainActivity.class)));
		OnesellApplication.getInstance().th.addTab(OnesellApplication.getInstance().th
				.newTabSpec("mall")
				.setIndicator("mall")
				.setContent(new Intent(this, MallActivity.class)));
		OnesellApplication.getInstance().th.addTab(OnesellApplication.getInstance().th
				.newTabSpec("make")
				.setIndicator("make")
				.setContent(new Intent(this, MakeActivity.class)));
		OnesellApplication.getInstance().th.addTab(OnesellApplication.getInstance().th
				.newTabSpec("mine")
				.setIndicator("mine")
				.setContent(new Intent(this, MineActivity.class)));
		// 选中某个tab页
		RadioGroup rg = (RadioGroup) findViewById(R.id.main_radio);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_button1:
					OnesellApplication.getInstance().th.setCurrentTabByTag("main");
					break;
				case R.id.radio_button2:
					OnesellApplication.getInstance().th.setCurrentTabByTag("mall");
					break;
				case R.id.radio_button3:
					OnesellApplication.getInstance().th.setCurrentTabByTag("make");
					break;
				case R.id.radio_button4:
					OnesellApplication.getInstance().th.setCurrentTabByTag("mine");
					break;
				default:
					break;
				}
	
			}
		});
		reciver = new RadioGroupReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.firstpageservice");
		// Unregistered in onDestroy, before super.onDestroy runs.
		registerReceiver(reciver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(reciver);
		super.onDestroy();
	}
	
	@Override  
    public boolean dispatchKeyEvent(KeyEvent event){  
        // Only the first key-down of back is counted. For presses at 0 ms and 1500 ms, the first
        // shows the toast and the second finishes; a second press at 2500 ms would show the toast
        // again and restart the window.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN  
                    && event.getRepeatCount() == 0){  
               if((System.currentTimeMillis() - mExitTime) > 2000){  
                       Toast.makeText(FirstpageActivity.this, "再点一次退出应用", Toast.LENGTH_SHORT).show();  
                       mExitTime = System.currentTimeMillis();     
               }else{  
                       finish();  
               }  
               return true;  
           }   
           
        return super.dispatchKeyEvent(event);  
    }  
	
	public class RadioGroupReceiver extends BroadcastReceiver{
		 
	     @Override
		public void onReceive(Context context, Intent intent) {
	    	 // A missing "page" extra defaults to 1, the main tab; values outside 1–4 change
	    	 // nothing. setChecked fires the group's listener, so page 3 checks radioButton3 and
	    	 // switches to "make".
	    	 int page = intent.getIntExtra("page", 1);
	    	 switch (page) {
			case 1:
				radioButton1.setChecked(true);
				radioButton1.setClickable(true);
				break;
			case 2:
				radioButton2.setChecked(true);
				radioButton2.setClickable(true);
				break;
			case 3:
				radioButton3.setChecked(true);
				radioButton3.setClickable(true);
				break;
			case 4:
				radioButton4.setChecked(true);
				radioButton4.setClickable(true);
				break;

			default:
				break;
			}
	     }
	}
}
