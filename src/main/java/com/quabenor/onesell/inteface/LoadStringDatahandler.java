/*
 * String-body counterpart of LoadDatahandler: onSuccess receives the raw response text, and the
 * default onFailure shows a short toast.
 */
package com.quabenor.onesell.inteface;

import android.widget.Toast;

import com.quabenor.onesell.OnesellApplication;

public abstract class LoadStringDatahandler {

  public abstract void onSuccess(String responseStr);

  public void onFailure() {
    Toast.makeText(OnesellApplication.getInstance(), "请求失败，请稍后再试。",
        Toast.LENGTH_SHORT).show();
  }

}
