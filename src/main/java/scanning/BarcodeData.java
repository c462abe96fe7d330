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

// A scanned barcode's fields. Some names do not match what they return; the comments say what it is.
public interface BarcodeData {
    String getValue();

    byte[] getRawBytes();

    Point[] getCornerPoints();

    Rect getBoundingBox();

    int getFormat();

    String getLabel();

    // The value type.
    int getAngle();

    // The phone.
    PhoneEntry getLocation();

    // The email.
    EmailEntry getLineInfo();

    // The SMS.
    TextPair getEmailInfo();

    TextPair getUrl();

    // The geo point.
    GeoLocation getCoordinates();

    // The wifi.
    WifiDetails getDriverInfo();

    // The contact.
    TaggedRecord getNameInfo();

    // The calendar event.
    TaggedRecord getContactInfo();

    // The driver licence.
    DriverLicenseInfo getDetailedInfo();
}
