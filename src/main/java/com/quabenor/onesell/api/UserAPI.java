/*
 * Wraps each user-account server call as a static method that posts the caller's parameter map
 * through HttpClientUtil.http_post and returns nothing, so a result can reach the caller only
 * through the handler it passes in. Most methods build their URL by appending a path to one shared
 * base address, while the two WeChat methods post to fixed WeChat endpoints and take a string
 * handler instead. No state is kept between calls, so the class itself imposes no call order.
 * Which keys each map must hold is left to the server and is not checked here.
 */
package com.quabenor.onesell.api;

import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.GJAsyncHttpStringHandler;
import com.quabenor.onesell.utils.HttpClientUtil;

import java.io.File;
import java.util.Map;

/**
 * Has no fields, only static methods, so nothing is shared between calls.
 */
public class UserAPI {
	
	/**
	 * 查询收货地址
	 */
	public static void findAddressAPI(Map<String, String> params,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler) {
		// Each base-address method repeats the same base literal and concatenates its own path
		// onto it, so changing the server address means editing every one of these calls.
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/findAddress"), params,yunCeAsyncHttpResponseHandler);
	}
	
	/**
	 * 添加收货地址
	 */
	public static void addAddressAPI(
			Map<String, String> params,
			GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler) {
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/addAddress"), params,yunCeAsyncHttpResponseHandler);
	}
	
	/**
	 * 删除地址
	 */
	public static void deleteAddressAPI(
			Map<String, String> params,
			GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler) {
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/delAddress"), params,yunCeAsyncHttpResponseHandler);
	}
	
	/**
	 * 更新收货地址
	 */
	public static void updateAddressAPI(
			Map<String, String> params,
			GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler) {
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/updateAddress"), params,yunCeAsyncHttpResponseHandler);
	}
	
	/**
	 * 获取单个收货地址
	 */
	public static void getAddressAPI(
			Map<String, String> params,
			GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler) {
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/getAddress"), params,yunCeAsyncHttpResponseHandler);
	}
	
	
	/**
	 * 修改密码
	 */
	public static void changePasswordAPI(Map<String, String> params,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler) {
		// Posts to the same path as findPasswordAPI; the two requests differ only in the params
		// map the caller builds.
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/reSetPassword"), params,yunCeAsyncHttpResponseHandler);
	}
	
	/**
	 * 发送短信API
	 */
	public static void sendSMSAPI(Map<String, String> params,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler) {
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/sendMsg"), params,yunCeAsyncHttpResponseHandler);
	}

	/**
	 * 找回密码
	 */
	public static void findPasswordAPI(Map<String, String> params,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler) {
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/reSetPassword"), params,yunCeAsyncHttpResponseHandler);
	}
	/**
	 * 登陆API
	 */
	public static void loginAPI(Map<String, String> params,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler) {
		// Returns without a value; the login outcome arrives only through the handler passed in.
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/login"), params,yunCeAsyncHttpResponseHandler);
	}
	/**
	 * qq登录API
	 */
	public static void qqLoginAPI(Map<String, String> params,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler) {
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/qqlogin"), params,yunCeAsyncHttpResponseHandler);
	}
	
	/**
	 * 微信登录API
	 */
	public static void wxLoginAPI(Map<String, String> params,
			GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler) {
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/wxlogin"), params, yunCeAsyncHttpResponseHandler);
	}
	
	/**
	 * 微信获取TOKEN API
	 */
	public static void getWXTOTENAPI(Map<String, String> params,
			GJAsyncHttpStringHandler yunCeAsyncHttpResponseHandler) {
		// Goes to the WeChat OAuth token endpoint rather than the app server. Because the handler
		// is a GJAsyncHttpStringHandler, Java picks a different http_post overload than the
		// base-address methods use.
		HttpClientUtil.http_post("https://api.weixin.qq.com/sns/oauth2/access_token", params, yunCeAsyncHttpResponseHandler);
	}
	
