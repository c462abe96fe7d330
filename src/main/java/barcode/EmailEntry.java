/*
 * Immutable record of one email value: the address, an int type code, the subject and the body,
 * all set once in the constructor.
 */
package barcode;

public final class EmailEntry {
    public final String address;
    public final int type;
    public final String subject;
    public final String body;

    public EmailEntry(String address, int type, String subject, String body) {
        this.address = address;
        this.type = type;
        this.subject = subject;
        this.body = body;
    }
}
