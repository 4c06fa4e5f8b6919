package quavovex.connector;

import org.json.JSONObject;

public abstract class AccsReceiverBase {

    public interface JsonDataCallback {
        void onDataReceived(JSONObject jsonDataObj);
    }

    public AccsReceiverBase() {
    }
}
