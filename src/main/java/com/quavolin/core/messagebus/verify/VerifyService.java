/*
 * Checks that every message id and every activity in the application's activity map has at least
 * one class registered for it in StaticClassHelper's shared key-to-classes map. Any missing keys
 * are thrown together in one RuntimeException; otherwise the service stops and the process exits.
 */
package com.quavolin.core.messagebus.verify;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.messagebus.manager.StaticClassHelper;

import java.util.Set;

import app.messagebus.bus.MessageBus;
import app.helper.Logger;

public class VerifyService extends Service
{
    @Override
    public void onCreate ()
    {
        super.onCreate();
    }

    @Override
    public int onStartCommand ( Intent intent, int flags, int startId )
    {
        Logger.log("VerifyService", "**********   Message bus \u5f00\u59cb\u6821\u9a8c  ***********");
        // With verify set, a listed class that fails to load is skipped before its keys are
        // recorded, so those keys count as missing below.
        StaticClassHelper.load(true);
        StringBuilder builder = new StringBuilder();
        int[] messageIds = MessageBus.getInstance().getMessageIds();
        if (messageIds.length == 0)
        {
            throw new RuntimeException("\u65e0message id\u6ce8\u518c");
        }
        // collect message ids without any registered class
        for (int messageId : messageIds)
        {
            // Ids are matched as decimal text, so id 5 needs the key "5" in the list.
            String key = String.valueOf(messageId);
            Set<String> set = StaticClassHelper.getClasses(key);
            if (set == null || set.size() == 0)
            {
                builder.append(key);
                builder.append(",");
            }
        }
        // collect activities without any registered class
        for (Class clazz : BloomBaseApplication.getInstance().getActivityMap().keySet())
        {
            // Activities are matched by canonical name, so the list must use the full class name
            // as the key.
            String canonicalName = clazz.getCanonicalName();
            Set<String> set = StaticClassHelper.getClasses(canonicalName);
            if (set != null && set.size() != 0)
            {
                continue;
            }
            builder.append(canonicalName);
            builder.append(",");
        }
        // Each missing key is followed by a comma, so missing ids 5 and 7 give "5,7,".
        if (!TextUtils.isEmpty(builder.toString()))
        {
            throw new RuntimeException("\n\u8b66\u544a!!! \u6ce8\u610f\u4ee5\u4e0bid\u6216\u8005config\u5e76\u672a\u5728@ClassAutoLoad(keys=)\u4e2d\u6b63\u786e\u6ce8\u518c\uff0c\u8bf7\u68c0\u67e5\u4fee\u6b63!!! "
                    + builder.toString());
        }
        Logger.log("VerifyService", "**********   Message bus \u6821\u9a8c\u6210\u529f   ***********");
        stopSelf();
        System.exit(0);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @Nullable
    public IBinder onBind ( Intent intent )
    {
        return null;
    }
}
