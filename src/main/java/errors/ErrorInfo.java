/*
 * Immutable triple of code, message and free-form details, the form that ErrorReporter.report
 * takes.
 */
package errors;

public final class ErrorInfo {
    public final String code;
    public final String message;
    public final Object details;

    public ErrorInfo(String code, String message, Object details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
