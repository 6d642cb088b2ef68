/*
 * Callback contract driven by DownloadTask: initDownload gets the content length,
 * onDownloadProcess gets running byte totals, and then onDownloadDone or onDownloadCancer follows.
 * NULL is a no-op implementation whose getThreadTag returns null.
 */
package com.garmenia.http.fundation.download;

public interface onDownloadListener {
	int DOWNLOAD_SUCCESS_CODE  = 1;
	int DOWNLOAD_SERVER_ERROR_CODE  =3;
	/**
	 * The argument is the cumulative byte count so far, not the size of the last chunk.
	 */
	public void   onDownloadProcess(int downloadbytes);
    /**
     * On success the result is the local File that was written.
     */
    public void   onDownloadDone(int result_code,Object result);
    public onDownloadListener NULL = new onDownloadListener() {
		
		@Override
		public void onDownloadProcess(int downloadbytes) {
			
		}
		
		@Override
		public void onDownloadDone(int result_code, Object result) {
			
		}

		@Override
		public String getThreadTag() {
			return null;
		}

		@Override
		public void onDownloadCancer() {
		}

		@Override
		public void initDownload(int filesize) {
			
		}
	};
	/** 初始化onDownloadListener */
	public void initDownload(int filesize);
    /** 下载退出取消监听   */
    public void onDownloadCancer();
    
    public String getThreadTag();

}
