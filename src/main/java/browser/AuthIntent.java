package browser;

// The intent that opens the web-auth page.
public final class AuthIntent {
    public final Object intent;

    public AuthIntent(Object intent) {
        this.intent = intent;
    }
}
