/*
 * Mutable person name: formatted form, pronunciation, and the parts from prefix through suffix.
 */
package internal;

public class PersonNameParcel {
    public String formattedName;
    public String pronunciation;
    public String prefix;
    public String first;
    public String middle;
    public String last;
    public String suffix;
}
