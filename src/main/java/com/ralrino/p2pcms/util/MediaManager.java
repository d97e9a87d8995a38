/*
 * Stores camera media on external storage. recordPrepare opens an MP4 file through the native
 * AppCameraShooting recorder, saveRecord feeds it encoded frames and saveRecordOver closes it, so
 * each recording needs those calls in that order. Screenshots are written as JPEG files and
 * registered with the MediaStore. Both kinds of file are named did_time_CH_n, and queryForAllVideo
 * parses that name back into a list of VideoFileModel sorted newest first.
 */
package com.ralrino.p2pcms.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.ralrino.p2pcms.MyApplication;
import com.ralrino.p2pcms.model.VideoFileModel;
import com.seuic.jni.AppCameraShooting;
import com.zcloud.p2pviewcam.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaManager {
	private static final String TAG = "MediaManager";
	/**
	 * Resolved once when the class loads. Both media folders below are built on it and end with a
	 * slash, so a file name can be appended to them directly.
	 */
	private static final String BASE_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String SCREEN_SHOT_PATH = BASE_STORAGE_PATH+"/p2pviewcam/screenshot/";
	public static final String RECORD_VIDEO_PATH = BASE_STORAGE_PATH+"/p2pviewcam/videos/";
	private static final String IMAGE_TYPE = ".jpg";
	private static final String VIDEO_TYPE = ".mp4";
	
	/**
	 * Creates the folder and any missing parents on first use. It returns the absolute path
	 * without the trailing slash, which is why callers insert "/" before the file name.
	 */
	private static String getParentPath(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}
	public static void recordPrepare(String did, int channel,int tempBmpWidth,int tempBmpHeight) { 
		String parentPath = getParentPath(RECORD_VIDEO_PATH);
		// The channel is stored one-based, so channel 0 becomes "_CH_1". queryForAllVideo relies
		// on this did_time_CH_n shape.
		String recordPath = parentPath + "/" + did + "_" + TimeUtils.getFileNameTime() + "_CH_" + (channel+1) + VIDEO_TYPE;
		LogManager.i(TAG, "Record MP4 path->" + recordPath);
		AppCameraShooting.mp4init(recordPath,1,tempBmpWidth,tempBmpHeight, 90000, 10);
	}

	public static void saveRecordOver() {
		AppCameraShooting.mp4close();
	}

	/**
	 * Only meaningful between recordPrepare and saveRecordOver. Each call appends one frame of len
	 * bytes, and bKeyFrame is passed through unchanged.
	 */
	public static void saveRecord(byte[] nAVData, int len, int bKeyFrame) {
		AppCameraShooting.mp4packVideo(nAVData, len, bKeyFrame);
	}
	/**
	 * Returns false for a null bitmap or when writing fails. Only a file that was written
	 * completely is added to the MediaStore.
	 */
	public static boolean saveScreenShot(Context context,String did, int channel,Bitmap bitmap) { 
		boolean isSaveSuccess = false;
		if (bitmap != null) {
			String parentPath = getParentPath(SCREEN_SHOT_PATH);
			String screenShotPath = parentPath + "/" + did + "_" + TimeUtils.getFileNameTime() + "_CH_" + (channel+1) + IMAGE_TYPE;
			LogManager.i(TAG, "screenShot image path->" + screenShotPath);
			FileOutputStream fos = null;
			boolean bError =false;
			try {
				fos = new FileOutputStream(screenShotPath);
				
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				
				fos.flush();
				fos.close();
			} catch (Exception e) {
				bError = true;
				Log.e(TAG, e.toString(), e);
			} finally {
				// The success path already closed the stream inside the try, so this second close
				// runs only after an exception.
				if (bError) {
					try {
						if (fos != null) {
							fos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (!bError) {
				File destFile = new File(screenShotPath); 
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.ImageColumns.DATA, destFile.getAbsolutePath());
				values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
				// Registering the path lets gallery apps see the new image.
				context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				isSaveSuccess = true;
			}
		}
		return isSaveSuccess;
	}	
	
	public static List<VideoFileModel> queryForAllVideo() {
		
		List<VideoFileModel> fileModels = new ArrayList<VideoFileModel>();
		
		FilenameFilter filter = new FilenameFilter() {


			public boolean accept(File dir, String filename) {
				if (filename.endsWith(VIDEO_TYPE)) {
					return true;
				} else {
					return false;
				}
			}
		};
			
		File file = new File(RECORD_VIDEO_PATH);
		// list returns null when the folder does not exist, and that case falls through to the
		// empty list.
		String[] fileNames = file.list(filter);
		if (fileNames != null && fileNames.length > 0) {
			for (int i = 0; i < fileNames.length; i++) {
				VideoFileModel model = new VideoFileModel();
				model.setFileName(fileNames[i]);
				model.setLastModified(new File(RECORD_VIDEO_PATH + fileNames[i]).lastModified());
				LogManager.i(TAG, "Cur file path->" + fileNames[i] + ", " + new File(RECORD_VIDEO_PATH + fileNames[i]).lastModified());
				model.setSize(getFileSize(new File(RECORD_VIDEO_PATH + fileNames[i])));
				// Parsing assumes the did contains no underscore or dot. For "D1_<time>_CH_2.mp4"
				// the did is "D1", and the channel is "2", taken from after the last underscore up
				// to the first dot. The time is everything between the first underscore and the
				// character before "CH".
				String did = fileNames[i].substring(0, fileNames[i].indexOf("_"));
				model.setDid(did);
				String channel = fileNames[i].substring(fileNames[i].lastIndexOf("_")+1, fileNames[i].indexOf("."));
				model.setChannel(channel);
				String tempTime = fileNames[i].substring(fileNames[i].indexOf("_")+1,fileNames[i].lastIndexOf("CH")-1);
				String time = TimeUtils.long2String(TimeUtils.parseTime(tempTime,"yyyy_MM_dd_HH_mm_ss"));
				model.setFileTime(time);
				fileModels.add(model);
			}
			Collections.sort(fileModels, new FileComparatorUp());
			return fileModels;
		} else {
			return fileModels;
		}

	}

	public static void delSelectVideo(String fileName) {
		// fileName is relative to the video folder, as stored in VideoFileModel. The result of
		// delete is ignored.
		new File(RECORD_VIDEO_PATH+fileName).delete();

	}

	/**
	 * Builds a localized label with the size in whole kilobytes, so 2,560,000 bytes gives 2500K.
	 * Any exception yields "0K".
	 */
	private static String getFileSize(File f) {
		long size = 0;
		FileInputStream fis = null;
		String fileSize;
		try {
			fis =  new FileInputStream(f);
			size = fis.available();
			fileSize = String.format("%s:%dK",MyApplication.app.getResources().getString(R.string.size),size/1024);
			
		} catch (Exception e) {
			e.printStackTrace();
			fileSize = "0K";
		}finally {
			if(fis != null){
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return fileSize;
	}



	// Newest files first
	private static class FileComparatorUp implements Comparator<VideoFileModel> {
		/**
		 * Comparing the second argument to the first gives descending order by modification time.
		 */
		public int compare(VideoFileModel file1, VideoFileModel file2) {
			return Long.compare(file2.getLastModified(), file1.getLastModified());
		}
	}
}
