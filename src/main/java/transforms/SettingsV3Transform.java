/*
 * Maps a settings JSON object to AppSettings, passing the clock through and reading
 * settings_version and cache_duration as required ints.
 */
package transforms;

import clock.TimeSource;

import model.AppSettings;
import model.SettingsTransform;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsV3Transform implements SettingsTransform {
    @Override
    public AppSettings build(TimeSource clock, JSONObject json) throws JSONException {
        return new AppSettings(clock, json.getInt("settings_version"), json.getInt("cache_duration"));
    }
}
