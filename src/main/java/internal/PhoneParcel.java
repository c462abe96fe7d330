/*
 * Mutable phone number with an int type code.
 */
package internal;

public class PhoneParcel {
    public String number;
    public int type;
}
