package errors;

// Reports errors to the app and is told when a call is complete.
public interface ErrorReporter {
    void report(ErrorInfo info);

    void complete();
}
