/*
 * Declares accessors for a primary and a secondary identifier string.
 */
package app.core;

public class AppStub {

    public String getPrimaryId() {
        throw null;
    }

    public String getSecondaryId() {
        throw null;
    }
}
