/*
 * Uploads one local file to a URL as a multipart/form-data POST on a new background thread and
 * reports the outcome through an OnUploadListener. Either uploadFile overload checks its input,
 * then builds an UploadTask and starts a Thread for it; if the input is rejected, onUploadDone is
 * called at once on the caller's thread with UPLOAD_FILE_NOT_EXISTS_CODE. The task opens the
 * connection, writes the file part, calls initUpload and then onUploadProcess for each chunk, and
 * ends with exactly one onUploadDone holding the success code and response body or the server
 * error code. The timeouts are read when the task opens its connection, and the static request
 * time is shared by every task.
 */
package com.garmenia.http.fundation.upload;

import com.garmenia.http.fundation.utils.Dlog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * 类名: UploadTools  
 * 描述: 文件 上传  
 */
public class UploadTools {
		
	/**
	 * Created on the first getInstance call and returned by every later one, so timeouts set on it
	 * apply to all uploads made through it.
	 */
	private static UploadTools uploadUtil;
	
	private static final String 	
	/**参数编码格式*/
	CHARSET="utf-8",
	/**日志标记*/
	TAG = "UploadUtil";



	/*最近一次上传请求的耗时（秒）*/
	private static int requestTimeToalt = 0; 
	/**读取超时 10秒*/
	private int readTimeOut = 10 * 1000; 
	/**获取资源超时10秒*/
	private int connectTimeout = 10 * 1000; 
	


	
	/**文件上传任务*/
	private UploadTask uploadTask;
	
	/**
	 * Creates the shared object on the first call only.
	 */
	public static UploadTools getInstance(){
		
		if(uploadUtil==null){
			uploadUtil = new UploadTools();
		}
		
		return uploadUtil;
	}

