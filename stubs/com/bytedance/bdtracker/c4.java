// Stand-in for a device-id service type of the ByteDance AppLog tracker (not served by any registry): only named
// as a type argument, so it has no members.
package com.bytedance.bdtracker;

public interface c4 {
}
