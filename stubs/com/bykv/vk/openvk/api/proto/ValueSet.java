// Stand-in for the CSJ SDK's bridge protocol (not served by any registry): keyed call arguments.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    int intValue(int key);

    <T> T objectValue(int key, Class<T> type);
}
