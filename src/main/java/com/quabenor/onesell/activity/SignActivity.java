/*
 * Shows a calendar grid of the current month, marks the days with a sign-in record, and lets the
 * user sign in for today. getSignCount fetches this month's records into sinalist, rebuilds the
 * day labels 1..N and sets a new grid adapter. That adapter's getView colours signed days, sets
 * the sign button's state and shows the monthly count. Signing starts from the sign button or from
 * a tap on today's cell. sign() posts the request and, on success, reloads the calendar and offers
 * a dialog that opens BoutiqueAPPActivity. year, month and day are set once in onCreate and are
 * read by the click handler, the query and the adapter.
 */
package com.quabenor.onesell.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.BaseAdapter;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.api.UserAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.widget.diyview.MyGridView;
import com.quabenor.onesell.widget.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignActivity extends BaseActivity implements View.OnClickListener{

	private ImageView signBack ;
	private Button signBtn;
	private TextView cumulativeSignDayNumber;
	private MyGridView gdDate;
	/**
	 * month is 0-based as read from Time; day is today's day of the month.
	 */
	private int month;
	private int year;
	private int day;
	private TextView txtNowDate;
	private int dayMaxNum;
	/**
	 * Day labels "1" to dayMaxNum that back the grid. They are cleared and refilled on every
	 * calendar load.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Sign records from the last calendar load. Each is a map whose "signDate" value is split on
	 * "-", and its third part is read as the day number.
	 */
	private ArrayList<Map<String, Object>> sinalist;
	private int ym;
	private String userId;
	Time today=new Time(); 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sign); 
		userId = ""+OnesellApplication.getInstance().getCurrentUser().getId();  
		findViews();
		setListener();
        // Time.month is 0-based, so it is shown and sent as month+1; for March today.month is 2 and
        // the text reads "3月".
        today.setToNow(); 
        year = today.year;
        month = today.month;
        day = today.monthDay;
        String date = "今天:"+(month+1)+"月"+day+"日"; 
        txtNowDate.setText(date);   
        // The grid stays empty until this response arrives, since the adapter is only set in its
        // callback.
        getSignCount();
        gdDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// position is the 0-based grid position, so position+1 is the day number. Tapping any cell
				// other than today's does nothing.
				if(day == position+1) { 
					// 只有今天已有签到记录时才算重复签到
					boolean signedToday = false;
					for(int i=0;i<sinalist.size();i++){
						String[] signDateParts = sinalist.get(i).get("signDate").toString().split("-");
						// Only the day part is compared. A record is matched to today by day
						// number alone, and the records are the ones requested for this month.
						if(day==Integer.parseInt(signDateParts[2])){
							signedToday = true;
						}
					}
					if(signedToday){  
		            	Toast.makeText(getApplicationContext(), "已经签过到不能重复签到", Toast.LENGTH_SHORT).show();     
					}else{
						sign(); 
					}
				}
			}});
	}

	private void findViews(){
		signBack = (ImageView) findViewById(R.id.sign_back);
		signBtn = (Button) findViewById(R.id.sign_btn);
		cumulativeSignDayNumber = (TextView) findViewById(R.id.cumulative_sign_day_number);
		gdDate = (MyGridView) findViewById(R.id.gdDate);
		txtNowDate =  
                (TextView) findViewById(R.id.toady_date_text); 
	}
	private void setListener(){
		signBack.setOnClickListener(this);
		signBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_back:
			finish();
			break;
		case R.id.sign_btn:
			sign();
			break;
		default:
			break;
		}
	}
	
	public void sign() {
		Map<String, String> params = new HashMap<>();
		// The sign request sends no parameters.
		UserAPI.signAPI(params,
				new GJAsyncHttpResponseHandler(this,true,
			    new TypeToken<Response>(){}.getType(),
			    new LoadDatahandler() {
					@Override
					public void onFailure() {
						super.onFailure();
					}

					@Override
				    public void onSuccess(
							@SuppressWarnings("rawtypes") Response result) {
						if(result.getIsSuccess()){
							// Reloading the calendar redraws the grid from the new records, which
							// marks today once its record is included.
							getSignCount();
							new SweetAlertDialog(SignActivity.this, SweetAlertDialog.SUCCESS_TYPE)
										.setContentText("签到奖励已经发放到您的账户，我们为您准备了狂赚模式，是否开启？！")
		                                .setCancelText("再逛逛")
		                                .showCancelButton(true)
		                                .setConfirmText("去狂赚")
		                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
		                                    @Override
		                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
		                                    	sweetAlertDialog.dismiss(); 
		                                    	startActivity(new Intent(SignActivity.this,BoutiqueAPPActivity.class));
		                                    	// Confirming leaves this screen: the new activity is
		                                    	// started and this one is finished.
		                                    	finish();

		                                    }
		                                })
		                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
		                                    @Override
		                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
		                                    	sweetAlertDialog.dismiss(); 

		                                    }
		                                }).show();					
							} else{
							
							Toast.makeText(SignActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						}
				    }
				}
				));
	}
	/**
	 * 查询日历
	 */
	public void getSignCount(){
		Map<String, String> params = new HashMap<>();
		params.put("year",""+year);
		// The month is sent 1-based, matching the date shown on screen.
		params.put("month", ""+(month+1));
		UserAPI.getSignCountAPI(params,
				new GJAsyncHttpResponseHandler(this,true,
			    new TypeToken<Response>(){}.getType(),
			    new LoadDatahandler() {
					@Override
					public void onFailure() {
						super.onFailure();
					}

					@SuppressWarnings("unchecked")
					@Override
				    public void onSuccess(
							@SuppressWarnings("rawtypes") Response result) {
						if(result.getIsSuccess()){
							
							ArrayList data=(ArrayList)result.getData();
							data.size();
							sinalist=(ArrayList<Map<String, Object>>)result.getData();
							list.clear();
							// The day count comes from Calendar's current month and not from the field today, so
							// both follow the device clock.
							dayMaxNum = getCurrentMonthDay();
							// For a 30-day month this gives the labels "1" to "30", and grid
							// position p shows day p+1, which the click handler relies on.
							for (int i = 0; i < dayMaxNum; i++) {
									list.add(i, ""+(i+1));
							}
							gdDate.setSelector(new ColorDrawable(Color.TRANSPARENT));
							// A new adapter is set on every load, so every cell is drawn again
							// from the fresh sinalist.
							gdDate.setAdapter(new getDayNumAdapter(getApplicationContext()));
						} else{
							
							Toast.makeText(SignActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						}
				    }
				}
				));

	}
	
	/**
	 * Grid adapter over list. As an inner class it reads sinalist and day directly and changes the
	 * activity's sign button and count text.
	 */
	class getDayNumAdapter extends BaseAdapter{   

		Context context;
		
		public getDayNumAdapter(Context context) {
			this.context=context;
		}
		   
		public int getCount() { 
			return list.size(); 
		}  
		public Object getItem(int position) {   
			return list.get(position);

		} 
		/**
		 * Every item id is 0; nothing here looks items up by id.
		 */
		public long getItemId(int position) { 
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override 
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Each call inflates a new cell and does not use convertView.
			View v = LinearLayout.inflate(context, R.layout.activity_sign_gridview_item, null);

			TextView txtDay = (TextView) v.findViewById(R.id.txtDayDateMB);
 
			// The label is parsed back to a number, so lstDay equals position+1.
			int lstDay = Integer.parseInt(list.get(position));
			if (day == lstDay) { 
				txtDay.setText(list.get(position).toString());
				// Today's cell also sets the sign button. Each record for another day enables it
				// with 签到, and the first record for today disables it with 今日已签到 and ends the
				// loop. With no records the button keeps its current state.
				for(int i=0;i<sinalist.size();i++){
					final String[] nowdatearr = sinalist.get(i).get("signDate").toString().split("-");
					if(lstDay==Integer.parseInt(nowdatearr[2])){
						txtDay.setTextColor(Color.RED);

						txtDay.setBackgroundResource(R.mipmap.three_circle);

						signBtn.setEnabled(false);
						signBtn.setText("今日已签到");
						break;
    				}else{    				
    					signBtn.setEnabled(true);
    					signBtn.setText("签到");
    				}    		   		
    			}		
			}
			else{   
				txtDay.setText(list.get(position).toString()); 
			}		  
    		// Every day that has a record, today included, gets red text and the circle
    		// background.
    		for(int i=0;i<sinalist.size();i++){
    			final String[] nowdatearr = sinalist.get(i).get("signDate").toString().split("-");
    			if(lstDay==Integer.parseInt(nowdatearr[2])){
    				txtDay.setTextColor(Color.RED);
					txtDay.setBackgroundResource(R.mipmap.three_circle);
    			}
    			
    		 } 
    		 
    		// The count is the number of records returned, not of distinct days. It is set again
    		// each time any cell is drawn.
    		cumulativeSignDayNumber.setText("本月您已签到"+sinalist.size()+"天");
    		return v;   
		}
    	   
    	          
	} 

	 /**
	  * Returns the number of days in the current month, taken from the device calendar.
	  */
	 public static int getCurrentMonthDay() {

		Calendar calendar = Calendar.getInstance(); 

		calendar.set(Calendar.DATE, 1);// 把日期设置为当月第一天
		// roll changes only the day field and wraps inside the month. From day 1 it goes to the
		// month's last day, for example 30 in a 30-day month, without moving to the previous
		// month.
		calendar.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
		int maxDate = calendar.get(Calendar.DATE);
		return maxDate;

	}
	
	
	
}
