/*
 * Extends Attribution with an integer minimum and maximum and keeps both in step with the
 * superclass for JSON and equality. fromJson and toJson call the superclass first and then handle
 * the two extra keys, and equals and hashCode combine the superclass result with these fields. The
 * accessors expose the inherited source, campaign and medium fields under other names. AdGroup,
 * AdItem, Campaign, Creative and Placement all embed it.
 */
package app.data;

import app.lib.core.Logger;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Targeting extends Attribution {

  public int minValue;
  public int maxValue;

  /**
   * A chapter page read through its picture: source is the image URI, campaign the file name (the
   * pages sort by its leading number) and medium the MD5, as the book code maps them.
   */
  public String getUrl() {
    return source;
  }

  /**
   * getKey and getPath both return campaign, so they always agree.
   */
  public String getKey() {
    return campaign;
  }

  public String getPath() {
    return campaign;
  }

  public String getHash() {
    return medium;
  }

  @Override
  public void fromJson(JSONObject json) {
    // The superclass reads its own keys first. The two bounds are then added, and each keeps its
    // previous value when its key is missing.
    super.fromJson(json);
    if (json.has(Logger.getString(83)) && !json.isNull(Logger.getString(83)))
      try {
        this.minValue = json.getInt(Logger.getString(83));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(84)) && !json.isNull(Logger.getString(84)))
      try {
        this.maxValue = json.getInt(Logger.getString(84));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
  }

  @Override
  public JSONObject toJson() {
    // Starts from the superclass's object and always adds both bounds, even when they are 0.
    JSONObject json = super.toJson();
    try {
      json.put(Logger.getString(83), minValue);
    } catch (JSONException e) {
      Logger.getInstance().error(e, "");
    }
    try {
      json.put(Logger.getString(84), maxValue);
    } catch (JSONException e) {
      Logger.getInstance().error(e, "");
    }
    return json;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || Targeting.class != o.getClass()) return false;
    // The class is checked first so the cast below cannot fail. The superclass fields must match
    // before the bounds are compared.
    if (!super.equals(o)) return false;
    Targeting targeting = (Targeting) o;
    return minValue == targeting.minValue && maxValue == targeting.maxValue;
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), minValue, maxValue);
  }

  public int getMaxValue() {
    return maxValue;
  }

  public int getMinValue() {
    return minValue;
  }

  public void setMaxValue(int maxValue) {
    this.maxValue = maxValue;
  }

  public void setMinValue(int minValue) {
    this.minValue = minValue;
  }
}
