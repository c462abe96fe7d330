/*
 * Mutable address with an int type and its lines.
 */
package internal;

public class AddressParcel {
    public int type;
    public String[] addressLines;
}
