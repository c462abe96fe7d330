/*
 * Immutable date-time kept as its raw, unparsed string.
 */
package model;

public final class RawDateTime {
    public final String rawValue;

    public RawDateTime(String rawValue) {
        this.rawValue = rawValue;
    }
}
