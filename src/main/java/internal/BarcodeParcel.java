/*
 * Mutable carrier holding the format and valueType codes, the raw and display text, the raw bytes
 * and the corner points. It also has one sub-parcel per structured kind, each null until assigned.
 */
package internal;

import android.graphics.Point;

// A decoded barcode as the scanner hands it over.
public class BarcodeParcel {
    public int format;
    public int valueType;
    public String rawValue;
    public String displayValue;
    public byte[] rawBytes;
    public Point[] cornerPoints;
    public EmailParcel email;
    public PhoneParcel phone;
    public SmsParcel sms;
    public WifiParcel wifi;
    public UrlBookmarkParcel url;
    public GeoPointParcel geoPoint;
    public CalendarEventParcel calendarEvent;
    public ContactInfoParcel contactInfo;
    public DriverLicenseParcel driverLicense;
}
