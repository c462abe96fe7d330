/*
 * Immutable holder for a Wi-Fi barcode's encryption type, network name and password, all set once
 * in the constructor.
 */
package network;

public final class WifiDetails {
    public final int encryptionType;
    public final String ssid;
    public final String password;

    public WifiDetails(int encryptionType, String ssid, String password) {
        this.encryptionType = encryptionType;
        this.ssid = ssid;
        this.password = password;
    }
}
