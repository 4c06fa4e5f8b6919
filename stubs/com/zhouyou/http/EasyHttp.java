// Stand-in for RxEasyHttp's EasyHttp entry point (library not served by any registry): one shared OkHttpClient, base URL, certificates.
package com.zhouyou.http;

import android.util.Log;

import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;

public final class EasyHttp {

    private static final String TAG = "EasyHttp";
    private static final EasyHttp INSTANCE = new EasyHttp();

    private static volatile OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    private static volatile String baseUrl;

    private EasyHttp() {
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    /**
     * Requests here need no setup first. RxEasyHttp's requests check that EasyHttp.init has been
     * given the Application, and they throw until it has run.
     */
    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Cancels a request started by execute; null or already disposed is ignored. */
    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /** The client every request runs on. */
    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Base that relative request URLs are resolved against; absolute URLs ignore it. */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public EasyHttp setBaseUrl(String url) {
        baseUrl = url;
        return this;
    }

    /**
     * Sets up mutual TLS on the shared client: the PKCS#12 key store (with its password) supplies
     * the client certificate, and the X.509 certificate(s) in the second stream are trusted for
     * servers. Servers the system trusts stay trusted, so other hosts keep working. Both streams
     * are closed. On any failure the error is logged and the client is left as it was.
     */
    public EasyHttp setCertificates(InputStream pkcs12, String password, InputStream certificates) {
        try {
            char[] pw = password != null ? password.toCharArray() : new char[0];
            KeyManager[] keyManagers = null;
            if (pkcs12 != null) {
                // The client key store is read as PKCS#12 here. RxEasyHttp's setCertificates reads
                // it as a BKS key store and takes the trusted certificates as varargs.
                KeyStore clientStore = KeyStore.getInstance("PKCS12");
                clientStore.load(pkcs12, pw);
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(clientStore, pw);
                keyManagers = kmf.getKeyManagers();
            }

            X509TrustManager systemTrust = trustManagerFor(null);
            X509TrustManager trustManager = systemTrust;
            if (certificates != null) {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);
                int index = 0;
                for (Certificate certificate : factory.generateCertificates(certificates)) {
                    trustStore.setCertificateEntry("server" + index++, certificate);
                }
                if (index == 0) {
                    throw new CertificateException("no certificate in the trust stream");
                }
                trustManager = new EitherTrustManager(trustManagerFor(trustStore), systemTrust);
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            okHttpClient = okHttpClient.newBuilder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                    .build();
        } catch (GeneralSecurityException | IOException e) {
            Log.e(TAG, "setCertificates failed", e);
        } finally {
            closeQuietly(pkcs12);
            closeQuietly(certificates);
        }
        return this;
    }

    private static X509TrustManager trustManagerFor(KeyStore store) throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new GeneralSecurityException("no X509TrustManager");
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Trusts a server chain that either the given certificates or the system accept. */
    private static final class EitherTrustManager implements X509TrustManager {
        private final X509TrustManager own;
        private final X509TrustManager system;

        EitherTrustManager(X509TrustManager own, X509TrustManager system) {
            this.own = own;
            this.system = system;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            system.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                own.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                system.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            X509Certificate[] a = own.getAcceptedIssuers();
            X509Certificate[] b = system.getAcceptedIssuers();
            X509Certificate[] all = new X509Certificate[a.length + b.length];
            System.arraycopy(a, 0, all, 0, a.length);
            System.arraycopy(b, 0, all, a.length, b.length);
            return all;
        }
    }
}
