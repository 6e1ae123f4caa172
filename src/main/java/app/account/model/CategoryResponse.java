/*
 * Fills a category response from a JSON object: a label, an enabled flag, two ints, and a list of
 * ConfigPayload entries, each built by its own fromJson. Every key is optional and is read only
 * when present and non-null. Type errors are logged instead of thrown, so the affected fields keep
 * their prior values.
 */
package app.account.model;

import app.net.BaseResponse;
import app.client.core.Logger;
import app.data.ConfigPayload;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryResponse extends BaseResponse {
  public String label;
  public boolean enabled;
  public List<ConfigPayload> categories;
  public int count;
  public int limit;

  public void fillFromJson(JSONObject buf) {
    if (buf.has(Logger.lookup(26)) && !buf.isNull(Logger.lookup(26))) {
      try {
        label = buf.getString(Logger.lookup(26));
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

    // count and limit are read from the same keys that PagedListRequest writes for page and page
    // size.
    if (buf.has(Logger.lookup(75)) && !buf.isNull(Logger.lookup(75))) {
      try {
        count = buf.getInt(Logger.lookup(75));
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    if (buf.has(Logger.lookup(76)) && !buf.isNull(Logger.lookup(76))) {
      try {
        limit = buf.getInt(Logger.lookup(76));
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    // The list is created on first use and cleared on later calls, so a second fill replaces
    // entries rather than appending. If an entry fails to parse, the entries before it stay and
    // the rest are skipped.
    if (buf.has(Logger.lookup(351)) && !buf.isNull(Logger.lookup(351))) {
      try {
        if (categories == null) {
          categories = new ArrayList<ConfigPayload>();
        } else {
          categories.clear();
        }

        JSONArray list = buf.getJSONArray(Logger.lookup(351));
        int len = list.length();

        for (int i = 0; i < len; i++) {
          JSONObject json = list.getJSONObject(i);
          ConfigPayload data = new ConfigPayload();
          data.fromJson(json);
          categories.add(data);
        }
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    this.notifyLoaded(true);
  }

  public String getLabel() {
    return label;
  }

  public List<ConfigPayload> getCategories() {
    return categories;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
