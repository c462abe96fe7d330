/*
 * Mutable bookmark: a title and its url string.
 */
package internal;

public class UrlBookmarkParcel {
    public String title;
    public String url;
}
