/*
 * Fills a profile from a JSON object: four strings, an int level, a single Targeting address, a
 * ranking list of Targeting objects and a list of TagItem objects. Each key is read only when
 * present and non-null. JSON type errors are logged and leave that field as it was. After loading,
 * ranking is sorted by the number before the separator in each entry's key, and public setters let
 * callers replace any field directly.
 */
package app.account.model;

import app.net.BaseResponse;
import app.client.core.Logger;
import app.data.TagItem;
import app.data.Targeting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileResponse extends BaseResponse {
  public String name;
  public String email;
  public String phone;
  public String title;
  public List<Targeting> ranking;
  public List<TagItem> tags;
  public Targeting address;
  public int level;

  public void fillFromJson(JSONObject buf) {
    if (buf.has(Logger.lookup(91)) && !buf.isNull(Logger.lookup(91))) {
      try {
        name = buf.getString(Logger.lookup(91));
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    if (buf.has(Logger.lookup(144)) && !buf.isNull(Logger.lookup(144))) {
      try {
        email = buf.getString(Logger.lookup(144));
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    if (buf.has(Logger.lookup(92)) && !buf.isNull(Logger.lookup(92))) {
      try {
        phone = buf.getString(Logger.lookup(92));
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

    // address is assigned only after fromJson completes, so an exception before that point leaves
    // the earlier address in place.
    if (buf.has(Logger.lookup(88)) && !buf.isNull(Logger.lookup(88))) {
      try {
        JSONObject target = buf.getJSONObject(Logger.lookup(88));
        Targeting item = new Targeting();
        item.fromJson(target);
        this.address = item;
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    if (buf.has(Logger.lookup(147)) && !buf.isNull(Logger.lookup(147))) {
      try {
        level = buf.getInt(Logger.lookup(147));
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    // The list is created or cleared before the array is read. A key holding a non-array value
    // therefore leaves ranking empty rather than keeping old entries.
    if (buf.has(Logger.lookup(155)) && !buf.isNull(Logger.lookup(155))) {
      if (ranking == null) {
        ranking = new ArrayList<Targeting>();
      } else {
        ranking.clear();
      }

      try {
        JSONArray list = buf.getJSONArray(Logger.lookup(155));

        for (int i = 0; i < list.length(); i++) {
          JSONObject json = list.getJSONObject(i);
          Targeting targeting = new Targeting();
          targeting.fromJson(json);
          ranking.add(targeting);
        }

        // order by the numeric leading part of each key
        Collections.sort(
            ranking,
            (first, second) -> {
              // Each key is split on the separator and its first piece is parsed as an int. For
              // example, prefixes 10 and 9 order as 9 then 10, where a plain string sort would put
              // 10 first.
              String firstKey = first.getKey().split(Logger.lookup(243))[0];
              String secondKey = second.getKey().split(Logger.lookup(243))[0];
              try {
                return Integer.compare(Integer.parseInt(firstKey), Integer.parseInt(secondKey));
              } catch (NumberFormatException ex) {
                // A prefix that is not a number is logged, and that entry compares as equal to the
                // one it is measured against.
                Logger.getInstance().error(ex, "");
                return 0;
              }
            });
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    // Tags follow the same create-or-clear steps as ranking, but they keep the array's order and
    // are not sorted.
    if (buf.has(Logger.lookup(156)) && !buf.isNull(Logger.lookup(156))) {
      if (tags == null) {
        tags = new ArrayList<TagItem>();
      } else {
        tags.clear();
      }

      try {
        JSONArray list = buf.getJSONArray(Logger.lookup(156));

        for (int i = 0; i < list.length(); i++) {
          JSONObject json = list.getJSONObject(i);
          TagItem tagItem = new TagItem();
          tagItem.fromJson(json);
          tags.add(tagItem);
        }
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    // Called on every fill, whichever keys were present.
    this.notifyLoaded(true);
  }

  public String getName() {
    return name;
  }

  public String getEmail() {
    return email;
  }

  public String getPhone() {
    return phone;
  }

  public String getTitle() {
    return title;
  }

  public List<Targeting> getRanking() {
    return ranking;
  }

  public List<TagItem> getTags() {
    return tags;
  }

  public Targeting getAddress() {
    return address;
  }

  public int getLevel() {
    return level;
  }

  public void setName(String value) {
    name = value;
  }

  public void setEmail(String value) {
    email = value;
  }

  public void setPhone(String value) {
    phone = value;
  }

  public void setTitle(String value) {
    title = value;
  }

  /**
   * Stores the given list itself, so a later fillFromJson that carries the ranking key clears and
   * refills that same list.
   */
  public void setRanking(List<Targeting> value) {
    ranking = value;
  }

  public void setTags(List<TagItem> value) {
    tags = value;
  }

  public void setAddress(Targeting value) {
    address = value;
  }

  public void setLevel(int value) {
    level = value;
  }
}
