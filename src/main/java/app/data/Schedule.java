/*
 * Holds a named schedule entry with a label, a description, a weight and a duration, filled from
 * JSON by readJson and editable through setters. It has no toJson, equals or hashCode.
 */
package app.data;

import app.lib.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Schedule {

  public String label;
  public String name;
  public int weight;
  public String description;
  public int duration;

  /**
   * Absent or null keys leave the current value, so readJson on an object already set through the
   * setters overwrites only the fields present in the JSON. Index 282 maps to weight and 285 to
   * duration, and neither is used by the other classes here.
   */
  public void readJson(JSONObject json) {
    if (json.has(Logger.getString(281)) && !json.isNull(Logger.getString(281)))
      try {
        this.name = json.getString(Logger.getString(281));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(282)) && !json.isNull(Logger.getString(282)))
      try {
        this.weight = json.getInt(Logger.getString(282));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(283)) && !json.isNull(Logger.getString(283)))
      try {
        this.label = json.getString(Logger.getString(283));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(284)) && !json.isNull(Logger.getString(284)))
      try {
        this.description = json.getString(Logger.getString(284));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(285)) && !json.isNull(Logger.getString(285)))
      try {
        this.duration = json.getInt(Logger.getString(285));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
  }

  public String getLabel() {
    return label;
  }

  public String getName() {
    return name;
  }

  public int getWeight() {
    return weight;
  }

  public String getDescription() {
    return description;
  }

  public int getDuration() {
    return duration;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setWeight(int weight) {
    this.weight = weight;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

}
