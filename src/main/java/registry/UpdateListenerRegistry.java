package registry;

// The registry of in-app update listeners.
public final class UpdateListenerRegistry {
}
