/*
 * Declares an empty class that has no fields or methods.
 */
package app.telemetry;

public class LaunchEvent {
}
