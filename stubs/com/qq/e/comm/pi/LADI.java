// Stand-in for the GDT (Tencent) ad SDK (not served by any registry): ad data type marker.
package com.qq.e.comm.pi;

public interface LADI {
}