	/**
	 * 获取微信用户信息
	 */
	public static void getWXUserInfoAPI(Map<String, String> params,
			GJAsyncHttpStringHandler yunCeAsyncHttpResponseHandler) {
		// Uses the same overload and handler type as getWXTOTENAPI and sends the params map
		// unchanged to the WeChat user-info endpoint.
		HttpClientUtil.http_post("https://api.weixin.qq.com/sns/userinfo", params, yunCeAsyncHttpResponseHandler);
	}
	
	/**
	 * 注册API
	 */
	public static void registerAPI(Map<String, String> params,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler) {
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/register"), params,yunCeAsyncHttpResponseHandler);
	}
	
	/**
	 * 刷新用户信息API
	 */
	public static void refreshUserAPI(Map<String, String> params,GJAsyncHttpResponseHandler yunCeAsyncHttpResponseHandler) {
		// RefreshUserUtil calls this with an empty params map and stores the returned user when
		// the response succeeds.
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/refresh"), params,yunCeAsyncHttpResponseHandler);
	}
	
	/**
	 * 修改用户信息
	 */
	public static void changeUserInfoAPI(Map<String, String> params,GJAsyncHttpResponseHandler gjAsyncHttpRresponsehandler) {
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/updateUserInfo"), params,gjAsyncHttpRresponsehandler);
	}
	
	
	/**
	 * 修改头像
	 */
	public static void changeHandPicAPI(Map<String,String> params,Map<String,File> files,GJAsyncHttpResponseHandler gjAsyncHttpRresponsehandler){
		// Uses the http_post overload that also takes the files map, so each File goes out
		// alongside the string params in the same request.
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/uploadAvatar"), params,files,gjAsyncHttpRresponsehandler);
	}
	
	/**
	 * 意见反馈
	 */
	public static void fankuiAPI(Map<String,String> params,GJAsyncHttpResponseHandler gjAsyncHttpRresponsehandler){
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/feedback"), params,gjAsyncHttpRresponsehandler);
	}
	
	/**
	 * 用户提现
	 */
	public static void tixianAPI(Map<String,String> params,GJAsyncHttpResponseHandler gjAsyncHttpRresponsehandler){
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/index.php/user/tixian"), params,gjAsyncHttpRresponsehandler);
	}
	
	/**
	 * 用户登录日志(不接收API结果)
	 */
	public static void postLoginLogAPI(Map<String,String> params){
		// Calls the two-argument overload with no handler, so the caller never sees whether the
		// log post succeeded or failed; PostLoginLogUtil builds the params for it.
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/loginLog"), params);
	}
	
	/**
	 * 我的提成
	 */
	public static void findMyThankAPI(Map<String,String> params,GJAsyncHttpResponseHandler gjAsyncHttpRresponsehandler){
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/findMyUpInviter"), params,gjAsyncHttpRresponsehandler);
	}
	
	/**
	 * 我的粉丝
	 */
	public static void findMyFansListAPI(Map<String,String> params,GJAsyncHttpResponseHandler gjAsyncHttpRresponsehandler){
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/findMyInviters"), params,gjAsyncHttpRresponsehandler);
	}
	
	/**
	 * 签到
	 */
	public static void signAPI(Map<String,String> params,GJAsyncHttpResponseHandler gjAsyncHttpRresponsehandler){
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/setSign"), params,gjAsyncHttpRresponsehandler);
	}
	
	/**
	 * 查找签到次数
	 */
	public static void getSignCountAPI(Map<String,String> params,GJAsyncHttpResponseHandler gjAsyncHttpRresponsehandler){
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/findMySign"), params,gjAsyncHttpRresponsehandler);
	}
	
	/**
	 * 分享
	 * @param params
	 * @param gjAsyncHttpRresponsehandler
	 */
	public static void shareResultAPI(Map<String,String> params,GJAsyncHttpResponseHandler gjAsyncHttpRresponsehandler){
		HttpClientUtil.http_post("http://www.shop.example/osbk"
				.concat("/user/share"), params,gjAsyncHttpRresponsehandler);
	}

}
