/*
 * Holds one placement, with an index, a rank, a title, an optional Targeting and an ordered list
 * of Creative objects, and converts it to and from JSON. Campaign builds its segment list from
 * these, calling readJson for each array element and toJson when serialising. Placement uses the
 * same list key index 192 and target key index 88 as AdGroup. Its list holds Creative objects,
 * though, and keeps them in input order without sorting.
 */
package app.data;

import app.lib.core.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Placement {

  public int index;
  public int rank;
  public String title;
  public Targeting target;
  public List<Creative> creatives;

  public void readJson(JSONObject json) {
    if (json.has(Logger.getString(184)) && !json.isNull(Logger.getString(184)))
      try {
        this.index = json.getInt(Logger.getString(184));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(191)) && !json.isNull(Logger.getString(191)))
      try {
        this.rank = json.getInt(Logger.getString(191));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(352)) && !json.isNull(Logger.getString(352)))
      try {
        this.title = json.getString(Logger.getString(352));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(88)) && !json.isNull(Logger.getString(88)))
      try {
        JSONObject obj = json.getJSONObject(Logger.getString(88));
        Targeting child = new Targeting();
        child.fromJson(obj);
        this.target = child;
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(192)) && !json.isNull(Logger.getString(192))) {
      try {
        // The existing list is cleared and reused, so a caller holding the list from getCreatives
        // sees the replacement. If an element fails to parse, the creatives read before it remain
        // and the rest are not added.
        if (this.creatives == null) this.creatives = new ArrayList<>();
        else this.creatives.clear();
        JSONArray array = json.getJSONArray(Logger.getString(192));
        int s = array.length();
        for (int i = 0; i < s; i++) {
          JSONObject item = array.getJSONObject(i);
          Creative cra = new Creative();
          cra.readJson(item);
          creatives.add(cra);
        }
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    }
  }

  public int getIndex() {
    return index;
  }

  /**
   * Index and rank are always written; title, target and creatives only when present. An empty
   * creatives list produces no key, so reading the result into a new Placement leaves creatives
   * null.
   */
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put(Logger.getString(184), index);
    } catch (JSONException e) {
      Logger.getInstance().error(e, "");
    }
    try {
      json.put(Logger.getString(191), rank);
    } catch (JSONException e) {
      Logger.getInstance().error(e, "");
    }
    if (this.title != null)
      try {
        json.put(Logger.getString(352), title);
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (this.target != null)
      try {
        json.put(Logger.getString(88), target.toJson());
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (this.creatives != null && !this.creatives.isEmpty()) {
      try {
        JSONArray array = new JSONArray();
        for (Creative seg : this.creatives)
          array.put(seg.toJson());
        json.put(Logger.getString(192), array);
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    }
    return json;
  }

  public int getRank() {
    return rank;
  }

  public String getTitle() {
    return title;
  }

  /**
   * Returns the field itself, so changes made by the caller alter this placement and what toJson
   * writes. It is null until readJson sees the creatives key.
   */
  public List<Creative> getCreatives() {
    return creatives;
  }

  public Targeting getTarget() {
    return target;
  }
}
