/*
 * Immutable settings whose expiry is fixed once, at construction, from the given clock.
 */
package model;

import clock.TimeSource;

public final class AppSettings {
    public final int settingsVersion;
    public final int cacheDurationSeconds;
    public final long expiresAtMillis;

    // The settings expire cacheDurationSeconds after the clock's current time.
    public AppSettings(TimeSource clock, int settingsVersion, int cacheDurationSeconds) {
        this.settingsVersion = settingsVersion;
        this.cacheDurationSeconds = cacheDurationSeconds;
        // The long 1000L keeps the product from overflowing int; with the clock at 0, 3600 seconds
        // gives 3,600,000.
        this.expiresAtMillis = clock.currentTimeMillis() + cacheDurationSeconds * 1000L;
    }
}
