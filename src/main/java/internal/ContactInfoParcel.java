/*
 * Mutable contact: name, organization, title, and arrays of phones, emails, urls and addresses.
 */
package internal;

public class ContactInfoParcel {
    public PersonNameParcel name;
    public String organization;
    public String title;
    public PhoneParcel[] phones;
    public EmailParcel[] emails;
    public String[] urls;
    public AddressParcel[] addresses;
}
