package sinks;

// Hands the held item to the given receiver.
public interface ItemConsumer {
    void deliverLocation(Object receiver);
}
