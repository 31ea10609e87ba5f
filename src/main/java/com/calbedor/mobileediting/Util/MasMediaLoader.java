/*
 * Runs a worker thread that turns voice media ids into local files. For each id it asks
 * MasVoiceService for a download URL. It then reuses or downloads the file, reads its duration and
 * reports back through a listener posted to the given Handler. addTask can be called from any
 * thread; run waits on this object's monitor while the queue is empty and is woken by addTask or
 * quit. The queue, the listener map and mWaiting are guarded by this object's lock.
 * StringCacheUtil maps each URL to the local path it was saved under.
 */
package com.calbedor.mobileediting.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.mobileediting.Entity.MediaInfo;
import com.calbedor.mobileediting.Storage.MasVoiceService;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * 多媒体文件 后台加载服务线程
 *
 */
public class MasMediaLoader extends Thread {

	public static final String TAG = MasMediaLoader.class.getCanonicalName();
	
	private Context mContext = null;
	private Queue<MediaInfo> mTaskQueue = null;										// 加载本地任务	
	/**
	 * Listener callbacks run on the thread this Handler posts to, not on the worker.
	 */
	private Handler mCallBackHandler = null;										// 主UI或非主UI传进来
	
	private boolean mStopped = false;
	/**
	 * Read by addTask under the lock, so notify is sent only when the worker is waiting.
	 */
	private boolean mWaiting = false;												// 任务队列空 加载线程等待，免得占用CPU
	
	/**
	 * One listener per id; a repeated id overwrites the earlier listener, so every queued task
	 * with that id reports to the latest one.
	 */
	private Map<String, OnResultListener> mResultMap = null;

	public MasMediaLoader(Context _Context, Handler _Handler) {
		mContext = _Context;
		mCallBackHandler = _Handler;
		mTaskQueue = new ArrayDeque<MediaInfo>();
		mResultMap = new HashMap<String, OnResultListener>();
	}
	
	/**
	 * Empty ids are ignored; a null listener is allowed and means no callback.
	 */
	public synchronized void addTask(String _Id, int _Type, int _Category, OnResultListener _Listener) {
		if(TextUtils.isEmpty(_Id)) {
			return;
		}
		mTaskQueue.add(new MediaInfo(_Id, _Type, _Category));
		mResultMap.put(_Id, _Listener);
		if(mWaiting) {
			this.notify();				// 唤醒工作线程
		}
	}
		
	@Override
	public void run() {		
		super.run();
		
		// The stop flag is checked only between tasks, so a task already in progress runs to the
		// end.
		while(!mStopped) {
			if(mTaskQueue.isEmpty()) {
				synchronized (this) {					
					try {
						// Re-checked under the lock because addTask may have queued work between
						// the outer check and getting the lock.
						if(mTaskQueue.isEmpty()) {
							mWaiting = true;
							// wait releases the monitor while sleeping, so addTask and quit can
							// get the lock to wake it.
							this.wait();
							mWaiting = false;
						}
					} catch (InterruptedException e) {						
						// An interrupt ends the loop just as quit does.
						mStopped = true;
					}					
				}
				// After quit wakes the worker it leaves here, without polling, so tasks still
				// queued are never run.
				if(mStopped) {
					break;
				}
			}
			
			final MediaInfo _Info;
			synchronized (this) {
				_Info = mTaskQueue.poll();
			}
			// poll returns null when the queue is empty, which sends the loop back to wait.
			if(_Info == null) {					//加载完毕 下一个 _Media为 空
				continue;
			}
			final OnResultListener _Listener;		//可以为空
			synchronized (this) {
				_Listener = mResultMap.get(_Info.getId());
			}
			// Runs on the worker thread; a null URL is reported as a NullPointerException and the
			// loop moves on.
			String _VoiceDownloadUrl = MasVoiceService.getVoiceDownloadUrlAsync(_Info.getId());
			if (_VoiceDownloadUrl == null) {
				Log.d(TAG, "url == null");
				if (_Listener != null) {
					mCallBackHandler.post(new Runnable() {
						@Override
						public void run() {
							_Listener.onResult(_Info, new NullPointerException("url==null"));
						}				
					});
				}			
				continue;  
			}
			_Info.setUrl(_VoiceDownloadUrl);
			try {
				// A bad URL string throws here and is reported to the listener by the catch below.
				File _DownloadFile = getSaveFile(_Info, new URL(_VoiceDownloadUrl));
				if (_DownloadFile == null) {
					if(_Listener!=null) {
						mCallBackHandler.post(new Runnable() {
							@Override
							public void run() {							
								_Listener.onResult(_Info, new FileNotFoundException("file save failed"));
							}
						});
					}					
					continue;
				}
				_Info.setPath(_DownloadFile.getPath());
				// Duration comes from the file's metadata in milliseconds; a parse failure goes to
				// the catch below and is reported.
				long _Duration = getDurationFromFile(_DownloadFile);
				_Info.setDuration(_Duration);
				if(_Listener!=null) {
					mCallBackHandler.post(new Runnable() {
						@Override
						public void run() {
							_Listener.onResult(_Info, null);
						}
					});
				}	
				
			} catch (final Exception e) {
				if(_Listener!=null) {
					mCallBackHandler.post(new Runnable() {
						@Override
						public void run() {							
							_Listener.onResult(_Info, e);
						}
					});					
				}				
			}			
		}
		mStopped = true;
	}
	
