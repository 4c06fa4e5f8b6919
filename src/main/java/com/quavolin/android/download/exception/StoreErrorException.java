/*
 * Storage failure with state 8 when built from a video and message. printException picks the
 * download directory from the storage type and tries to create and delete a file named "test"
 * there. Any exception message from that check goes into the file log next to mLogmsg, so the
 * entry shows whether the directory could be written.
 */
package com.quavolin.android.download.exception;

import android.util.Log;

import com.quavolin.android.download.bean.DownloadVideo;

import java.io.File;

import app.download.DownloadPathManager;
import lib.base.core.debug.log.FileLogger;
import app.helper.Logger;

public class StoreErrorException extends DownloadException {
	
	private static final String TAG = StoreErrorException.class.getSimpleName();
	public StoreErrorException(DownloadVideo video, String message, int state) {
		super(message, state, video);
	}
	@Override
	public void printException() {
		Logger.d(TAG, " printStackTrace : " + mLogmsg+" getStackTraceString : "+ Log.getStackTraceString(new Throwable()));
		mHandler.post(new Runnable() {
			@Override
			public void run() {
			}
		});
		
		try {
			String dir;
			// Storage type 2 selects the external download directory, and every other value
			// selects the internal one.
			if (DownloadPathManager.getStorageType() == 2) {
				dir = DownloadPathManager.getInstance().getExternalDir();
			} else {
				dir = DownloadPathManager.getInstance().getInternalDir();
			}
			// An empty msg in the log means the check raised no exception.
			String msg = "";
			try {
				// probe whether the download directory is writable
				File fileTest = new File(dir, "test");
				// createNewFile returns false without throwing when the file already exists, so
				// msg also stays empty in that case.
				fileTest.createNewFile();
				fileTest.delete();
			} catch (Exception e) {
				e.printStackTrace();
				msg = e.getMessage();
			}
	
			FileLogger.logError(" StoreErrorException : " + mLogmsg + " test file exception : " + msg);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	@Override
	public void reportFailed() {
	}
	public StoreErrorException(DownloadVideo video, String logMsg) {
		super(logMsg, video);
		this.mState=8;
	}
}
