/*
 * Mutable email: int type, address, subject and body.
 */
package internal;

public class EmailParcel {
    public int type;
    public String address;
    public String subject;
    public String body;
}
