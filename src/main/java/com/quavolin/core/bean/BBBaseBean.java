package com.quavolin.core.bean;

import java.io.Serializable;

/**
 * Marks the app's data beans, which travel in intents and stores.
 */
public interface BBBaseBean extends Serializable {
}
