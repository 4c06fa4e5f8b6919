package lib.base.common.event;

/**
 * Posted when teen mode is turned on or off.
 */
public class AdolescentModeEvent {
    private final boolean adolescentModel;

    public AdolescentModeEvent(boolean adolescentModel) {
        this.adolescentModel = adolescentModel;
    }

    public boolean isAdolescentModel() {
        return adolescentModel;
    }
}
