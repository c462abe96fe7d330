/*
 * Mutable SMS: the message text and the phone number.
 */
package internal;

public class SmsParcel {
    public String message;
    public String phoneNumber;
}
