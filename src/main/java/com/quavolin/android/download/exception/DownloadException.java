/*
 * Abstract base for download failures, carrying a numeric state, a log message and the affected
 * DownloadVideo. Subclasses fill in printException and reportFailed. Each instance gets its own
 * Handler on the main looper, so subclasses can post work to the UI thread. printStackTrace also
 * writes mLogmsg to AppLog.
 */
package com.quavolin.android.download.exception;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.core.BloomBaseApplication;

import app.video.download.core.log.AppLog;

public abstract class DownloadException extends Exception{
	public int mState;
	public String mLogmsg;
	public DownloadVideo mVideo;
	public Context mContext  = BloomBaseApplication.getInstance().getBaseContext();
	public Handler mHandler=new Handler(Looper.getMainLooper());
	private static final long serialVersionUID = 1L;
	
	public int getState(){
		return this.mState;
	}
	public DownloadVideo getVideo(){
		return this.mVideo;
	}
	
	public DownloadException(String logMsg,int state,DownloadVideo video){
		this.mLogmsg=logMsg;
		this.mState=state;
		this.mVideo=video;
	}
	/**
	 * Leaves mState at 0; the subclasses that use this constructor set their own state right
	 * after.
	 */
	public DownloadException (String logMsg,DownloadVideo video) {
		this.mLogmsg=logMsg;
		this.mVideo=video;
	}
	public abstract void printException();
	public abstract void reportFailed();
	
	@Override
	public void printStackTrace() {
		super.printStackTrace();
		AppLog.log(DownloadException.class.getSimpleName(), "printStackTrace", ">>mLogmsg : " + mLogmsg);
	}
}
