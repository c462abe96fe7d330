/*
 * Immutable latitude and longitude pair, both doubles.
 */
package barcode;

public final class GeoLocation {
    public final double lat;
    public final double lng;

    public GeoLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
