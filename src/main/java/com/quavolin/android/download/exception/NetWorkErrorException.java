/*
 * Network-related download failure with state 6 when built from a video and message; otherwise the
 * state comes from the caller. printException logs the message with a stack trace, posts an empty
 * task to the main thread and writes a file log entry. reportFailed does nothing.
 */
package com.quavolin.android.download.exception;

import android.content.Context;
import android.util.Log;

import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.core.BloomBaseApplication;

import lib.base.core.debug.log.FileLogger;
import app.helper.Logger;

public class NetWorkErrorException extends DownloadException{
	/**
	 * Declares its own private context, which hides the inherited mContext inside this class.
	 */
	private Context mContext = BloomBaseApplication.getInstance().getBaseContext();
	private static final String TAG = NetWorkErrorException.class.getSimpleName();

	public NetWorkErrorException(DownloadVideo video, String message, int state) {
		super(message, state, video);
	}

	@Override
	public void printException() {
		// The new Throwable records the stack at the point printException is called, not where
		// this exception was thrown.
		Logger.d(TAG, " printStackTrace : " + mLogmsg+" getStackTraceString : "+ Log.getStackTraceString(new Throwable()));
		mHandler.post(new Runnable() {
			@Override
			public void run() {
			}
		});
		FileLogger.logError(" NetWorkErrorException : " + mLogmsg);
	}

	@Override
	public void reportFailed() {
		
	}

	public NetWorkErrorException(DownloadVideo video, String logMsg) {
		super(logMsg, video);
		this.mState=6;
	}
}
