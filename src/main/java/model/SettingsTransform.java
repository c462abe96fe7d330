/*
 * Builds AppSettings from JSON and a clock, and may throw JSONException.
 */
package model;

import clock.TimeSource;

import org.json.JSONException;
import org.json.JSONObject;

public interface SettingsTransform {
    AppSettings build(TimeSource clock, JSONObject json) throws JSONException;
}
