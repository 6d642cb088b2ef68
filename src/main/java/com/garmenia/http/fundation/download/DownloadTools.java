/*
 * Singleton that downloads a URL into a local file chosen by a FileCache, skipping the network
 * when that file already exists. downloadFile hands an existing file straight to the listener.
 * Otherwise it creates the empty file and starts a DownloadTask on a new thread. The task streams
 * the body to the file, reports progress to the listener, then reports done or cancel, and finally
 * clears the tool's downloadTask field. Only the most recently started task is held, so
 * setonDownloadListener and CancerDownloadTask act on that one alone.
 */
package com.garmenia.http.fundation.download;

import android.util.Log;

import com.garmenia.http.fundation.utils.Dlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadTools {
	/**
	 * Created on the first getInstance call and kept for the process.
	 */
	private static DownloadTools instance;
	private AbstractFileCache fileCache = new FileCache();
	/**
	 * Latest started task; realseTask sets it back to null when that download ends.
	 */
	private DownloadTask downloadTask;
	private DownloadTools(){ }
	
	public static DownloadTools getInstance(){
		if(instance == null){
			instance  =  new DownloadTools();
		}
		return instance;
	}
	
	public void downloadFile(String downloadurl,onDownloadListener downloadListener){
		Dlog.i("down==", downloadurl);
		File file = fileCache.getFile(downloadurl);
		Log.e("第一次<<<<<<<<file.getPath()>>>>>>>>",file.getPath());
		// Any existing regular file counts as a finished download; the listener is called on the
		// caller's thread.
		if(file!=null&&file.exists()&&file.isFile()){
			
			downloadListener.onDownloadDone(onDownloadListener.DOWNLOAD_SUCCESS_CODE, file);
			
		}else{
			
		
		 if(!file.isFile()){
			 
			 try {
				  // Creates the empty target file before the worker opens its output stream; a
				  // failure is only printed.
				  file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			 
		 }
		 Log.e("第二次<<<<<<<<file.getPath()>>>>>>>>",file.getPath());
		 downloadTask = new DownloadTask(downloadurl,file,downloadListener);
		 // From here on, every listener callback runs on this worker thread, not the caller's.
		 new Thread(downloadTask).start();
		}
	}
	
	/**
	 * 委托下载
	 */
	public void setonDownloadListener(onDownloadListener downloadListener){
		if(downloadTask!=null){
			downloadTask.setonDownloadListenerDelegate(downloadListener);
		}
	}
	
	public void CancerDownloadTask(){
		if(downloadTask!=null){
			downloadTask.canceDownTask();
		}
	}
	private void realseTask(){
		downloadTask = null;
	}

    final class DownloadTask implements Runnable{
    	
        private onDownloadListener downloadListener;
    	private String downloadurl;
    	private File local_path;
    	/**
    	 * Set by canceDownTask from another thread and checked before each chunk is written.
    	 */
    	private boolean _CANCE = false;
    	
    	DownloadTask(String downloadurl,File local_path,onDownloadListener downloadListener){
    		this.downloadListener = downloadListener;
    		this.downloadurl = downloadurl;
    		this.local_path = local_path;
    	}
    	@Override
    	public void run() {
    		download(downloadurl,local_path);
    	}
    	
    	protected void setonDownloadListenerDelegate(onDownloadListener downloadListener){
    		this.downloadListener = downloadListener;
    	}
    	/**
    	 * 取消任务
    	 */
    	protected void canceDownTask(){
    		_CANCE = true;
    	}
        private    void download(String downloadurl,File local_path){
        	
		     URL url;
		     
		     InputStream in = null;
		     OutputStream out = null;
		     HttpURLConnection conn = null;
			try {
				
				 url =  new URL(downloadurl);
				 conn = (HttpURLConnection) url.openConnection();
				 in = conn.getInputStream();
			     out = new FileOutputStream(local_path);
			     // Only HTTP 200 is handled; any other status ends the task with no listener
			     // callback.
			     int response_code = conn.getResponseCode();
			     if( response_code  == HttpURLConnection.HTTP_OK){
			    	 
			    	 byte[] temp = new byte[2048];
				     int length = 0;
					 int  sum_len = 0;
					 int  cur_len = 0;
					 // HttpURLConnection gives -1 here when the length is unknown, and that value
					 // is passed on to initDownload.
					 int  download_size =  conn.getContentLength();
					 downloadListener.initDownload(download_size);
					 // Stops at end of stream, on cancel, or on a zero-length read. cur_len is the
					 // running total, so after three full 2048-byte chunks the listener gets 6144.
					 while ((length = in.read(temp)) != -1&&!_CANCE&&length!=0) {
						  out.write(temp, 0, length);
						  sum_len +=length;
						  cur_len+=length;
						  downloadListener.onDownloadProcess(cur_len);
					  }
					  if(_CANCE){
						  // deleteOnExit defers removal until the JVM exits, so the partial file
						  // stays on disk until then.
						  local_path.deleteOnExit();                 //退出删除对象
						  downloadListener.onDownloadCancer();
					   }else{ 
					      downloadListener.onDownloadDone(onDownloadListener.DOWNLOAD_SUCCESS_CODE, local_path);
					   }
					
			     }
			}catch (MalformedURLException e) {e.printStackTrace();
			} catch (IOException e) {  e.printStackTrace();
			}finally{
				// realseTask is reached whether or not the closes throw.
				try {
					out.close();
					in.close();
					conn.disconnect();
					realseTask();
				} catch (Exception e) {
				  e.printStackTrace();
				  realseTask();
				}
			}
        }

    }
    
    
}