	/**
	 * 上传文件
	 * @param filePath 文件的路径
	 * @param requestUrl 上传的URL地址
	 * @param params 要向服务端传输的参数
	 * @param onUploadListener 上传回调接口
	 * 
	 */
	public void uploadFile(String filePath, String requestUrl, Map<String, String> params,String fileType,
			OnUploadListener onUploadListener) {
				
		File file = null;
		// A null path is answered synchronously and no thread is started.
		if (filePath==null) {
			onUploadListener.onUploadDone(OnUploadListener.UPLOAD_FILE_NOT_EXISTS_CODE,"文件不存在",fileType);
		} else {
			try {
				// Building a File does not check that it exists, so a missing file fails later
				// inside the task when FileInputStream opens it and is reported as
				// UPLOAD_SERVER_ERROR_CODE with the exception message.
				file = new File(filePath);
				// Overwrites the previous task reference, so setOnUploadListener reaches only the
				// most recently started upload.
				uploadTask = new UploadTask(file, requestUrl, params,fileType,onUploadListener);
				new Thread(uploadTask).start();
			} catch (Exception e) {
				onUploadListener.onUploadDone(OnUploadListener.UPLOAD_FILE_NOT_EXISTS_CODE,"文件不存在",fileType);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 上传文件
	 * 
	 * @param file
	 * @param RequestURL
	 * @param params
	 */
	public void uploadFile(File file, String RequestURL,
			Map<String, String> params,String fileType, OnUploadListener onUploadListener) {
		
		// Unlike the path overload, this one checks existence before starting the thread.
		if (file!=null&&file.exists()) {
			Dlog.i(TAG, "请求的URL=" + RequestURL);
			Dlog.i(TAG, "请求的fileName=" + file.getName());
			uploadTask = new UploadTask(file, RequestURL, params,fileType,onUploadListener);
			new Thread(uploadTask).start();
		}else {
			onUploadListener.onUploadDone(OnUploadListener.UPLOAD_FILE_NOT_EXISTS_CODE,"文件不存在",fileType);
		}
	}

	/**
	 * 设置上传回调
	 * 
	 * @param onUploadListener
	 */
	public void setOnUploadListener(OnUploadListener onUploadListener) {

		// Does nothing if no upload was started yet; otherwise later progress and done callbacks
		// of the latest task go to the new listener, because every callback reads the field anew.
		if (uploadTask != null)
			uploadTask.onUploadListener = (onUploadListener);
	}

	/** 上传文件 */
	final class UploadTask implements Runnable {

		/**
		 * A fresh random boundary per task; the same value must appear in the Content-Type header
		 * and in both body delimiters for the server to split the parts.
		 */
		private final String 
		BOUNDARY = UUID.randomUUID().toString(),
		/**http请求中的前缀*/
		PREFIX = "--",
		/** 换行 */
		LINE_END = "\r\n",
		CONTENT_TYPE = "multipart/form-data"; //内容类型		

		private File file;
		private Map<String, String> param;
		private String RequestURL;
		private final String fileType;
		/**上传回调*/
		private OnUploadListener onUploadListener;

		/**
		 * 上传任务
		 * 
		 * @param file
		 * @param RequestURL
		 * @param param
		 * @param onUploadListener
		 */
		UploadTask(File file, String RequestURL, Map<String, String> param,String fileType,
				OnUploadListener onUploadListener) {
			this.file = file;
			this.RequestURL = RequestURL;
			this.param = param;
			this.onUploadListener = onUploadListener;
			this.fileType = fileType;
		}

		@Override
		public void run() {
			
			// Everything after this runs on the worker thread, including every listener callback.
			toUploadFile(file, RequestURL, param);
		}
		
		protected void setOnUploadListener(OnUploadListener onUploadListener){
			
			this.onUploadListener = onUploadListener;
		}
		
		
		/**发送消息*/
		private void sendMessage(int code,String message){
			
			// Every completion of a started task goes through here, tagged with the task's
			// fileType.
			onUploadListener.onUploadDone(code, message,fileType);
		}
		
		
		/**
		 * 上传文件到服务器
		 */
		private void toUploadFile(File file, String RequestURL,Map<String, String> param){

			// Reset at the start, so getRequestTime reads 0 while an upload runs and stays 0 if it
			// throws before a response code arrives.
			requestTimeToalt = 0;
			long requestTime = System.currentTimeMillis(); 
			try {

				URL url = new URL(RequestURL);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setReadTimeout(readTimeOut);
				conn.setConnectTimeout(connectTimeout);
				conn.setDoInput(true); // 允许输入流
				conn.setDoOutput(true); // 允许输出流
				conn.setUseCaches(false); // 不允许使用缓存
				conn.setRequestMethod("POST"); // 请求方式
				conn.setRequestProperty("Charset", CHARSET); // 设置编码
				conn.setRequestProperty("connection", "keep-alive");
				conn.setRequestProperty("user-agent",
						"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
				conn.setRequestProperty("Content-Type", CONTENT_TYPE
						+ ";boundary=" + BOUNDARY);

				// 参数作为请求头发送
				if (param != null && param.size() > 0) {
					Iterator<String> it = param.keySet().iterator();
					while (it.hasNext()) {
						String key = it.next();
						String value = param.get(key);
						conn.setRequestProperty(key, value);
						Dlog.i("upload"+"===key="+key+"value="+value);
					}
				}
				// Opening the output stream sends the request line and headers, so all
				// setRequestProperty calls must come before this.
				DataOutputStream dos = new DataOutputStream(
						conn.getOutputStream());
				// The file goes as the one part "file" of the form-data body.
				dos.write((PREFIX + BOUNDARY + LINE_END
						+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
						+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes(CHARSET));
				InputStream is = new FileInputStream(file);
				
				// The long length is cast to int, so a file over Integer.MAX_VALUE bytes would be
				// reported with a wrapped size.
				onUploadListener.initUpload((int)file.length());
				
				byte[] bytes = new byte[1024];
				int len = 0;
				int curLen = 0;

				// For a 2500-byte file the reads return 1024, 1024 and 452, so onUploadProcess
				// receives 1024, 2048 and 2500.
				while ((len = is.read(bytes)) != -1) {
					curLen += len;
					dos.write(bytes, 0, len);
					onUploadListener.onUploadProcess(curLen);
				}
				is.close();
				// The closing delimiter is the boundary wrapped in "--" on both sides, ending the
				// only part.
				dos.write((LINE_END + PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes(CHARSET));
				dos.flush();

				// 读取服务器响应， ==200 连接success
				int res = conn.getResponseCode();
				// Whole seconds from start to response code, truncated: a 3.7 s upload stores 3.
				requestTimeToalt = (int)((System.currentTimeMillis()-requestTime)/1000); 
				// Only 200 counts as success; any other status, including other 2xx codes, is
				// reported as a server error carrying the code in the message.
				if (res == HttpURLConnection.HTTP_OK) {
					Dlog.i(TAG, "request success");
					InputStreamReader input = new InputStreamReader(conn.getInputStream(), CHARSET);
					StringBuffer sb1 = new StringBuffer();

					int ss;
					// Reads one decoded UTF-8 character at a time until end of stream.
					while ((ss = input.read()) != -1) {
						sb1.append((char) ss);
					}
					String result = sb1.toString();
					Dlog.i(TAG, "result : " + result);
					
					sendMessage(OnUploadListener.UPLOAD_SUCCESS_CODE, result);
				} else {
					sendMessage(OnUploadListener.UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + res);
				}
			} catch (MalformedURLException e) {
				// MalformedURLException is an IOException, so it must be caught first; both give
				// the same code and callback.
				sendMessage(OnUploadListener.UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				sendMessage(OnUploadListener.UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	public int getReadTimeOut() {
		return readTimeOut;
	}

	public void setReadTimeOut(int readTimeOut) {
		this.readTimeOut = readTimeOut;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
	
	/**
	 * Static, so it reflects whichever upload last set it.
	 */
	public static int getRequestTime(){
		return requestTimeToalt;
	}
	
}
