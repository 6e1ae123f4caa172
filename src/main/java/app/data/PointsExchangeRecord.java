/*
 * Holds where a record came from, in three strings, and four time values read as longs: first
 * seen, last seen, start and end. readJson is the only method that sets fields, and each getter
 * returns its field unchanged. Fields whose keys are absent stay null or 0.
 */
package app.data;

import app.lib.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Points exchange record read from JSON, with no toJson or setters. source, campaign and medium come from
 * the keys Logger.getString(281), 283 and 284. Schedule maps the same keys to name, label and
 * description, so changing one of those indices affects both classes.
 */
public class PointsExchangeRecord {

  public String source;
  public String medium;
  public String campaign;
  public long firstSeen;
  public long lastSeen;
  public long startTime;
  public long endTime;

  /**
   * Each key fills its own field, so the order of the reads does not affect the result. Absent or
   * JSON-null keys leave the field at its default, so a missing time reads back as 0.
   */
  public void readJson(JSONObject json) {
    if (json.has(Logger.getString(281)) && !json.isNull(Logger.getString(281)))
      try {
        this.source = json.getString(Logger.getString(281));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(284)) && !json.isNull(Logger.getString(284)))
      try {
        this.medium = json.getString(Logger.getString(284));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(283)) && !json.isNull(Logger.getString(283)))
      try {
        this.campaign = json.getString(Logger.getString(283));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    // getLong also accepts a numeric string or a decimal, which is truncated: 1500.7 becomes 1500.
    // The four time keys, indices 288 to 291, are used only by this class.
    if (json.has(Logger.getString(288)) && !json.isNull(Logger.getString(288)))
      try {
        this.firstSeen = json.getLong(Logger.getString(288));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(289)) && !json.isNull(Logger.getString(289)))
      try {
        this.lastSeen = json.getLong(Logger.getString(289));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(290)) && !json.isNull(Logger.getString(290)))
      try {
        this.startTime = json.getLong(Logger.getString(290));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(291)) && !json.isNull(Logger.getString(291)))
      try {
        this.endTime = json.getLong(Logger.getString(291));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
  }

  public long getLastSeen() {
    return lastSeen;
  }

  public long getFirstSeen() {
    return firstSeen;
  }

  public long getEndTime() {
    return endTime;
  }

  public long getStartTime() {
    return startTime;
  }

  public String getCampaign() {
    return campaign;
  }

  public String getSource() {
    return source;
  }

  public String getMedium() {
    return medium;
  }
}
