/*
 * Application subclass that, at process start, loads province data from the area.json asset, opens
 * the user_info preferences, creates the QQ and WeChat SDK handles, installs the global exception
 * handler and configures ImageLoader, then publishes itself as the static instance. After that it
 * serves as the app-wide holder of the current user, location and birthday, and offers checks for
 * ringer mode, connectivity and network type. Because instance is assigned last in onCreate,
 * getInstance returns null until onCreate has finished.
 */
package com.quabenor.onesell;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.TabHost;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.bean.SelectDataModel;
import com.quabenor.onesell.bean.TBWXUser;
import com.quabenor.onesell.bean.TbUser;
import com.quabenor.onesell.config.Config;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 类名: OnesellApplication  
 * 描述: 应用程序入口，初始化第三方SDK与图片加载器
 */
public class OnesellApplication extends Application {

	
	public static  String WX_CODE = "";
	
	/**WiFi网络*/
	public static final int NETTYPE_WIFI = 0x01;
	/**wap网络*/
	public static final int NETTYPE_CMWAP = 0x02;
	/**net网络*/
	public static final int NETTYPE_CMNET = 0x03;
	/**
	 * Created on first use by getNotificationManager.
	 */
	private NotificationManager notificationManager;
	/**
	 * Null until setUser is called.
	 */
	private TbUser user  = null;
	/**
	 * Starts as the construction time; setBirthday changes this same object, so a Date earlier
	 * returned by getBirthday sees the change.
	 */
	private Date birthday = new Date();
	
	public AMapLocation amapLocation;
	public SharedPreferences userSharedPreferences;
	/**QQ SDK操作对象*/
	public static Tencent myTencent ;
	/**微信操作类*/
	public static IWXAPI myWeixinAPI ;
	
	public static TBWXUser tbwxUser ;
	
	/**
	 * Stays null if the asset cannot be read or parsed, since initProvinceMap swallows all
	 * exceptions.
	 */
	public Map<String, SelectDataModel> provinceMap;
	
	public static OnesellApplication getInstance() {
		
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Runs before the preferences and SDK setup and before instance is assigned.
		initProvinceMap();
		
		this.userSharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		
		myTencent = Tencent.createInstance("QQ_APP_ID", getApplicationContext());
		
		myWeixinAPI = WXAPIFactory.createWXAPI(this, "WX_APP_ID", false);    
		
		tbwxUser = new TBWXUser();
		/**注册全局异常处理*/
		AppExceptionHandler.getInstance().init();
		
		File cacheDir = new File(Config.CACHE_SAVEPATH);
		
		// RGB_565 decodes at 2 bytes per pixel instead of 4, halving bitmap memory at the cost of
		// alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.empty_photo)
				.showImageOnFail(R.mipmap.empty_photo).cacheInMemory(true)
				.cacheInMemory(true)//开启内存缓存
				.cacheOnDisc(true)// 开启磁盘缓存
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片解码格式
				.cacheOnDisc(true)// 开启硬盘缓存
				.build();// 构建完成
		
		//配置ImageLoader
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.discCacheSize(50 * 1024 * 1024)
				// 50 Mb 磁盘大小50Mb
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				// 将保存的时候的URI名称用MD5 加密
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiskCache(cacheDir))
				// 自定义缓存路径
				.discCacheFileCount(100)
				// 缓存文件数目
				.writeDebugLogs().build();
		// Must run before any ImageLoader display call, so it sits in onCreate.
		ImageLoader.getInstance().init(configuration);
		
		// Set last, so any code reached from inside onCreate gets null from getInstance.
		instance = this;
	}
	
	/**
	 * Reads the whole asset into one string, then Gson builds a TreeMap, so province keys iterate
	 * in sorted order; any failure leaves provinceMap unset.
	 */
	private void initProvinceMap() {
		
		InputStreamReader assetInputReader = null;
		BufferedReader assetBufReader = null;
		try {
			StringBuffer jsonStr = new StringBuffer();
			assetInputReader = new InputStreamReader(
					getAssets().open("area.json", AssetManager.ACCESS_BUFFER),
					"UTF-8");
			assetBufReader = new BufferedReader(assetInputReader);
			String line;
			// readLine drops line breaks, which JSON parsing does not need.
			while ((line = assetBufReader.readLine()) != null) {
				jsonStr.append(line);
			}
			provinceMap = new Gson().fromJson(jsonStr.toString(),
					new TypeToken<TreeMap<String, SelectDataModel>>() {
					}.getType());
		} catch (Exception e) {
		} finally {
			try {
				if (assetInputReader != null)
					assetInputReader.close();
			} catch (Exception e) {
			}
			try {
				if (assetBufReader != null)
					assetBufReader.close();
			} catch (Exception e) {
			}
		}
	}
	
	public AMapLocation getUserLocation(){
		
		return amapLocation;
	}
	
	public void setUserLocation(AMapLocation amapLocation){
		
		this.amapLocation = amapLocation;
	}
	

	/**
	 * Static helpers that need only a Context or no state at all.
	 */
	public static class BaseTools {

		/**
		 * 获得程序版本信息
		 * 
		 * @param context
		 * @return
		 * @throws Exception
		 */
		public static String getAppVersion(Context context) throws Exception {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			// getPackageName()是当前应用的包名，0表示不附加额外信息
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			// Throws when the package is not found, passed on to the caller through the throws
			// clause.
			return packInfo.versionName;
		}

		/**
		 * 获取系统版本号
		 * 
		 * @return
		 */
		public static int getSystemVersion() {
			return Build.VERSION.SDK_INT;
		}
	}
	
	public void setUser(TbUser user){
		
		this.user = user;
	}
	
	public TbUser getCurrentUser(){
		
		return user;
	}
	
	public Date getBirthday(){
		
		return birthday;
	}
	
	/**
	 * Date stores years minus 1900 and months from 0, so setBirthday(1990, 0, 15) gives 15 January
	 * 1990; the month is passed through unchanged, and the time of day is kept.
	 */
	public void setBirthday(int year,int month,int day){
		
		birthday.setYear(year-1900);
		birthday.setMonth(month);
		birthday.setDate(day);
	}
	
	
	public boolean isAudioNormal() {
		
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		// Silent and vibrate modes both return false.
		if (mAudioManager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL) {
			
			return true;
		}
		
		return false;
	}
	
	
	public boolean isNetworkConnected() {
		
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo ni = cm.getActiveNetworkInfo();
		
		// A network still connecting also counts as connected.
		if (ni != null && ni.isConnectedOrConnecting()) {
			
			return true;
		}
		
		return false;
	}

	/**
	 * 获取当前网络类型，无网络或未知时返回0
	 */
	public int getNetworkType() {

		// Stays 0 when there is no active network, the type is neither mobile nor WiFi, or a
		// mobile network has empty extra info.
		int netType = 0;

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		
		if (networkInfo != null) {
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				String extraInfo = networkInfo.getExtraInfo();

				if (StringUtils.isNotEmpty(extraInfo)) {
					// Any non-empty access point name other than "cmnet", in any case, counts as
					// CMWAP.
					if (extraInfo.toLowerCase().equals("cmnet")) {
						netType = NETTYPE_CMNET;
					} else {
						netType = NETTYPE_CMWAP;
					}
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {

				netType = NETTYPE_WIFI;
			}
		} 

		return netType;
	}
	
	
	public NotificationManager getNotificationManager() {

		// Looked up once and reused on later calls.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return notificationManager;
	}
	
	/**程序上下文*/
	private static OnesellApplication instance;
	
	public TabHost th;
}
