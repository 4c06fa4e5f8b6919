// Stand-in for the ACCS messaging SDK's exception (not served by any registry).
package com.taobao.accs;

public class AccsException extends Exception {

    public AccsException(String message) {
        super(message);
    }
}
