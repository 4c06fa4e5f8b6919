// Stand-in for the cloud-cast SDK's manager (not served by any registry): only the callback types a connector is given.
package cast.sdk.core;

public class CastManager {

    public interface ConnectorCallback extends CastConnector.Callback {
    }

    public interface StateCallback {
    }

    public interface DeviceCallback {
    }

    public interface ResultCallback {
    }
}
