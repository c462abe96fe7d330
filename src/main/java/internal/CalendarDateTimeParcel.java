/*
 * Mutable date-time, kept only as its raw string.
 */
package internal;

public class CalendarDateTimeParcel {
    public String rawValue;
}
