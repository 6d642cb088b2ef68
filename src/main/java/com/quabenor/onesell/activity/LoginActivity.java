/*
 * Combined login and registration screen with one click handler. Each button fills its request
 * parameters, checks them locally and stops with a toast at the first problem; otherwise it calls
 * the API. Login and registration share userHandler(), which on success stores the user's id in
 * two preference stores, sets the current user on the application, posts a login log and finishes.
 * The verification-code button sends an SMS request and only reports the outcome.
 */
package com.quabenor.onesell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.and.base.util.PreferenceUtils;
import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.api.UserAPI;
import com.quabenor.onesell.api.util.PostLoginLogUtil;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.TbUser;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.ValidationUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 登录和注册（同一页面）。成功后保存用户并关闭，调用方在onResume里重新读取用户
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText loginPhone;
	private EditText loginPassword;
	private EditText registerPhone;
	private EditText registerCode;
	private EditText registerPassword;
	private EditText registerInviteCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
		setContentView(R.layout.activity_login);
		loginPhone = (EditText) findViewById(R.id.login_phone);
		loginPassword = (EditText) findViewById(R.id.login_password);
		registerPhone = (EditText) findViewById(R.id.register_phone);
		registerCode = (EditText) findViewById(R.id.register_code);
		registerPassword = (EditText) findViewById(R.id.register_password);
		registerInviteCode = (EditText) findViewById(R.id.register_invite_code);
		findViewById(R.id.register_get_code).setOnClickListener(this);
		findViewById(R.id.login_back).setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.find_password).setOnClickListener(this);
		findViewById(R.id.register_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Created on each click; each case fills only the keys its own request needs.
		Map<String, String> params = new HashMap<String, String>();
		switch (v.getId()) {
			case R.id.login_back:
				finish();
				break;
			case R.id.find_password://忘记密码
				startActivity(new Intent(this, FindPassWordActivity.class));
				break;
			case R.id.login_btn:
				params.put("userNameOrPhone", loginPhone.getText().toString().trim());
				params.put("password", loginPassword.getText().toString().trim());
				// Login checks only that both fields are non-empty; registration also checks the
				// number and password format.
				if (StringUtils.isEmpty(params.get("userNameOrPhone")) || StringUtils.isEmpty(params.get("password"))) {
					Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
					return;
				}
				UserAPI.loginAPI(params, userHandler());
				break;
			case R.id.register_get_code://获取验证码
				// The phone number is checked before the SMS request, so an invalid number is
				// never sent.
				if (!ValidationUtil.checkMobile(registerPhone.getText().toString().trim())) {
					Toast.makeText(this, "请填写有效手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				params.put("phone", registerPhone.getText().toString().trim());
				UserAPI.sendSMSAPI(params, new GJAsyncHttpResponseHandler(this, true, new TypeToken<Response>() {}.getType(), new LoadDatahandler() {
					@Override
					public void onSuccess(Response result) {
						// A successful send shows a fixed message; a failure shows the server's
						// message.
						Toast.makeText(LoginActivity.this, result.getIsSuccess() ? "验证码已发送" : result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}));
				break;
			case R.id.register_btn:
				params.put("phone", registerPhone.getText().toString().trim());
				params.put("code", registerCode.getText().toString().trim());
				params.put("password", registerPassword.getText().toString().trim());
				params.put("inviteCode", registerInviteCode.getText().toString().trim());
				// The if/else chain reports only the first failing check, and the invite code is
				// sent even when it is empty.
				if (!ValidationUtil.checkMobile(params.get("phone"))) {
					Toast.makeText(this, "请填写有效手机号", Toast.LENGTH_SHORT).show();
				} else if (StringUtils.isEmpty(params.get("code"))) {
					Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				} else if (!ValidationUtil.checkPassword(params.get("password"))) {
					Toast.makeText(this, "密码应该为6到20位之间的字母或数字", Toast.LENGTH_SHORT).show();
				} else {
					UserAPI.registerAPI(params, userHandler());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 登录、注册的返回：成功则保存用户（同RefreshUserUtil）、提交登录日志并关闭，失败显示服务器的提示
	 */
	private GJAsyncHttpResponseHandler userHandler() {
		// A fresh handler for each request; the TypeToken lets the response data be parsed as a
		// TbUser.
		return new GJAsyncHttpResponseHandler(this, true, new TypeToken<Response<TbUser>>() {}.getType(), new LoadDatahandler() {
			@Override
			public void onSuccess(Response result) {
				if (!result.getIsSuccess()) {
					Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					return;
				}
				TbUser user = (TbUser) result.getData();
				// The id is written to the application's user preferences under "userid" and,
				// through PreferenceUtils, under "id".
				OnesellApplication.getInstance().userSharedPreferences.edit().putString("userid", user.getId() + "").commit();
				PreferenceUtils.setPrefString(LoginActivity.this, "id", user.getId() + "");
				// The user is set before finish so that the calling screen finds the logged-in
				// user when it resumes.
				OnesellApplication.getInstance().setUser(user);
				PostLoginLogUtil.postLoginLog(LoginActivity.this);
				finish();
			}
		});
	}
}
