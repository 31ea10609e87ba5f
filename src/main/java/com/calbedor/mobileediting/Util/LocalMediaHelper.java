/*
 * Loads the device's images or videos from the MediaStore into one shared cache, groups them by
 * bucket name, and tracks the user's selection. getInstance hands out a single shared instance.
 * initImageMedia or initVideoMedia must succeed before the bucket getters, addNewLocalFile or the
 * position-based setSelection are used, because the lists stay null until then. Each successful
 * init replaces both lists, clears the selection and records the loaded type, so callers can skip
 * a reload. The selection is keyed by file path in insertion order, and LocalFile carries the
 * per-file data.
 */
package com.calbedor.mobileediting.Util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalMediaHelper {
	
	public static final String ALL_PICTURES = "AllPictures";					//"所有图片" 目录
	
	public static final int MEDIA_TYPE_IMAGE = 0;							//图片类型常量
	public static final int MEDIA_TYPE_VIDEO = 1;							//视频类型常量
	
	/**
	 * Stays -1 until an init succeeds; a failed init leaves both this value and the earlier lists
	 * unchanged.
	 */
	private int mInitializedMediaType = -1;									//  记录是哪种类型的数据被初始化了
	
	private final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;			//图片Uri
	private final Uri VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;			//视频Uri
	
	private final String[] PROJECTIONS_IMAGE = {Media._ID, Media.DATA, Media.BUCKET_DISPLAY_NAME, Media.DATE_ADDED};
	/**
	 * The same array as for images, so video queries read the Images column names.
	 */
	private final String[] PROJECTIONS_VIDEO = PROJECTIONS_IMAGE;									//使用和图片一致的查询列
	
	/**
	 * Holds the context passed when the instance was created, for as long as the instance lives.
	 */
	private Context mContext = null;
	
	/**
	 * Null until an init succeeds; it is newest first because the query sorts by DATE_ADDED
	 * descending.
	 */
	private List<LocalFile> mAllMediaFileList = null;							// 所有媒体列表	
	private Map<String, List<LocalFile>> mBuckedFileListMap = null;				// 属于 目录名称--媒体列表 的映射
	/**
	 * Path to file in selection order; selecting the same path twice leaves a single entry.
	 */
	private Map<String, LocalFile> mSelectedFileMap = null;						// 选中文件列表 
	
	private static LocalMediaHelper mSingletonInstance = null;					//单例
	
	/**
	 * 获取所有 目录名称-媒体列表 映射， 以及包含 AllPictures 字符串为key的 所有媒体列表
	 */
	public Map<String, List<LocalFile>> getAllBuckedIncludeAllMap() {
		// LinkedHashMap keeps ALL_PICTURES first, then the buckets in HashMap order; the lists are
		// shared with this helper, so changes to them show through.
		Map<String, List<LocalFile>> AllMap = new LinkedHashMap<String, List<LocalFile>>();
		AllMap.put(ALL_PICTURES, mAllMediaFileList);
		AllMap.putAll(mBuckedFileListMap);
		return AllMap;
	}
	
	/**
	 * 根据目录名称 获取对应得媒体列表，
	 */
	public List<LocalFile> getBuckedFileList(String _BucketName) {
		// Unknown bucket names return null.
		if(_BucketName.equals(ALL_PICTURES)) {
			return mAllMediaFileList;
		}		
		return mBuckedFileListMap.get(_BucketName);
	}
	
	/**
	 * Inserts into the named bucket at the given position, which must be within 0..size, only if
	 * that bucket exists. It always puts the file at the front of the full list, matching its
	 * newest-first order.
	 */
	public void addNewLocalFile(String _NewLocalFileBuckedName, int _NewLocalFilePosition, LocalFile _NewLocalFile) {
		if(_NewLocalFile == null) {
			return;
		}
		
		List<LocalFile> _NewLocalFileBuckedList = mBuckedFileListMap.get(_NewLocalFileBuckedName);
		if(_NewLocalFileBuckedList!=null) {
			_NewLocalFileBuckedList.add(_NewLocalFilePosition, _NewLocalFile);
		}
		mAllMediaFileList.add(0, _NewLocalFile);		
	}

	/**
	 * 记录文件选择操作，
	 * @param _BuckedName
	 * @param _Position
	 * @param _IsSelected	false,移除，true,添加
	 */
	public void setSelection(String _BuckedName, int _Position, boolean _IsSelected) {
		List<LocalFile> _BuckedFileList = null;
		if(ALL_PICTURES.equals(_BuckedName)) {
			_BuckedFileList = mAllMediaFileList;
		}
		else {
			_BuckedFileList = mBuckedFileListMap.get(_BuckedName);
		}		
		if(_BuckedFileList == null) {
			return;
		}
		
		// The position is read against the list of the named view, so it must come from that same
		// view.
		LocalFile _SelectionFile = _BuckedFileList.get(_Position);
		if(_SelectionFile == null) {
			return;
		}
		if(_IsSelected) {
			// Keyed by path, so picking a file from a bucket and again from the full list counts
			// as one selection.
			mSelectedFileMap.put(_SelectionFile.getPath(), _SelectionFile);
		}
		else {
			mSelectedFileMap.remove(_SelectionFile.getPath());		
		}
	}
	
	/**
	 * 记录文件选择操作，
	 * @param _LocalFile
	 * @param _IsSelected	false,移除，true,添加
	 */
	public void setSelection(LocalFile _LocalFile, boolean _IsSelected) {
		if(_LocalFile == null) {
			return;
		}
		if(_IsSelected) {
			mSelectedFileMap.put(_LocalFile.getPath(), _LocalFile);
		}
		else {
			mSelectedFileMap.remove(_LocalFile.getPath());
		}
	}
	
	public List<LocalFile> getSelectedFileList() {		
		// Returns a new list in selection order; changing it does not change the selection.
		return new ArrayList<LocalFile>(mSelectedFileMap.values());		
	}
	
	public void clearSelection() {
		mSelectedFileMap.clear();
	}
	
	public boolean checkSelected(String _FilePath) {
		return mSelectedFileMap.get(_FilePath) != null;		
	}
		
	/**
	 * 本地媒体初始化--添加 AllPicture数据列表	
	 */
	
	public boolean initImageMedia() {
		ContentResolver _ContentResolver = mContext.getContentResolver();
		// Sorted newest first, and every list built below keeps that order.
		Cursor _MediaCursor = _ContentResolver.query(IMAGE_URI, 
					PROJECTIONS_IMAGE, null, null, Media.DATE_ADDED + " DESC");
		if(_MediaCursor == null) {
			return false;
		}
		// An empty result returns false and keeps the previous data.
		if(!_MediaCursor.moveToFirst()) {
			_MediaCursor.close();
			return false;
		}
		
		// New instances replace the old ones, so lists handed out earlier keep the old data.
		mAllMediaFileList = new ArrayList<LocalFile>();
		mBuckedFileListMap = new HashMap<String, List<LocalFile>>();
		
        int _ImageIndex = _MediaCursor.getColumnIndex(Media._ID);
        int _PathIndex = _MediaCursor.getColumnIndex(Media.DATA);
        int _BuckedNameIndex = _MediaCursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
        
        while(!_MediaCursor.isAfterLast()) {
        	int _Index = _MediaCursor.getInt(_ImageIndex);
            String _Path = _MediaCursor.getString(_PathIndex);
            String _BuckedName = _MediaCursor.getString(_BuckedNameIndex);
            
            // 真实Uri
        	Uri _FileUri = Uri.withAppendedPath(IMAGE_URI, Integer.toString(_Index));
        				
        	LocalFile _NewLocalFile = new LocalFile(MEDIA_TYPE_IMAGE, _FileUri, _Path, _BuckedName);     		
        	mAllMediaFileList.add(_NewLocalFile);															// 总列表更新
        	
        	List<LocalFile> _BuckedFileList = mBuckedFileListMap.get(_BuckedName);
        	if(_BuckedFileList == null) {
        		// A bucket list is created the first time its name appears.
        		_BuckedFileList = new ArrayList<LocalFile>();
        		mBuckedFileListMap.put(_BuckedName, _BuckedFileList);	
        	}
        	_BuckedFileList.add(_NewLocalFile);																// 目录列表更新
        	
        	_MediaCursor.moveToNext();
        }
        _MediaCursor.close();
        
        mSelectedFileMap.clear();														//按需初始化时，清空选择列表 
        // Set only after a complete load.
        mInitializedMediaType = MEDIA_TYPE_IMAGE;
        return true;
	}
	
	public boolean initVideoMedia() {
		ContentResolver _ContentResolver = mContext.getContentResolver();
		Cursor _MediaCursor = _ContentResolver.query(VIDEO_URI, 
					PROJECTIONS_VIDEO, null, null, Media.DATE_ADDED + " DESC");
		if(_MediaCursor == null) {
			return false;
		}
		if(!_MediaCursor.moveToFirst()) {
			_MediaCursor.close();
			return false;
		}
		
		mAllMediaFileList = new ArrayList<LocalFile>();
		mBuckedFileListMap = new HashMap<String, List<LocalFile>>();
		
        int _ImageIndex = _MediaCursor.getColumnIndex(Media._ID);
        int _PathIndex = _MediaCursor.getColumnIndex(Media.DATA);
        int _BuckedNameIndex = _MediaCursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
        
        while(!_MediaCursor.isAfterLast()) {
        	int _Index = _MediaCursor.getInt(_ImageIndex);
            String _Path = _MediaCursor.getString(_PathIndex);
            String _BuckedName = _MediaCursor.getString(_BuckedNameIndex);
            
            // 真实Uri
        	Uri _FileUri = Uri.withAppendedPath(VIDEO_URI, Integer.toString(_Index));         		        		
        	LocalFile _NewLocalFile = new LocalFile(MEDIA_TYPE_VIDEO, _FileUri, _Path, _BuckedName);     		
        	mAllMediaFileList.add(_NewLocalFile);															// 总列表更新
        	// Makes one MediaUtils call per video row, so load time grows with the number of
        	// videos.
        	_NewLocalFile.setDuration(MediaUtils.getMediaDuration(mContext, _FileUri)); 				//获取 视频时长
        	
        	List<LocalFile> _BuckedFileList = mBuckedFileListMap.get(_BuckedName);
        	if(_BuckedFileList == null) {
        		_BuckedFileList = new ArrayList<LocalFile>();
        		mBuckedFileListMap.put(_BuckedName, _BuckedFileList);
            } 	
        	_BuckedFileList.add(_NewLocalFile);																// 目录列表更新
        		            	        		
        	_MediaCursor.moveToNext();
        }
        
        _MediaCursor.close();
        
        mSelectedFileMap.clear();
        mInitializedMediaType = MEDIA_TYPE_VIDEO;
        return true;
	}
	
	public int getInitializedMediaType() {		//加载本地数据对象是全局单例，通过这个值判断已初始化的类型，避免重复读取
		
		return mInitializedMediaType;
	}
	
	/**
	 * 本地文件数据类
	 */
	public static class LocalFile {
		
		private int mMediaType = 0;										//0 表示 图片类型, 1 表示 视频类型
		private String mPath = null;									//本地存储路径
		private Uri mUri = null;
		private String mBuckedName = null;								//文件所在目录名		
		private String mThumbUri = null;								//缩略图地址
		private int mDuration = 0;										//视频时长--单位毫秒
		
		/**
		 * Thumbnail and duration are not set here and stay null and 0 until their setters are
		 * called.
		 */
		public LocalFile(int _Type, Uri _Uri, String _Path, String _BuckedName) {
			mMediaType = _Type;
			mUri = _Uri;
			mPath = _Path;
			mBuckedName = _BuckedName;
		}
		
		public String getPath() {
			return mPath;
		}
		public void setPath(String _Path) {
			mPath = _Path;
		}
		public int getMediaType() {
			return mMediaType;
		}
		public void setMediaType(int _Type) {
			mMediaType = _Type;
		}
		public String getBuckedName() {
			return mBuckedName;
		}
		public void setBuckedName(String _BuckedName) {
			mBuckedName = _BuckedName;
		}
		public String getThumbUri() {
			return mThumbUri;
		}
		public void setThumbUri(String _ThumbUri) {
			mThumbUri = _ThumbUri;
		}
		public Uri getUri() {
			return mUri;
		}
		public void setUri(Uri _Uri) {
			mUri = _Uri;
		}
		public int getDuration() {
			return mDuration;
		}
		public void setDuration(int _Duration) {
			mDuration = _Duration;
		}		
	}

	/**
	 * 
	 * @param _CurrContext   第一次调用 附近的 上下文信息
	 */
	public static LocalMediaHelper getInstance(Context _CurrContext) {
		// Created on the first call; contexts passed on later calls are ignored.
		if(mSingletonInstance == null) {
			mSingletonInstance = new LocalMediaHelper(_CurrContext);
		}
		return mSingletonInstance;
	}
	
	/**
	 * Calling this directly builds a separate instance that does not share state with getInstance.
	 */
	public LocalMediaHelper(Context _CurrContext) {
		mContext = _CurrContext;
		mSelectedFileMap = new LinkedHashMap<String, LocalFile>();
	}
}
