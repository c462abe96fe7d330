package support;

// Receives an error no one handled.
public interface UnhandledSink {
    void reportUnhandled(Object error);
}
