/*
 * Registers, when the class is initialized, a MessageBus handler under ID 109 that takes a
 * DownloadCacheParams payload and starts a DownloadCacheTask with the message's context. Messages
 * that fail the payload check are ignored, and the handler returns null in every case, so no
 * response message is produced.
 */
package com.quavolin.android.client.downloadpage;

import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.messagebus.message.BBResponseMessage;

import app.messagebus.handler.MessageTask;
import app.messagebus.bus.MessageBus;
import app.common.client.module.download.task.DownloadCacheTask;
import app.common.client.module.shared.cache.DownloadCacheParams;

/**
 * Registers the message handler that starts a download cache task.
 */
public class DownloadCacheStatic {

	static {

		MessageBus.getInstance().registerTask(new MessageTask(109, new MessageTask.MessageProcessor() {
			public BBResponseMessage process(BBMessage msg) {
				if (!BBMessage.checkMessageValidity(msg, DownloadCacheParams.class)) {
					return null;
				}

				DownloadCacheParams data = (DownloadCacheParams) msg.getData();
				DownloadCacheTask task = new DownloadCacheTask(msg.getContext(), data);
				task.start();

				return null;

			}
		}));
	}
}
