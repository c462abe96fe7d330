/*
 * Read-side contract for one decoded barcode: its raw and shown text, raw bytes, corners and box,
 * numeric format and value type, and typed payloads for phone, email, SMS, URL, location, Wi-Fi,
 * contact, calendar event and driver licence.
 */
package scanning;

import android.graphics.Point;
import android.graphics.Rect;

import barcode.EmailEntry;
import barcode.GeoLocation;
import barcode.PhoneEntry;
import documents.DriverLicenseInfo;
import network.WifiDetails;
import values.TextPair;
import widget.TaggedRecord;

// A scanned barcode's fields.
public interface BarcodeData {
    String getValue();

    byte[] getRawBytes();

    Point[] getCornerPoints();

    Rect getBoundingBox();

    int getFormat();

    String getLabel();

    int getValueType();

    PhoneEntry getPhone();

    EmailEntry getEmail();

    TextPair getSms();

    TextPair getUrl();

    GeoLocation getGeoPoint();

    WifiDetails getWifi();

    TaggedRecord getContactInfo();

    TaggedRecord getCalendarEvent();

    DriverLicenseInfo getDriverLicense();
}
