/*
 * Connects Bridge calls to a TTAdNative.NativeExpressAdListener. call reads positional arguments
 * from the ValueSet. It routes ID 153101 to onError, and it routes ID 153102, a list of Bridge
 * objects, to onNativeExpressAdLoad with each element given to a new pa. values() returns
 * DownloadAdder.DEFAULT_VALUES. call returns null in every case.
 */
package com.bytedance.sdk.openadsdk.a.l.l.l;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.pt.l.l.pa;

import java.util.ArrayList;
import java.util.List;

import app.bridge.proto.value.common.holder.DownloadAdder;

public class cq implements Bridge {
	private final TTAdNative.NativeExpressAdListener bk;
	private ValueSet l;

	public cq(TTAdNative.NativeExpressAdListener listener) {
		this.bk = listener;
		l = DownloadAdder.DEFAULT_VALUES;
	}
	@Override
	public <T> T call(int methodID, ValueSet valueSet, Class<T> returnType) {
		// If no listener was supplied, call returns null without dispatching or invoking l.
		if (this.bk == null) return null;
		switch (methodID) {
			case 153101: {
				int arg0 = valueSet.intValue(0);
				String arg1 = valueSet.objectValue(1,String.class);
				this.bk.onError(arg0, arg1);
				break;
			}
			case 153102: {
				List<Bridge> adList = valueSet.objectValue(0, List.class);

				// Keeps the callback firing on a missing list. For example, a null slot 0 gives
				// onNativeExpressAdLoad an empty list.
				if (adList == null) adList = new ArrayList<>(0);

				List<TTNativeExpressAd> list = new ArrayList<>();
				for (Object o : adList) {
					// Elements must be Bridge instances, because any other type fails this cast
					// with ClassCastException.
					list.add(new pa((Bridge) o));
				}
				this.bk.onNativeExpressAdLoad(list);
				break;
			}

		}
		// An empty public method called for every ID, so a subclass can hook into all calls.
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
