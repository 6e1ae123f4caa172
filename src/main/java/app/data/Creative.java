/*
 * Describes one media creative: a format, a bitrate, a duration, media and landing URLs, a ratio
 * value, a mute flag, an ordering number and an options block parsed as Targeting. readJson and
 * toJson use the same keys, so the output of toJson carries the keys readJson looks for; null
 * strings and a null options block are left out. Placement creates one Creative per element of its
 * creatives array and calls these methods for each.
 */
package app.data;

import app.lib.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Creative {

  public int order;
  public String format;
  public int bitrate;
  /**
   * Read with getLong, so values beyond the int range fit here, unlike bitrate and order.
   */
  public long durationMs;
  /**
   * The options block has the Targeting type but sits under key index 341, not the index 88 the
   * other classes use for target.
   */
  public Targeting options;
  public String mediaUrl;
  public double ratio;
  public String landingUrl;
  public boolean muted;

  /**
   * Follows the same per-key pattern as the other readers: absent or null keys keep the current
   * value, and each type error is logged and skipped. Key index 184 holds order here, and Campaign
   * and Placement use it for index and AdGroup for sequence.
   */
  public void readJson(JSONObject json) {
    if (json.has(Logger.getString(184)) && !json.isNull(Logger.getString(184)))
      try {
        this.order = json.getInt(Logger.getString(184));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(354)) && !json.isNull(Logger.getString(354)))
      try {
        this.format = json.getString(Logger.getString(354));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(340)) && !json.isNull(Logger.getString(340)))
      try {
        this.bitrate = json.getInt(Logger.getString(340));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(353)) && !json.isNull(Logger.getString(353)))
      try {
        this.durationMs = json.getLong(Logger.getString(353));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(341)) && !json.isNull(Logger.getString(341)))
      try {
        JSONObject obj = json.getJSONObject(Logger.getString(341));
        Targeting child = new Targeting();
        child.fromJson(obj);
        this.options = child;
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(185)) && !json.isNull(Logger.getString(185)))
      try {
        this.mediaUrl = json.getString(Logger.getString(185));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    // getDouble accepts any JSON number or numeric string, so an integer 2 is stored as 2.0.
    if (json.has(Logger.getString(189)) && !json.isNull(Logger.getString(189)))
      try {
        this.ratio = json.getDouble(Logger.getString(189));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(190)) && !json.isNull(Logger.getString(190)))
      try {
        this.landingUrl = json.getString(Logger.getString(190));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(221)) && !json.isNull(Logger.getString(221)))
      try {
        this.muted = json.getBoolean(Logger.getString(221));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
  }

  public long getDurationMs() {
    return durationMs;
  }

  public Targeting getOptions() {
    return options;
  }

  public String getFormat() {
    return format;
  }

  public int getBitrate() {
    return bitrate;
  }

  public String getLandingUrl() {
    return landingUrl;
  }

  public int getOrder() {
    return order;
  }

  /**
   * Numeric and boolean fields are always written, even when 0 or false. Strings and options are
   * written only when non-null, so a creative with no format yields JSON without that key.
   */
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put(Logger.getString(184), order);
    } catch (JSONException e) {
      Logger.getInstance().error(e, "");
    }
    if (this.format != null)
      try {
        json.put(Logger.getString(354), format);
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    try {
      json.put(Logger.getString(340), bitrate);
    } catch (JSONException e) {
      Logger.getInstance().error(e, "");
    }
    try {
      json.put(Logger.getString(353), durationMs);
    } catch (JSONException e) {
      Logger.getInstance().error(e, "");
    }
    if (this.options != null)
      try {
        json.put(Logger.getString(341), options.toJson());
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (this.mediaUrl != null)
      try {
        json.put(Logger.getString(185), mediaUrl);
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    // org.json rejects NaN and infinite doubles in put by throwing JSONException. The error is
    // logged, and the ratio key is left out of the result.
    try {
      json.put(Logger.getString(189), ratio);
    } catch (JSONException e) {
      Logger.getInstance().error(e, "");
    }
    if (this.landingUrl != null)
      try {
        json.put(Logger.getString(190), landingUrl);
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    try {
      json.put(Logger.getString(221), muted);
    } catch (JSONException e) {
      Logger.getInstance().error(e, "");
    }
    return json;
  }

  public double getRatio() {
    return ratio;
  }

  public String getMediaUrl() {
    return mediaUrl;
  }

  public boolean isMuted() {
    return muted;
  }
}
