/*
 * Feeds Bridge calls into a TTAdNative.RewardVideoAdListener. One ID reports an error. Two IDs
 * pass a Bridge from slot 0 to a new ky for the load or cached callback. The last ID calls the
 * argument-free onRewardVideoCached. Unknown IDs are ignored apart from the l hook, and call
 * returns null.
 */
package com.bytedance.sdk.openadsdk.a.l.l.l;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.pt.l.l.ky;

import app.bridge.proto.value.common.holder.DownloadAdder;

public class c_2 implements Bridge {
	private final TTAdNative.RewardVideoAdListener bk;
	private ValueSet l;
	public c_2(TTAdNative.RewardVideoAdListener listener) {
		this.bk = listener;
		l = DownloadAdder.DEFAULT_VALUES;
	}
	@Override
	public <T> T call(int methodID, ValueSet valueSet, Class<T> returnType) {
		// Without a listener nothing is dispatched and the hook is not called.
		if (this.bk == null) return null;
		switch (methodID) {
			case 124101: {
				int arg0 = valueSet.intValue(0);
				String arg1 = valueSet.objectValue(1,String.class);
				this.bk.onError(arg0, arg1);
				break;
			}
			case 124102: {
				// The Bridge comes from position 0 of the ValueSet. A new ky is built for each
				// call, even when the same Bridge arrives twice.
				Bridge arg0 = valueSet.objectValue(0, Bridge.class);
				ky ad = new ky(arg0);
				this.bk.onRewardVideoAdLoad(ad);
				break;
			}
			case 124103: {
				Bridge arg0 = valueSet.objectValue(0, Bridge.class);
				ky ad = new ky(arg0);
				this.bk.onRewardVideoCached(ad);
				break;
			}
			case 124104:{
				// This overload takes no ad, so the ValueSet is not read.
				this.bk.onRewardVideoCached();
				break;
			}

		}
		// Runs after the switch for every ID. It does nothing here, but subclasses may override
		// it.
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
