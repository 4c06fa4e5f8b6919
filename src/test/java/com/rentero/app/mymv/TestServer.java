package com.rentero.app.mymv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.download.service.DownloadService;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.ConfigDomainBean;
import com.quavolin.core.messagebus.message.BBMessage;
import com.zhouyou.http.EasyHttp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.messagebus.bus.MessageBus;
import app.network2.ConfigStore;
import server.StubServer;

/**
 * Test helper: starts the stand-in server and points the app at it the way the app itself is
 * pointed (its stored domain and its certificates; its plain-http addresses through the JVM's http
 * proxy settings), and waits for the app's requests to answer.
 */
public final class TestServer {
    private TestServer() {
    }

    public static StubServer start() throws Exception {
        return start(RuntimeEnvironment.getApplication());
    }

    public static StubServer start(Application app) throws Exception {
        StubServer server = StubServer.start();
        ConfigDomainBean domain = new ConfigDomainBean();
        domain.onlineDomain = server.domain();
        domain.testDomain = server.domain();
        ConfigStore.saveObject(app, "cdomain_tag", domain);
        EasyHttp.getInstance().setCertificates(app.getAssets().open("client.p12"), "<client-keystore-password>",
                app.getAssets().open("server.crt"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.proxyPort()));
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static int startId;

    /** Hands the intents the app started to the download service, as the system would; the service is made on first use. */
    public static ServiceController<DownloadService> deliver(ServiceController<DownloadService> service) {
        if (service == null) {
            service = Robolectric.buildService(DownloadService.class).create();
        }
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.withIntent(intent).startCommand(0, ++startId);
        }
        return service;
    }

    /** Lets the app's requests to the stand-in server answer: runs the main looper for a while. */
    public static void waitForNetwork() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Puts the device on a connected network of that type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE). */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the album's player page as a feed card does (bus 1); the main screen registered the page. */
    public static ActivityController<ClosurePlayActivity> openPlayer(String collectionId) {
        AlbumInfo info = new AlbumInfo();
        info.collectionId = collectionId;
        info.pid = collectionId;
        MessageBus.getInstance().dispatchMessage(new BBMessage(1, new ClosurePlayActivityConfig(BloomBaseApplication.getInstance()).create(info)));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ClosurePlayActivity.class, intent).setup();
    }
}
