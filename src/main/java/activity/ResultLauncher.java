package activity;

import android.content.Intent;

// Starts an activity for its result.
public interface ResultLauncher {
    void launch(Intent intent);
}
