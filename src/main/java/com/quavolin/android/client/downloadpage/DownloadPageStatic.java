/*
 * Registers three MessageBus handlers when the class is initialized, each returning null so no
 * response message is produced. ID 101 looks up a DownloadPageJumper by the payload's pageKey and
 * passes it jumpData, and does nothing when no jumper is registered for that key. ID 1503 opens
 * DownloadDetailActivity for a DownloadAlbum payload, and ID 1504 opens its downloading view.
 */
package com.quavolin.android.client.downloadpage;

import com.quavolin.android.client.downloadpage.my.DownloadDetailActivity;
import com.quavolin.android.download.bean.DownloadAlbum;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.messagebus.message.BBResponseMessage;

import app.messagebus.handler.MessageTask;
import app.messagebus.bus.MessageBus;
import lib.base.core.debug.log.FileLogger;
import app.common.client.module.download.page.DownloadPageJumper;
import app.common.client.module.shared.jump.DownloadJumpParams;

/**
 * Registers the message handlers for download page navigation.
 */
public class DownloadPageStatic {

	static {

		MessageBus.getInstance().registerTask(new MessageTask(101, new MessageTask.MessageProcessor() {

			@Override
			public BBResponseMessage process(BBMessage msg) {
				if (!BBMessage.checkMessageValidity(msg, DownloadJumpParams.class)) {
					return null;
				}

				DownloadJumpParams data = (DownloadJumpParams) msg.getData();
				DownloadPageJumper controller = DownloadPageJumper.get(data.pageKey);
				if (controller != null) {
					controller.jump(data.jumpData);
				}

				return null;
			}
		}));

		MessageBus.getInstance().registerTask(new MessageTask(1503, new MessageTask.MessageProcessor() {
			@Override
			public BBResponseMessage process(BBMessage msg) {
				// A context is needed to start the activity; a message without one, or with a
				// payload that is not a DownloadAlbum, is dropped without logging.
				if (msg != null && msg.getContext() != null) {
					if (BBMessage.checkMessageValidity(msg, DownloadAlbum.class)) {
						DownloadAlbum album = (DownloadAlbum) msg.getData();
						FileLogger.log(" download video click albumVideoNum  " + album.albumVideoNum + " isVideoNormal : " + album.isVideoNormal);
						// The numeric album ID is turned into a string by concatenation before it
						// is passed on.
						DownloadDetailActivity.start(msg.getContext(), album.albumName, album.albumId + "", album.picUrl, -1, album.videoType);
					}
				}
				return null;
			}
		}));

		MessageBus.getInstance().registerTask(new MessageTask(1504, new MessageTask.MessageProcessor() {
			@Override
			public BBResponseMessage process(BBMessage msg) {
				// Unlike 1503, only the message is checked for null; its context is passed on
				// unchecked.
				if (msg != null) {
					FileLogger.log(" download video click  go to downloading  ");
					DownloadDetailActivity.startDownloading(msg.getContext());
				}
				return null;
			}
		}));
	}
}
