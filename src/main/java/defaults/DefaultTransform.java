package defaults;

import clock.TimeSource;

import model.AppSettings;
import model.SettingsTransform;

import org.json.JSONObject;

// Ignores the JSON: version 0, cached for an hour.
public final class DefaultTransform implements SettingsTransform {
    @Override
    public AppSettings build(TimeSource clock, JSONObject json) {
        return new AppSettings(clock, 0, 3600);
    }
}
