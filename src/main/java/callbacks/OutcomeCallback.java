package callbacks;

// Told how a release ended: a value or an error.
public interface OutcomeCallback {
    void onSuccess(Object value);

    void onReleaseError(Throwable error);
}
