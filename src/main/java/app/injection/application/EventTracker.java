/*
 * Declares one callback that records a named event with a string value.
 */
package app.injection.application;

public interface EventTracker {
    void track(String event, String value);
}
