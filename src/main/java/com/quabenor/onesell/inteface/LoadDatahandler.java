/*
 * Callback for decoded Response results; subclasses must implement onSuccess and may override
 * onFailure, whose default shows a short toast.
 */
package com.quabenor.onesell.inteface;

import android.widget.Toast;

import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.bean.Response;

public abstract class LoadDatahandler {
	
	public abstract void onSuccess(Response result);
	
	public void onFailure(){
		Toast.makeText(OnesellApplication.getInstance(), "请求失败，请稍后再试。", Toast.LENGTH_SHORT).show();
	}

}
