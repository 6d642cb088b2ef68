/*
 * Pairs a Long count, miao, with the TextView it is shown in; both are plain fields with getters
 * and setters.
 */
package com.quabenor.onesell.bean;

import android.widget.TextView;

/**
 * 倒计时 
 */
public class CountdownBean {
	Long miao;
	TextView timeTv;
	public Long getMiao() {
		return miao;
	}
	public void setMiao(Long miao) {
		this.miao = miao;
	}
	public TextView getTimeTv() {
		return timeTv;
	}
	public void setTimeTv(TextView timeTv) {
		this.timeTv = timeTv;
	}
	
}
