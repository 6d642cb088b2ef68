package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share configuration (not rebuilt here): no listeners are ever
 * registered, so there are none to clean.
 */
public class SocializeConfig {

	public void cleanListeners() {
	}
}
