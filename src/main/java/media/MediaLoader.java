package media;

import java.io.IOException;

// A media load: the loader's error, then the source's.
public final class MediaLoader {
    public final Loader loader = new Loader();
    public IOException sourceError;

    public static final class Loader {
        public IOException error;

        public void checkForError() throws IOException {
            if (error != null) {
                throw error;
            }
        }
    }
}
