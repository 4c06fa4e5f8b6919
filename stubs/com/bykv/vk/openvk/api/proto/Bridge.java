// Stand-in for the CSJ SDK's bridge protocol (not served by any registry): a call channel between SDK parts.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int methodId, ValueSet values, Class<T> returnType);

    ValueSet values();
}
