package app.bridge.proto.value.common.holder;

import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * The empty value set a bridge callback reports as its own values: every int is 0 and every
 * object null.
 */
public class DownloadAdder {
    public static final ValueSet DEFAULT_VALUES = new ValueSet() {
        @Override
        public int intValue(int key) {
            return 0;
        }

        @Override
        public <T> T objectValue(int key, Class<T> type) {
            return null;
        }
    };
}
