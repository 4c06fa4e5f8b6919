// Stand-in for the ACCS messaging SDK's client (not served by any registry): there is no ACCS connection, so
// asking for a client fails with AccsException and nothing is ever registered or received.
package com.taobao.accs;

import com.taobao.accs.base.AccsAbstractDataListener;

public class ACCSClient {

    private ACCSClient() {
    }

    public static ACCSClient getAccsClient(String configTag) throws AccsException {
        throw new AccsException("ACCS is not available (stand-in): " + configTag);
    }

    public void registerDataListener(String serviceId, AccsAbstractDataListener listener) {
    }
}
