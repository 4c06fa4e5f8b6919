// Stand-in for the ACCS messaging SDK's data-listener base (not served by any registry): receives nothing.
package com.taobao.accs.base;

public abstract class AccsAbstractDataListener {
}
