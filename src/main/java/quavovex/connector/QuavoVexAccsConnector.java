package quavovex.connector;

import android.app.Application;
import android.os.HandlerThread;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsException;
import com.taobao.accs.base.AccsAbstractDataListener;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.util.LinkedList;

import cast.sdk.core.CastUtils;

public final class QuavoVexAccsConnector extends AccsReceiverBase {
    private static final String TAG = "QuavoVexAccsConnector";
    public final String configTag = "default";
    public final LinkedList<JsonDataCallback> listeners = new LinkedList<>();
    public HandlerThread thread = null;

    public final void startWorker() {
        if (this.thread == null) {
            this.thread = new HandlerThread("quavovex_accs_thread");
            this.thread.start();
            new AccsMessageHandler(this, this.thread.getLooper());
        }
    }

    public final void register(Application application) {
        try {
            application.getApplicationContext();
            QuavoVexAccsConnector.AccsDataListener listener = new QuavoVexAccsConnector.AccsDataListener();
            ACCSClient.getAccsClient(configTag).registerDataListener("ottcloudcast_v2", listener);
            LogEx.i(TAG, "AccsSignalConnector, registerDataListener, mConfigTag:" + configTag);
            this.startWorker();
        } catch (AccsException e) {
            e.printStackTrace();
        }

    }

    public final void addListener(QuavoVexMtopManager listener) {
        synchronized(this) {
            LinkedList<JsonDataCallback> list = this.listeners;
            if (listener != null && !list.contains(listener)) {
                list.add(listener);
            }

        }
    }

    public final boolean isAccsReady() {
        boolean bret;
        try {
            bret = ACCSClient.getAccsClient(this.configTag) != null;
        } catch (AccsException e) {
            bret = false;
        }

        LogEx.i(TAG, "check accs is ready:" + bret);
        return bret;
    }

    static {
        "1".equals(CastUtils.getSystemProperty("debug.p2p.accs", "0"));
    }

    public final class AccsDataListener extends AccsAbstractDataListener {
    }
}
