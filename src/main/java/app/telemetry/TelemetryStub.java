/*
 * Declares an empty public class with no members of its own.
 */
package app.telemetry;

public class TelemetryStub {
}
