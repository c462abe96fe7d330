package mediacore;

import java.util.UUID;

public final class MediaConstants {
    // The all-zero UUID: no DRM session.
    public static final UUID unsetUuid = new UUID(0L, 0L);
}
