// Stand-in for the cloud-cast SDK's connector contract (not served by any registry): the methods a connector implements.
package cast.sdk.core;

import com.youku.multiscreen.Client;
import com.youku.multiscreen.k_2;
import com.yunos.tvhelper.support.api.MtopPublic;

public interface CastConnector {

    interface Callback {
        void onBindResult(MtopPublic.MtopErr result);
    }

    boolean applyBind(String qrinfo);

    void requestDeviceInfo(Client client, k_2 msg);

    void search();

    void setCallback(CastManager.ConnectorCallback callback);

    void closeObj();

    void start();

    void setStateCallback(CastManager.StateCallback callback);

    void setDeviceCallback(CastManager.DeviceCallback callback);

    void setResultCallback(CastManager.ResultCallback callback);

    void stop();
}
