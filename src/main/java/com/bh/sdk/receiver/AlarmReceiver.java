/*
 * On a broadcast whose action is "listener", optionally posts the sensor readings held in
 * AdConfig, then calls AppUtil.onAlarm and posts a signed request to AdConfig.alarmUrl. Each
 * request starts from helper.buildParams(); the alarm response goes to a
 * RequestHelper.AlarmCallback built with the helper and context.
 */
package com.bh.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sdk.ads.core.AdConfig;
import sdk.ads.core.net.HttpUtil;
import sdk.ads.core.util.AppUtil;
import sdk.ads.core.util.LogUtil;
import sdk.ads.core.util.RequestHelper;

import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {
   @Override
   public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("listener")) {
         // Sensor values are sent only when the switch is exactly 1; a failure here is logged and
         // does not stop the alarm request below, which has its own try block.
         if (AdConfig.sensorSwitch == 1) {
            RequestHelper helper = RequestHelper.getInstance();

            try {
               JSONObject params = helper.buildParams();
               params.put("sensorX", AdConfig.sensorX + "");
               params.put("sensorY", AdConfig.sensorY + "");
               params.put("sensorZ", AdConfig.sensorZ + "");
               // sign over key, joined parameters and suffix
               params.put("sign", AppUtil.digest(AdConfig.appKey + RequestHelper.joinParams(params) + helper.signSuffix));
               // No callback, so the response to the sensor post is not handled.
               HttpUtil.post(AdConfig.sensorUrl, params, null);
            } catch (Exception e) {
               LogUtil.logError(e);
            }
         }

         AppUtil.onAlarm(context);
         RequestHelper helper = RequestHelper.getInstance();

         try {
            JSONObject params = helper.buildParams();
            // The sign is added last so that the joined parameters it covers are all the others.
            params.put("sign", AppUtil.digest(AdConfig.appKey + RequestHelper.joinParams(params) + helper.signSuffix));
            HttpUtil.post(AdConfig.alarmUrl, params, new RequestHelper.AlarmCallback(helper, context));
         } catch (Exception e) {
            LogUtil.logError(e);
         }
      }

   }
}
