package locating;

import com.google.android.gms.location.LocationResult;

public interface LocationReceiver {
    void onLocation(LocationResult result);
}
