package events;

// Consumes the value a task produced.
public interface ValueConsumer {
    void onSuccess(Object value);
}
