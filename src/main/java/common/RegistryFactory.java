package common;

// Creates the update-listener registry.
public interface RegistryFactory {
    Object createRegistry();
}
