package results;

// Receives the result of a call.
public interface ResultCallback {
    void onResult(Object result);
}
