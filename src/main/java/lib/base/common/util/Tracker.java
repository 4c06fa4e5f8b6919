package lib.base.common.util;

import java.util.Observable;

/**
 * Tells its observers of each page event (expose, cover...) passed to notifyObservers.
 */
public class Tracker extends Observable {

    @Override
    public void notifyObservers(Object event) {
        setChanged();
        super.notifyObservers(event);
    }
}
