package com.garmenia.http.fundation.upload;

/**
 * 类名: OnUploadListener  
 * 描述: 上传回调接口 
 */
public interface OnUploadListener {

	/**
	 * 上传结束 消息ID
	 */
	static final int 	WHAT_UPLOAD_DONE = 0x02,
	/**
	 * 开始上传 消息ID
	 */
	 					WHAT_TO_UPLOAD = 0x01,
	/**
	 * 上传成功
	 */
	 					UPLOAD_SUCCESS_CODE = 0x01,
	/**
	 * 文件不存在
	 */
						UPLOAD_FILE_NOT_EXISTS_CODE = 0x02,
	/**
	 * 服务器出错
	 */
						UPLOAD_SERVER_ERROR_CODE = 0x03;
	
	/**
	 *上传中
	 */
	void onUploadProcess(int uploadSize);

	/**
	 * 准备要上传
	 * @param fileSize
	 */

	void initUpload(int fileSize);
	
	/**
	 * 上传结束
	 * @param responseCode 响应码
	 * @param message  具体的描述信息,content为返回的json串
	 * @param fileType 文件类型
	 */
	void onUploadDone(int responseCode, String message,String fileType);
	
	/**上传取消*/
	void onUploadCancer(Object cancerObj);
	
	/**
	 * Shared no-op listener for callers that need no callbacks. WHAT_* and *_CODE constants reuse
	 * the values 0x01 and 0x02, so compare a value only within its own group.
	 */
	OnUploadListener NULL = new OnUploadListener() {

		/**
		 * 上传取消
		 */
		@Override
		public void onUploadCancer(Object cancerObj) {
		}

		/**
		 * 上传中
		 */
		@Override
		public void onUploadProcess(int uploadSize) {
		}

		/**
		 * 开始上传
		 */
		@Override
		public void initUpload(int fileSize) {
		}
		
		@Override
		public void onUploadDone(int responseCode, String message, String fileType) {
		}
	};


}
