/*
 * Holds descriptive metadata: three strings (label, kind and detail) and two ints (level and
 * count). It is filled only by readJson and has getters but no setters, toJson, equals or
 * hashCode. Its key indices 249, 250, 256, 257 and 258 are not used by the other classes here.
 */
package app.data;

import app.lib.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMeta {

  public String label;
  public int level;
  public String kind;
  public String detail;
  public int count;

  /**
   * Missing or null keys leave fields at their defaults on a fresh object (null strings, 0 for
   * level and count), so a stored 0 cannot be told apart from an absent key. Each failure is
   * logged on its own and does not stop the later keys.
   */
  public void readJson(JSONObject json) {
    if (json.has(Logger.getString(256)) && !json.isNull(Logger.getString(256)))
      try {
        this.label = json.getString(Logger.getString(256));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(257)) && !json.isNull(Logger.getString(257)))
      try {
        this.level = json.getInt(Logger.getString(257));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(249)) && !json.isNull(Logger.getString(249)))
      try {
        this.kind = json.getString(Logger.getString(249));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(250)) && !json.isNull(Logger.getString(250)))
      try {
        this.detail = json.getString(Logger.getString(250));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(258)) && !json.isNull(Logger.getString(258)))
      try {
        this.count = json.getInt(Logger.getString(258));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
  }

  public String getDetail() {
    return detail;
  }

  public String getKind() {
    return kind;
  }

  public int getCount() {
    return count;
  }

  public int getLevel() {
    return level;
  }

  public String getLabel() {
    return label;
  }
}
