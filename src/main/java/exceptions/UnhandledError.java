package exceptions;

// An error no one handled, with its code.
public class UnhandledError extends RuntimeException {
    public final String code;

    public UnhandledError(String code, String message) {
        super(message);
        this.code = code;
    }
}
