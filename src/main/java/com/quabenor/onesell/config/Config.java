package com.quabenor.onesell.config;

import android.os.Environment;

/**
 * 全局配置
 */
public class Config {

	/** 应用在SD卡上的根目录 */
	private static final String SAVE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/onesell/";

	/** 图片缓存目录 */
	public static final String CACHE_SAVEPATH = SAVE_ROOT + "cache/";

	/** 拍照、裁剪上传的临时图片目录(以"/"结尾) */
	public static final String FILE_SAVEPATH = SAVE_ROOT + "upload/";

	/** 当前输入的手机号 */
	public static String Phone;

	/** 首页商品分类，""为全部 */
	public static String GoodsType = "";
}
