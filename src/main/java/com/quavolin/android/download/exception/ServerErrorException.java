/*
 * Server-side download failure with state 7 unless the caller supplies a state. errorCode comes
 * from the constructor, while vid and downloadUrl are public fields the caller must set before
 * printException. That method logs, files a report only when downloadUrl is present, then writes a
 * file log entry.
 */
package com.quavolin.android.download.exception;

import android.text.TextUtils;
import android.util.Log;

import com.quavolin.android.download.bean.DownloadVideo;

import lib.base.core.debug.log.FileLogger;
import app.helper.Logger;

public class ServerErrorException extends DownloadException{
	private static final String TAG = ServerErrorException.class.getSimpleName();
	public String  errorCode;
	public String vid;
	public String downloadUrl;

	public ServerErrorException(DownloadVideo video, String message, int state) {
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
		
		// TextUtils.isEmpty is true for both null and "", so the report is skipped unless a caller
		// assigned downloadUrl.
		if(!TextUtils.isEmpty(downloadUrl)) {
			FileLogger.reportError(vid, downloadUrl, errorCode, "00", "00");
		}
		FileLogger.logError(" ServerErrorException : " + mLogmsg);
	}

	@Override
	public void reportFailed() {
	}

	/**
	 * A String third argument selects this overload, and an int third argument selects the
	 * state-taking constructor.
	 */
	public ServerErrorException(DownloadVideo mVideo, String mLogmsg,
			String errorCode) {
			super(mLogmsg,mVideo);
			this.errorCode = errorCode;
			this.mState=7;
	}

	public ServerErrorException(DownloadVideo video, String logMsg) {
		super(logMsg, video);
		this.mState=7;
	}
}
