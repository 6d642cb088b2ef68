/*
 * Lets the signed-in user reset the password with a phone number, an SMS verification code and a
 * new password. The phone field starts with the current user's number, and every edit copies the
 * trimmed text into the shared Config.Phone. Tapping the code button posts the phone to sendSMSAPI
 * and, on success, locks the button for a 60-second countdown. Meanwhile an SMS receiver,
 * registered in onCreate and removed in onDestroy, can fill the code field from an incoming
 * message. The submit button checks the three fields in order, then posts them to
 * changePasswordAPI and clears the stored user on success.
 */
package com.quabenor.onesell.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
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
import com.quabenor.onesell.OnesellApplication;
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

public class ChangepsdActivity extends BaseActivity implements View.OnClickListener{
	private ImageView changePassBack;
	private EditText phone;
	private Button get_yanzheng;
	private EditText put_yan;
	private EditText newpass;
	/**
	 * True while the new-password field is masked; each tap on the eye button flips it and swaps
	 * the transformation method and the icon to match.
	 */
	private Boolean showPassword = true;
	private ImageButton register_tel_remove;
	private ImageButton register_show_password;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		setContentView(R.layout.activity_changepsd);
		changeViews();
		
		 // Registering here and unregistering in onDestroy keeps the receiver tied to this
		 // activity's lifetime; the two calls must stay paired, or the unregister call fails for a
		 // receiver that was never registered.
		 IntentFilter filter = new IntentFilter();
	        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
	        // The highest priority asks for this receiver to be run ahead of other receivers of
	        // the same broadcast.
	        filter.setPriority(Integer.MAX_VALUE);
	        registerReceiver(SMSReceiver, filter);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(SMSReceiver);
	}
	private void changeViews(){
		changePassBack = (ImageView) findViewById(R.id.changepass_back);
		phone = (EditText) findViewById(R.id.change_phone_edit);
		get_yanzheng = (Button) findViewById(R.id.get_yanzheng);
		put_yan = (EditText) findViewById(R.id.put_yanzheng);
		newpass = (EditText) findViewById(R.id.change_passwd_edit);
		register_tel_remove	= (ImageButton)findViewById(R.id.register_tel_remove);
		register_show_password = (ImageButton)findViewById(R.id.register_show_password);
		get_yanzheng.setOnClickListener(this);
		findViewById(R.id.changepass_btn).setOnClickListener(this);
		changePassBack.setOnClickListener(this);
		register_tel_remove.setOnClickListener(this);
		register_show_password.setOnClickListener(this);
		phone.setText(OnesellApplication.getInstance().getCurrentUser().getTelephone());
		// Config.Phone is seeded with the same number shown in the field, so it holds a value
		// before the user types anything.
		Config.Phone=OnesellApplication.getInstance().getCurrentUser().getTelephone();
		phone.setSelection(phone.getText().length());
		phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the field itself rather than s, trimmed, so Config.Phone always mirrors
				// what would be sent if the user tapped a button now.
				Config.Phone=phone.getText().toString().trim();
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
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
			if (showPassword){
				showPassword = false;
				// Changing the transformation method can move the cursor, so the selection is set
				// back to the end of any non-empty text.
				newpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				if(StringUtils.isNotEmpty(newpass.getText().toString()))
					newpass.setSelection(newpass.getText().toString().length());
				register_show_password.setBackgroundResource(R.mipmap.eye_open);
			}else{
				showPassword = true;
				newpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
				if(StringUtils.isNotEmpty(newpass.getText().toString()))
					newpass.setSelection(newpass.getText().toString().length());
				register_show_password.setBackgroundResource(R.mipmap.eye_close);
			}
			break;
		case R.id.get_yanzheng:
			sendinto();
			break;
		case R.id.changepass_back:
			this.finish();
			break;
		case R.id.changepass_btn:
			String strphone = phone.getText().toString().trim();
			String yanzhenma = put_yan.getText().toString().trim();
			String newpassword = newpass.getText().toString().trim();
			// Checks run phone, code, password; the first failure shows its toast, focuses that
			// field and returns, so only one message appears per tap.
			if (StringUtils.isEmpty(strphone)||!ValidationUtil.checkMobile(strphone)) {
				Toast.makeText(getApplicationContext(), "请填写有效手机号", Toast.LENGTH_SHORT).show();
				phone.requestFocus(); //获得焦点
				return;
			}
			if (StringUtils.isEmpty(yanzhenma)) {
				Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
				put_yan.requestFocus(); //获得焦点
				return;
			}
			if (StringUtils.isEmpty(newpassword)||!ValidationUtil.checkPassword(newpassword)) {
				Toast.makeText(getApplicationContext(), "密码应该为6到20位之间的字母或数字", Toast.LENGTH_SHORT).show();
				newpass.requestFocus(); //获得焦点
				return;
			}
			// Reached only when all three checks pass; submit re-reads the fields instead of
			// reusing these trimmed locals.
			submit();
			break;
		default:
			break;
		}
	}
	
	public void sendinto(){
		Map<String,String> params = new HashMap<String,String>();
		params.put("phone", phone.getText().toString().trim());
		// The request goes out with just the phone; nothing changes on screen until the response
		// arrives and onSuccess runs.
		UserAPI.sendSMSAPI(params, new GJAsyncHttpResponseHandler(this, true,new TypeToken<Response>(){}.getType(), new LoadDatahandler() {
			@Override
			public void onSuccess(Response result) {
				if(result.getIsSuccess()){
					// Total 60000 ms with a 1000 ms step, and the label uses integer division, so
					// a tick with 59500 ms left shows "59s"; the first tick disables the button
					// and onFinish enables it again.
					new CountDownTimer(60000, 1000) {
						
						@Override
						public void onTick(long millisUntilFinished) {
							get_yanzheng.setClickable(false);
				        	get_yanzheng.setText(millisUntilFinished/1000+"s后重新发送");
						}
						
						@Override
						public void onFinish() {
							get_yanzheng.setText("重新发送");
				        	get_yanzheng.setClickable(true);
							
						}
					}.start();
				}else {
					Toast.makeText(ChangepsdActivity.this, result.getMessage(),Toast.LENGTH_SHORT).show();
				}
			}
		}));
	}
	
	public void submit(){
		Map<String,String> params = new HashMap<String,String>();
		params.put("userNameOrPhone", phone.getText().toString().trim());
		params.put("code", put_yan.getText().toString().trim());
		params.put("password", newpass.getText().toString().trim());
		UserAPI.changePasswordAPI(params, new GJAsyncHttpResponseHandler(this, true,new TypeToken<Response>(){}.getType(), new LoadDatahandler() {
			@Override
			public void onSuccess(Response result) {
				if (result.getIsSuccess()){
					Toast.makeText(ChangepsdActivity.this, result.getMessage(),Toast.LENGTH_SHORT).show();
					// The stored user is set to null before the screen closes, so later screens no
					// longer see the old session.
					OnesellApplication.getInstance().setUser(null);
					finish();
				}else {
					Toast.makeText(ChangepsdActivity.this, result.getMessage(),Toast.LENGTH_SHORT).show();
				}
			}
		}));
	}
	
	
	private BroadcastReceiver SMSReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A received SMS broadcast carries its message parts as raw PDUs under the "pdus"
            // extra; each part is decoded and checked on its own.
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            for (Object p : pdus) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) p);
                smsMessage.getDisplayOriginatingAddress();
                String content = smsMessage.getMessageBody();//短信内容
                long date = smsMessage.getTimestampMillis();//时间
                Date timeDate = new Date(date);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                simpleDateFormat.format(timeDate);
                
                // Only messages whose body contains the fixed marker text are read for a code; any
                // other SMS is ignored.
                if(content.indexOf("示例软件工作室") != -1){
                	// Takes the first run of five digits, so "code 12345 valid" yields "12345",
                	// and a longer run such as "123456" yields its first five digits "12345".
                	Pattern pattern = Pattern.compile("[0-9]{5}");
                	Matcher matcher = pattern.matcher(content);
                	if(matcher.find()){
                		String msg = matcher.group(0);
                		// The code is written into the field, then the cursor goes to the end of a
                		// non-empty password; any exception here is dropped, so a failed fill
                		// leaves the screen as it was.
                		try {
                			put_yan.setText(msg);
                			if(!TextUtils.isEmpty(newpass.getText().toString())){
                      			newpass.setSelection(newpass.getText().toString().length());
                      		}else{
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
