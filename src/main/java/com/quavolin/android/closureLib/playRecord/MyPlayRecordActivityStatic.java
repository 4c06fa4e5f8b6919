/*
 * Wires play-record handling into the app when the class is first initialized. The static block
 * maps a config class to the record activity and registers four message-bus tasks. Tasks 1201 and
 * 1200 save one record or sync a list and give no response. Task 1202 answers a lookup, and 1203
 * answers with a new tag holder. The three data handlers act only on payloads that pass the
 * validity check for their expected type.
 */
package com.quavolin.android.closureLib.playRecord;

import com.quavolin.android.client.component.config.MyPlayRecordActivityConfig;
import com.quavolin.android.client.playrecord.MyPlayRecordActivity;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.bean.PlayRecordList;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.messagebus.message.BBResponseMessage;

import app.lib.business.base.bean.request.PlayRecordRequest;
import app.closure.record.PlayRecordHelper;
import app.closure.record.TagHolder;
import app.messagebus.bus.MessageBus;
import app.messagebus.handler.MessageTask;
import app.helper.Logger;

public class MyPlayRecordActivityStatic {

    static{
        BloomBaseApplication.getInstance().registerActivity(MyPlayRecordActivityConfig.class,
                MyPlayRecordActivity.class);

        MessageTask messageTask = new MessageTask(1201,new MessageTask.MessageProcessor() {
            @Override
            public BBResponseMessage process(BBMessage message) {
                Logger.log("playrecord", "update");
                if (BBMessage.checkMessageValidity(message, PlayRecord.class)) {
                    PlayRecordHelper.savePlayRecord(BloomBaseApplication.getInstance(), (PlayRecord) message.getData());
                }
                // No response object is produced, whether or not the record was saved.
                return null;
            }
        });
        MessageBus.getInstance().registerTask(messageTask);

        MessageTask messageTask5 = new MessageTask(1202, new MessageTask.MessageProcessor() {
            @Override
            public BBResponseMessage process(BBMessage message) {
                if (!BBMessage.checkMessageValidity(message, PlayRecordRequest.class)) {
                    return null;
                }
                PlayRecordRequest playRecordRequest = (PlayRecordRequest) message.getData();
                // The reply reuses id 1202 and carries whatever the helper returns for the
                // request's album, video and task-limit fields. An invalid payload yields null
                // instead.
                return new BBResponseMessage(1202,PlayRecordHelper.getPlayRecord(playRecordRequest.albumId, playRecordRequest.videoId, playRecordRequest.limitTaskId));
            }
        });
        MessageBus.getInstance().registerTask(messageTask5);

        MessageTask messageTask1 = new MessageTask(1200, new MessageTask.MessageProcessor() {
            @Override
            public BBResponseMessage process(BBMessage message) {
                if (BBMessage.checkMessageValidity(message, PlayRecordList.class)) {
                    PlayRecordHelper.syncRecords((PlayRecordList) message.getData());
                }
                return null;
            }
        });
        MessageBus.getInstance().registerTask(messageTask1);

        MessageTask messageTask6 = new MessageTask(1203, new MessageTask.MessageProcessor(){
            @Override
            public BBResponseMessage process(BBMessage message) {
                // Ignores the message contents. Each call gets a fresh TagHolder, returned under
                // response id 208 rather than 1203.
                TagHolder tagHolder = new TagHolder();
                return new BBResponseMessage(208,tagHolder);
            }
        });
        MessageBus.getInstance().registerTask(messageTask6);
    }
}
