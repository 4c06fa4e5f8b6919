package quavovex.connector;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONObject;

public final class AccsMessageHandler extends Handler {
    public final QuavoVexAccsConnector connector;

    public AccsMessageHandler(QuavoVexAccsConnector connector, Looper looper) {
        super(looper);
        this.connector = connector;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 1 && msg.obj!=null) {
            JSONObject jsonObj = (JSONObject)msg.obj;
            QuavoVexAccsConnector connectorLocal = this.connector;
            Collection<AccsReceiverBase.JsonDataCallback> copied = null;
            synchronized(connectorLocal) {
                copied = new LinkedList<>(connectorLocal.listeners);
            }

            Iterator<AccsReceiverBase.JsonDataCallback> iterator = copied.iterator();

            while(iterator.hasNext()) {
                AccsReceiverBase.JsonDataCallback listener = iterator.next();
                listener.onDataReceived(jsonObj);
            }

            msg.obj = null;
        }

    }
}
