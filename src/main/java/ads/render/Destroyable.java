/*
 * Declares a single method, destroy, for objects that can be torn down.
 */
package ads.render;

public interface Destroyable {
    void destroy();
}
