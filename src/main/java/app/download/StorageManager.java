package app.download;

/**
 * Where the storage devices are: a provider tells the removable card's root and the phone
 * storage's root, each null when there is none to use.
 */
public class StorageManager {

    public interface PathProvider {
        String getRemovableStoragePath();

        String getPhoneStorePath();
    }
}
