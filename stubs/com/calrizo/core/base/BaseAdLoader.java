// Stand-in for the Calrizo ad SDK core (not served by any registry): base of the ad loaders.
package com.calrizo.core.base;

public abstract class BaseAdLoader {
}
