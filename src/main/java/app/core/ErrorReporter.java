package app.core;

/**
 * Receives an error message together with its throwable.
 */
public interface ErrorReporter {

    /**
     * Reports an error.
     */
    void report(String error, Throwable throwable);
}
