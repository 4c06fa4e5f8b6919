/*
 * Routes Bridge calls to a TTAdNative.FullScreenVideoAdListener. It handles four IDs: an error
 * with code and message, a load and a cached event that each pass a Bridge to a new i_2, and a
 * cached event with no ad. values() returns DownloadAdder.DEFAULT_VALUES, and call returns null
 * whatever returnType asks for.
 */
package com.bytedance.sdk.openadsdk.a.l.l.l;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.pt.l.l.i_2;

import app.bridge.proto.value.common.holder.DownloadAdder;

public class pt implements Bridge {
	private final TTAdNative.FullScreenVideoAdListener bk;
	private ValueSet l;

	public pt(TTAdNative.FullScreenVideoAdListener listener) {
		this.bk = listener;
		l = DownloadAdder.DEFAULT_VALUES;
	}
	@Override
	public <T> T call(int methodID, ValueSet valueSet, Class<T> returnType) {
		// No listener means no dispatch and no hook call.
		if (this.bk == null) return null;
		switch (methodID) {
			case 132101: {
				int arg0 = valueSet.intValue(0);
				String arg1 = valueSet.objectValue(1,String.class);
				this.bk.onError(arg0, arg1);
				break;
			}
			case 132102: {
				Bridge arg0 = valueSet.objectValue(0, Bridge.class);
				// Slot 0 of the ValueSet supplies the Bridge, and a fresh i_2 is created per call.
				i_2 ad = new i_2(arg0);
				this.bk.onFullScreenVideoAdLoad(ad);
				break;
			}
			case 132103: {
				Bridge arg0 = valueSet.objectValue(0, Bridge.class);
				i_2 ad = new i_2(arg0);
				this.bk.onFullScreenVideoCached(ad);
				break;
			}
			case 132104:{
				// The argument-free overload, so the ValueSet is left unread.
				this.bk.onFullScreenVideoCached();
				break;
			}

		}
		// An empty overridable hook that sees every call after the switch.
		l(methodID,valueSet,returnType);
		return null;
	}

	public void l(int methodID, ValueSet valueSet, Class returnType) {

	}
	@Override
	public ValueSet values() {
		return this.l;
	}
}
