package loading;

import java.io.IOException;

// Throws the error a load has hit, if any.
public interface LoadErrorSource {
    void throwIfFailed() throws IOException;
}
