/*
 * Address with an int type code; the lines array is stored without copying.
 */
package barcode;

public final class PostalAddress {
    public final int type;
    public final String[] addressLines;

    public PostalAddress(int type, String[] addressLines) {
        this.type = type;
        this.addressLines = addressLines;
    }
}
