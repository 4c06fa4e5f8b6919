// Stand-in for the app's native RSA/SSL library (a .so that cannot be had here): initSSL keeps nothing.
package com.rsa.jni;

public class RsaJni {
    public static void initSSL(String key) {
    }
}
