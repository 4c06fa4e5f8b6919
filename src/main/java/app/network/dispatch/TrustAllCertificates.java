/*
 * Implements an X509TrustManager whose client check, server check and accepted-issuer list all
 * forward to the platform's default X509TrustManager, which each instance looks up when it is
 * constructed. Static helpers build SSL contexts and socket factories around new instances.
 * installTrustAll replaces the process-wide default hostname verifier and socket factory used by
 * HttpsURLConnection; the new verifier forwards to the platform default verifier.
 */
package app.network.dispatch;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllCertificates implements X509TrustManager {

    public static final X509Certificate[] acceptedIssuers = new X509Certificate[]{};
    /**
     * Filled on the first installTrustAll call and reused on later calls.
     */
    public static TrustManager[] trustManagers;

    /**
     * Read during class initialization, which comes before any static method body runs, so it
     * holds the verifier that was the default before installTrustAll replaced it. The wrapper
     * therefore does not call itself.
     */
    private static final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    private final X509TrustManager platformTrustManager = platformTrustManager();

    private static X509TrustManager platformTrustManager() {
        try {
            // Passing a null KeyStore makes the factory use the platform's default trust material;
            // the first X509TrustManager it returns is used.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException(e);
        }
        // Reached only when the factory offers no X509TrustManager; algorithm and keystore errors
        // are also rethrown as IllegalStateException.
        throw new IllegalStateException("No default X509TrustManager");
    }

    public static void installTrustAll() {
        // The verifier is installed before the socket factory, and both affect every
        // HttpsURLConnection created afterwards in the process.
        HttpsURLConnection.setDefaultHostnameVerifier(createAllowAllVerifier());
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{new TrustAllCertificates()};
        }
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }


        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    public static HostnameVerifier createAllowAllVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                // Forwards each host check to the verifier captured in platformVerifier.
                return platformVerifier.verify(s, sslSession);
            }
        };
    }

    /**
     * Each call builds a new context and a new trust manager; any failure is rethrown unchecked as
     * a RuntimeException.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        try {
            // 创建一个协议为SSL的SSLContext对象
            SSLContext sc = SSLContext.getInstance("SSL");
            // 初始化上述创建的 SSLContext 对象
            sc.init(null, createTrustManagers(), new SecureRandom());
            return sc.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static X509TrustManager createTrustAllManager() {
        return new TrustAllCertificates();
    }

    public static TrustManager[] createTrustManagers() {
        // 创建一个使用系统默认证书校验的TrustManager
        return new TrustManager[]{new TrustAllCertificates()};
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Every check forwards to the platform manager, so its accept or throw result is returned
        // unchanged.
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }

}
