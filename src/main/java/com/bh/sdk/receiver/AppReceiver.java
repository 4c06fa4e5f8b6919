/*
 * Passes each received broadcast intent, as a message's obj, to the Handler given at construction,
 * so the intent is handled on that handler's thread.
 */
package com.bh.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class AppReceiver extends BroadcastReceiver {
   public Handler handler;

   public AppReceiver() {
   }

   public AppReceiver(Handler handler) {
      this.handler = handler;
   }

   // forwards the received intent to the handler
   @Override
   public void onReceive(Context context, Intent intent) {
      Message message = this.handler.obtainMessage();
      message.obj = intent;
      message.sendToTarget();
   }
}
