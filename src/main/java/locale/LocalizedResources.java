/*
 * Holds a Context and parses locale tags. Underscores become hyphens because forLanguageTag reads
 * only hyphen-separated tags.
 */
package locale;

import android.content.Context;

import java.util.Locale;

public final class LocalizedResources {
    public final Context context;

    public LocalizedResources(Context context) {
        this.context = context;
    }

    // "pt-BR" or "pt_BR" gives Portuguese (Brazil).
    public static Locale parseLocale(String tag) {
        // A null tag throws a NullPointerException.
        return Locale.forLanguageTag(tag.replace('_', '-'));
    }
}
