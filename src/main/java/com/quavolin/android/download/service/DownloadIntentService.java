package com.quavolin.android.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * A service that hands each start intent, in order, to onHandleIntent on its own worker thread.
 * Unlike an IntentService it does not stop itself when the queue is empty: the downloads it
 * drives go on until it is stopped.
 */
public abstract class DownloadIntentService extends Service {
    private final String name;
    private volatile Looper looper;
    private volatile Handler handler;

    public DownloadIntentService(String name) {
        this.name = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("IntentService[" + name + "]");
        thread.start();
        looper = thread.getLooper();
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                onHandleIntent((Intent) msg.obj);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.sendMessage(handler.obtainMessage(startId, intent));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        looper.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onHandleIntent(Intent intent);
}
