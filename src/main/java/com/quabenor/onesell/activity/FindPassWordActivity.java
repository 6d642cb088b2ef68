/*
 * Resets an account password: the user enters a phone number, asks the server to text a code,
 * enters that code (by hand or filled in from the incoming SMS) and submits it with a new
 * password. onCreate builds the views through findViews and registers the SMS receiver, and
 * onDestroy unregisters it, so the receiver lives only as long as the screen. The phone field is
 * prefilled from the SIM line number when one is available, and every edit is copied into the
 * shared Config.Phone. All clicks go through onClick: the code button calls sendinto, which on
 * success locks that button behind a 60-second countdown, and the submit button checks the three
 * fields before submit posts them and closes the screen on success.
 */
package com.quabenor.onesell.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.R;
import com.quabenor.onesell.api.UserAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.config.Config;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.ValidationUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class FindPassWordActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView findPassBack;
	private EditText phone;
	private Button get_yanzheng;
	private EditText put_yan;
	private EditText newpass;
	private ImageButton register_tel_remove;
	private ImageButton register_show_password;
	/**
	 * True while the new password is masked, so the next tap on register_show_password reveals it;
	 * onClick flips it on each tap.
	 */
	private Boolean showPassword = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
		setContentView(R.layout.activity_find_pass_word);
		findViews();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// The highest priority offers this receiver the SMS broadcast ahead of lower-priority
		// receivers registered for the same action.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(SMSReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; a receiver left registered would keep this
		// destroyed activity referenced.
		unregisterReceiver(SMSReceiver);
	}
	
	/**
	 * 初始化控件
	 */
	private void findViews(){
		//返回
		findPassBack = (ImageView) findViewById(R.id.findpass_back);
		//手机号码
		phone = (EditText) findViewById(R.id.find_phone_edit);
		//获取验证码 的按钮
		get_yanzheng = (Button) findViewById(R.id.get_yanzheng);
		//填写验证码
		put_yan = (EditText) findViewById(R.id.huoqu_yanzhenma);
		//输入新密码
		newpass = (EditText) findViewById(R.id.find_passwd_edit);
		//清除手机号码的按钮
		register_tel_remove = (ImageButton) findViewById(R.id.register_tel_remove);
		//显示密码的按钮
		register_show_password = (ImageButton) findViewById(R.id.register_show_password);
		//设置点击事件的监听器
		get_yanzheng.setOnClickListener(this);
		this.findViewById(R.id.findpass_btn).setOnClickListener(this);
		findPassBack.setOnClickListener(this);
		register_tel_remove.setOnClickListener(this);
		register_show_password.setOnClickListener(this);
		//设置手机号码
		try{
			// getLine1Number may return null or empty, or throw without the phone permission; any
			// exception is swallowed, which leaves the field empty for the user to type.
			TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
			String userPhone = tm.getLine1Number();
			if(!TextUtils.isEmpty(userPhone)){
				// Drops the country prefix, so "+86" followed by 11 digits keeps only the 11
				// digits.
				if(userPhone.startsWith("+86")){
					userPhone = userPhone.substring(3);
				}
				phone.setText(userPhone);
				// Config.Phone is shared static state, kept equal to the trimmed field here and on
				// every later edit.
				Config.Phone = userPhone.trim();
				phone.setSelection(phone.getText().length());
			}
		}catch(Exception e){
		}
		phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Reads the whole field rather than s, so Config.Phone always holds the current
				// trimmed number, including an empty string after register_tel_remove clears the
				// field.
				Config.Phone = phone.getText().toString().trim();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_tel_remove:
			phone.setText("");
			break;
			
		case R.id.register_show_password:

			if (showPassword) {
				showPassword = false;
				// Changing the transformation method moves the cursor, so the selection is put
				// back at the end whenever there is text; the eye icon follows the new state.
				newpass.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				if (StringUtils.isNotEmpty(newpass.getText().toString())) {
					newpass.setSelection(newpass.getText().toString().length());
				}
				register_show_password.setBackgroundResource(R.mipmap.eye_open);
			} else {
				showPassword = true;
				newpass.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				if (StringUtils.isNotEmpty(newpass.getText().toString())) {
					newpass.setSelection(newpass.getText().toString().length());
				}
				register_show_password.setBackgroundResource(R.mipmap.eye_close);
			}
			break;
			//获取验证码
		case R.id.get_yanzheng:
			// sendinto posts the phone field as typed; the mobile-number check below runs only
			// before submit.
			sendinto();
			break;
			//下一步
		case R.id.findpass_btn:
			//取值
			String strphone = phone.getText().toString().trim();
			String yanzhenma = put_yan.getText().toString().trim();
			String newpassword = newpass.getText().toString().trim();
			// Checks run in field order and stop at the first failure, focusing that field; submit
			// runs only after all three pass.
			if(StringUtils.isEmpty(strphone) || !ValidationUtil.checkMobile(strphone)) {
				Toast.makeText(getApplicationContext(), "请填写有效手机号", Toast.LENGTH_SHORT).show();
				phone.requestFocus();
				return;
			}
			if(StringUtils.isEmpty(yanzhenma)) {
				Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
				put_yan.requestFocus();
				return;
			}
			if(StringUtils.isEmpty(newpassword) || !ValidationUtil.checkPassword(newpassword)) {
				Toast.makeText(getApplicationContext(), "密码应该为6到20位之间的字母或数字", Toast.LENGTH_SHORT).show();
				newpass.requestFocus();
				return;
			}
			//提交
			submit();
			break;
			//返回按钮
			case R.id.findpass_back:
				finish();
				break;

		default:
			break;
		}
	}
	
	/**
	 * 获取验证码
	 */
	public void sendinto() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone.getText().toString().trim());
		// The reply is parsed as a plain Response; only its success flag and message are used.
		UserAPI.sendSMSAPI(params, new GJAsyncHttpResponseHandler(this, true,
				new TypeToken<Response>() {
				}.getType(), new LoadDatahandler() {
					@Override
					public void onSuccess(Response result) {
						if (result.getIsSuccess()) {
							// Runs 60 s with 1 s ticks; millisUntilFinished / 1000 truncates, so
							// 45800 ms shows as "45s…". The button is made unclickable on each
							// tick and clickable again only in onFinish, which blocks repeat
							// requests for the minute.
							new CountDownTimer(60 * 1000, 1000) {
								public void onTick(long millisUntilFinished) {
									get_yanzheng.setClickable(false);
									get_yanzheng.setText(millisUntilFinished
											/ 1000 + "s后重新发送");
								}

								public void onFinish() {
									get_yanzheng.setText("重新发送");
									get_yanzheng.setClickable(true);
								}
							}.start();

						} else {
							Toast.makeText(FindPassWordActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}));
		
	}

	/**
	 * 下一步
	 */
	public void submit() {
		Map<String, String> params = new HashMap<String, String>();
		// These keys (userNameOrPhone, code, password) are the parameter names sent to
		// findPasswordAPI.
		params.put("userNameOrPhone", phone.getText().toString().trim());
		params.put("code", put_yan.getText().toString().trim());
		params.put("password", newpass.getText().toString().trim());
		
		UserAPI.findPasswordAPI(params, new GJAsyncHttpResponseHandler(this, true, new TypeToken<Response>() {}.getType(), new LoadDatahandler() {
			@Override
			public void onSuccess(Response result) {
				// Both branches show the server's message, but only success finishes and returns
				// to the previous screen.
				if(result.getIsSuccess()){
					Toast.makeText(FindPassWordActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(FindPassWordActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}));
		
	}

	/**
	 * Reads each incoming SMS; when the body contains the fixed marker text, the first run of five
	 * digits is taken as the code and written into put_yan. For example, a matching body
	 * containing "code 48213" fills in 48213. Each PDU is handled in turn, so a later matching
	 * part overwrites an earlier one.
	 */
	private BroadcastReceiver SMSReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// The "pdus" extra holds one raw byte array per message part, each decoded below with
			// createFromPdu.
			Object[] pdus = (Object[]) bundle.get("pdus");// 短信格式是pdu
			for (Object object : pdus) {
				SmsMessage message = SmsMessage.createFromPdu((byte[]) object);
				String sender = message.getDisplayOriginatingAddress();// 短信的发送人
				String content = message.getMessageBody(); // 短信发送的内容
				long date = message.getTimestampMillis();// 获取数据发送的时间，并转化为date格式
				Date tiemDate = new Date(date);
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = simpleDateFormat.format(tiemDate);
				// Messages without the marker text are ignored, so other SMS never touch the code
				// field.
				int startInt = content.indexOf("示例企业");
				if (startInt != -1) {
					String regEx = "[0-9]{5}";
					Pattern p = Pattern.compile(regEx);
					Matcher m = p.matcher(content);
					// find returns the first match, so a longer digit run such as 123456 yields
					// 12345.
					if (m.find()) {
						String msg = m.group(0);
						try {
							put_yan.setText(msg);
							// After filling in the code, the cursor goes to the end of newpass if
							// it already has text; otherwise newpass is made focusable. Any
							// exception from these view updates is swallowed.
							if(StringUtils.isNotEmpty(newpass.getText().toString())){
								newpass.setSelection(newpass.getText().toString().length());
							} else {
								newpass.setFocusable(true);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
	};

}
