/*
 * Gives the current time in milliseconds; AppSettings reads it once for its expiry.
 */
package clock;

public interface TimeSource {
    long currentTimeMillis();
}
