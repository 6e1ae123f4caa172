/*
 * Holds one displayable ad entry: two text fields, a URL, a size, a priority, a visibility flag
 * and a nested Targeting. Data comes in through readJson or the setters. There is no toJson, so
 * the object is read from JSON but not written back. equals and hashCode cover all eight fields.
 */
package app.data;

import app.lib.core.Logger;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AdItem {

  public String title;
  public String subtitle;
  public Targeting target;
  public int width;
  public int height;
  public boolean visible;
  public int priority;
  public String url;

  /**
   * Fields are read independently: a missing or JSON-null key leaves the field at its current
   * value, so calling this on an already filled object merges the new data over the old. A type
   * mismatch is logged and skipped, and the remaining keys are still read.
   */
  public void readJson(JSONObject json) {
    if (json.has(Logger.getString(91)) && !json.isNull(Logger.getString(91)))
      try {
        this.title = json.getString(Logger.getString(91));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(92)) && !json.isNull(Logger.getString(92)))
      try {
        this.subtitle = json.getString(Logger.getString(92));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    // Key index 88 is the same one AdGroup and Placement use for their target. The new Targeting
    // is assigned only after fromJson returns, so if getJSONObject throws, the previous target is
    // kept.
    if (json.has(Logger.getString(88)) && !json.isNull(Logger.getString(88)))
      try {
        JSONObject obj = json.getJSONObject(Logger.getString(88));
        Targeting child = new Targeting();
        child.fromJson(obj);
        this.target = child;
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    // org.json getInt also accepts numeric strings and truncates decimals, so a width of 320.9 is
    // stored as 320.
    if (json.has(Logger.getString(93)) && !json.isNull(Logger.getString(93)))
      try {
        this.width = json.getInt(Logger.getString(93));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(94)) && !json.isNull(Logger.getString(94)))
      try {
        this.height = json.getInt(Logger.getString(94));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    // getBoolean accepts true and false as JSON booleans or as strings in any letter case. Any
    // other value is logged, and visible keeps its previous value.
    if (json.has(Logger.getString(95)) && !json.isNull(Logger.getString(95)))
      try {
        this.visible = json.getBoolean(Logger.getString(95));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(96)) && !json.isNull(Logger.getString(96)))
      try {
        this.priority = json.getInt(Logger.getString(96));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(97)) && !json.isNull(Logger.getString(97)))
      try {
        this.url = json.getString(Logger.getString(97));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
  }

  public String getTitle() {
    return title;
  }

  public int getPriority() {
    return priority;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // An exact class match means a subclass instance is never equal. The nested target compares
    // through Targeting.equals, which also defers to its superclass's equals.
    if (o == null || AdItem.class != o.getClass()) return false;
    AdItem adItem = (AdItem) o;
    return width == adItem.width && height == adItem.height && visible == adItem.visible && priority == adItem.priority && Objects.equals(title, adItem.title) && Objects.equals(subtitle, adItem.subtitle) && Objects.equals(target, adItem.target) && Objects.equals(url, adItem.url);
  }

  public Targeting getTarget() {
    return target;
  }


  public String getSubtitle() {
    return subtitle;
  }

  public String getUrl() {
    return url;
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields that equals compares, so equal items hash alike.
    return Objects.hash(title, subtitle, target, width, height, visible, priority, url);
  }

  public boolean isVisible() {
    return visible;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void setHeight(int height) {
    this.height = height;
  }


  public void setTarget(Targeting target) {
    this.target = target;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public void setUrl(String url) {
    this.url = url;
  }

}
