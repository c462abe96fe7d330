package drm;

// Dispatches DRM session events.
public final class EventDispatcher {
}
