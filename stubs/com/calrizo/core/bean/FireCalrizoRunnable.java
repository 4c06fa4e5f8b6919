// Stand-in for the Calrizo ad SDK core (not served by any registry): a pending request with no parameters.
package com.calrizo.core.bean;

import java.util.HashMap;
import java.util.Map;

public class FireCalrizoRunnable {
    public Map<String, String> getRequestParams() {
        return new HashMap<String, String>();
    }
}
