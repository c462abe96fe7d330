/*
 * Mutable network entry: ssid, password and an int encryption type.
 */
package internal;

public class WifiParcel {
    public String ssid;
    public String password;
    public int encryptionType;
}
