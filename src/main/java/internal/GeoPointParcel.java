/*
 * Mutable latitude and longitude, both doubles that start at zero.
 */
package internal;

public class GeoPointParcel {
    public double lat;
    public double lng;
}
