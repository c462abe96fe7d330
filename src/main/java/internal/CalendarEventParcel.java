/*
 * Mutable calendar event: text fields, plus start and end as raw-string date-times.
 */
package internal;

public class CalendarEventParcel {
    public String summary;
    public String description;
    public String location;
    public String organizer;
    public String status;
    public CalendarDateTimeParcel start;
    public CalendarDateTimeParcel end;
}
