// Stand-in for the multiscreen SDK's discovered-client type (not served by any registry): carries the model description text.
package com.youku.multiscreen;

public class Client {
    private String modelDescription;

    public String getModelDescription() {
        return modelDescription;
    }
}