	/**
	 * Returns true only for status 200 with every byte copied. The output file is opened before
	 * connecting, so an existing file is truncated, and any failed attempt deletes it.
	 */
	private boolean downloadFileFromUrl(URL _Url, File _File) {	
		FileOutputStream _FOS = null;
		InputStream _IS = null;
		HttpURLConnection _Conn = null;
		boolean _Success = false;
		try{
			if(_Url==null||_File==null) {
				return false;
			}
			_FOS = new FileOutputStream(_File);
			_Conn = (HttpURLConnection)_Url.openConnection();
			// Any other status, including redirects, leaves _Success false and ends in false.
			if(_Conn.getResponseCode() == 200) {
				_IS = _Conn.getInputStream();
				byte[] _Buff = new byte[1024];
				int _ReadNum = 0;
				while((_ReadNum = _IS.read(_Buff)) != -1){
					_FOS.write(_Buff, 0, _ReadNum);
				}
				_IS.close();
				_FOS.flush();
				_FOS.close();
				_Success = true;
				return true;
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally {
			closeQuietly(_IS);
			closeQuietly(_FOS);
			if(_Conn != null) {
				_Conn.disconnect();
			}
			// A non-null _FOS means the file was created, so a partial or empty file is removed.
			if(!_Success && _FOS != null) {
				_File.delete();
			}
		}
		return false;
	}
	
	/**
	 * Looks first for a cached URL-to-path entry whose file still exists, then for id_name in the
	 * MobileEditing folder on external storage, and only then downloads. If a cached path exists
	 * but its file is gone, the download goes to that cached path.
	 */
	private File getSaveFile(MediaInfo _Info, URL _Url) throws Exception {
		if(_Url==null) {
			return null;
		}
		String _Id = _Info.getId();
		StringCacheUtil _StringCacheUtil = StringCacheUtil.getSingletonInstance();
		String _DownloadFilePath = _StringCacheUtil.getString(_Url.toString());
		File _DownloadFile = null;
		if(!TextUtils.isEmpty(_DownloadFilePath)) {							//地址缓存 有	
			_DownloadFile = new File(_DownloadFilePath);
			if(_DownloadFile.exists()) {
				return _DownloadFile;
			}
		}		
		
		if(TextUtils.isEmpty(_DownloadFilePath)) {			//硬件目录下搜索  --  当内存不足时 地址缓存会被清除
			String _SdFolderPath = Environment.getExternalStorageState();
			
			// Unmounted storage returns null, which run reports as "file save failed".
			if(!_SdFolderPath.equals(Environment.MEDIA_MOUNTED)) {
	        	return null;
	        }
			File _FolderFile = new File(Environment.getExternalStorageDirectory(), "MobileEditing");		        
	        if(!_FolderFile.exists()) {
	        	_FolderFile.mkdirs();
	        }
	        
	        String _UrlPath = _Url.getFile();
	        // For id "v7" and URL path "/files/a.amr?x=1", the text after the last '/' is
	        // "a.amr?x=1"; dropping everything after '?' or '#' gives "v7_a.amr".
	        String _FileName = _Id+"_"+_UrlPath.substring(_UrlPath.lastIndexOf('/')+1).split("\\?")[0].split("#")[0];
	        _DownloadFile = new File(_FolderFile, _FileName);
	        if(_DownloadFile.exists()) {
	        	return _DownloadFile;
	        }			        							
		}
		
		boolean _IsDownloadSuccess = downloadFileFromUrl(_Url, _DownloadFile);
		if(_IsDownloadSuccess) {
			// The path is cached only after a successful download, so failed downloads leave no
			// entry.
			_StringCacheUtil.addString(_Url.toString(), _DownloadFile.getAbsolutePath());
			return _DownloadFile;
		}
		return null;
	}
		
	/**
	 * 从本地文件获取媒体时长
	 * @param _File
	 */
	private long getDurationFromFile(File _File) {
		if(_File==null) {
			return 0;
		}
    	MediaMetadataRetriever _MetaDataRetriever = new MediaMetadataRetriever();
        try {
            _MetaDataRetriever.setDataSource(mContext, Uri.fromFile(_File));
            String _MediaDuration = _MetaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Integer.parseInt(_MediaDuration);
        } finally {
            try {
                // release runs whether or not extraction succeeded.
                _MetaDataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	private static void closeQuietly(Closeable _Closeable) {
		if(_Closeable == null) {
			return;
		}
		try {
			_Closeable.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 从视频中截取缩略图
	 * @param _Path
	 * @param _File
	 */
	private long saveThumbToFile(String _Path, File _File) throws Exception {
		if(_File==null) {
			return 0;
		}
    	MediaMetadataRetriever _MetaDataRetriever = new MediaMetadataRetriever();
    	_MetaDataRetriever.setDataSource(_Path);
        Bitmap _VideoFrame = _MetaDataRetriever.getFrameAtTime();
        String _MediaDuration = _MetaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);         
        FileOutputStream _FOS = new FileOutputStream(_File);
        _VideoFrame.compress(Bitmap.CompressFormat.PNG, 100, _FOS);
        _FOS.close();
        return Integer.parseInt(_MediaDuration);
    }	
	
	public interface OnResultListener{
		/**
		 * _Exception is null on success; _Info then carries url, path and duration.
		 */
		public void onResult(MediaInfo _Info, final Exception _Exception);
	}
	
	/**
     * 停止线程
     */
    public synchronized void quit() {
    	// Sets the stop flag and wakes the waiting worker, which exits without taking the tasks
    	// still queued.
    	mStopped = true;
        this.notifyAll();		//唤醒所有线程以便销毁
    }
}
