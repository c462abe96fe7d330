package drm;

// The error of a DRM session.
public final class SessionError {
}
