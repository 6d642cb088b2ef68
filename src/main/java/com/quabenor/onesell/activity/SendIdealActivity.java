/*
 * Feedback form: the trimmed text is sent to the server, and the page closes only when the server
 * reports success. Back and send share onClick and are told apart by view id.
 */
package com.quabenor.onesell.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.R;
import com.quabenor.onesell.api.UserAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 意见反馈
 */
public class SendIdealActivity extends HelpActivity {

	private EditText idealContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		idealContent = (EditText) findViewById(R.id.ideal_content);
		findViewById(R.id.send_ideal_btn).setOnClickListener(this);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_send_ideal;
	}

	@Override
	public void onClick(View v) {
		// Only the send button is handled below; any other registered view is the back button.
		if (v.getId() != R.id.send_ideal_btn) {
			finish();
			return;
		}
		String content = idealContent.getText().toString().trim();
		// Blank or whitespace-only input is rejected here, because the text was trimmed first.
		if (StringUtils.isEmpty(content)) {
			Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		UserAPI.fankuiAPI(params, new GJAsyncHttpResponseHandler(this, true, new TypeToken<Response>() {}.getType(), new LoadDatahandler() {
			@Override
			public void onSuccess(Response result) {
				// The server's message is shown on both success and failure, so its wording is the
				// only feedback the user gets.
				Toast.makeText(SendIdealActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				if (result.getIsSuccess()) {
					finish();
				}
			}
		}));
	}
}
