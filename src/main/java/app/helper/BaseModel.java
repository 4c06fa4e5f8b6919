package app.helper;

import java.util.Observable;

/**
 * An Observable whose notifyObservers always reaches the observers, without a separate
 * setChanged call.
 */
public class BaseModel extends Observable {

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
