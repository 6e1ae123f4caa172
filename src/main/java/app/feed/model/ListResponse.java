/*
 * Reads a feed section from a JSON object: an enabled flag, a title, and one mixed array whose
 * entries are sorted into four typed lists. The list an entry joins depends on which of four keys
 * it carries, and the keys are checked in a fixed order. The four lists start empty rather than
 * null, so the getters return a list even when the array key is missing, unless a setter has
 * stored null.
 */
package app.feed.model;

import app.net.BaseResponse;
import app.client.core.Logger;
import app.data.AlertItem;
import app.data.BaseItem;
import app.data.EventItem;
import app.data.ImageItem;
import app.data.VideoItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListResponse extends BaseResponse {
  public List<AlertItem> alerts = new ArrayList<>();
  public List<ImageItem> notices = new ArrayList<>();
  public boolean enabled;
  public String title;
  public List<VideoItem> banners = new ArrayList<>();
  public List<EventItem> links = new ArrayList<>();

  public void fillFromJson(JSONObject buf) {
    // paging values are read but not kept
    if (buf.has(Logger.lookup(75)) && !buf.isNull(Logger.lookup(75))) {
      try {
        buf.getInt(Logger.lookup(75));
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    if (buf.has(Logger.lookup(76)) && !buf.isNull(Logger.lookup(76))) {
      try {
        buf.getInt(Logger.lookup(76));
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    if (buf.has(Logger.lookup(98)) && !buf.isNull(Logger.lookup(98))) {
      try {
        enabled = buf.getBoolean(Logger.lookup(98));
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    if (buf.has(Logger.lookup(26)) && !buf.isNull(Logger.lookup(26))) {
      try {
        title = buf.getString(Logger.lookup(26));
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    // All four lists are cleared together before the array is read. A fill that carries this key
    // therefore replaces every list, including lists with no matching entries this time.
    if (buf.has(Logger.lookup(200)) && !buf.isNull(Logger.lookup(200))) {
      BaseItem item;
      List target;
      alerts.clear();
      links.clear();
      notices.clear();
      banners.clear();
      try {
        JSONArray list = buf.getJSONArray(Logger.lookup(200));
        for (int i = 0; i < list.length(); i++) {
          JSONObject json = list.getJSONObject(i);
          // each entry goes to the list matching the key it carries
          if (json.has(Logger.lookup(91)) && !json.isNull(Logger.lookup(91))) {
            AlertItem alert = new AlertItem();
            item = alert;
            alert.fromJson(json);
            target = alerts;
          } else if (json.has(Logger.lookup(168)) && !json.isNull(Logger.lookup(168))) {
            ImageItem notice = new ImageItem();
            item = notice;
            notice.parseJson(json);
            target = notices;
          } else if (json.has(Logger.lookup(157)) && !json.isNull(Logger.lookup(157))) {
            EventItem link = new EventItem();
            item = link;
            link.parseJson(json);
            target = links;
          } else if (json.has(Logger.lookup(199)) && !json.isNull(Logger.lookup(199))) {
            VideoItem banner = new VideoItem();
            item = banner;
            banner.parseJson(json);
            target = banners;
          } else {
            // An entry with none of the four keys is logged with its JSON text and then skipped by
            // continue, so target.add never sees an unset item.
            Logger
                .getInstance()
                .warn(MessageFormat.format(Logger.lookup(201), json.toString()));
            continue;
          }

          // item and target are assigned together in each branch, so this raw add puts each object
          // into the list of its own type.
          target.add(item);
        }
      } catch (JSONException ex) {
        // A JSON error ends the loop, and the entries sorted before it stay in their lists.
        Logger.getInstance().error(ex, "");
      }
    }

    this.notifyLoaded(true);
  }

  public List<AlertItem> getAlerts() {
    return alerts;
  }

  public List<ImageItem> getNotices() {
    return notices;
  }

  public String getTitle() {
    return title;
  }

  public List<VideoItem> getBanners() {
    return banners;
  }

  public List<EventItem> getLinks() {
    return links;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setPage(int value) {
  }

  public void setPageSize(int value) {
  }

  /**
   * The setters store the given list itself, so a later fill with the array key clears that same
   * list.
   */
  public void setAlerts(List<AlertItem> value) {
    alerts = value;
  }

  public void setNotices(List<ImageItem> value) {
    notices = value;
  }

  public void setEnabled(boolean value) {
    enabled = value;
  }

  public void setTitle(String value) {
    title = value;
  }

  public void setBanners(List<VideoItem> value) {
    banners = value;
  }

  public void setLinks(List<EventItem> value) {
    links = value;
  }
}
