/*
 * Holds a named campaign with an index, an optional Targeting and a list of Placement segments,
 * and maps it to and from JSON. readJson hands each array element to Placement.readJson and the
 * nested object to Targeting.fromJson. toJson calls the matching toJson methods, so one call
 * serialises the whole campaign tree, and toString renders that JSON.
 */
package app.data;

import app.lib.core.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Campaign {

  public int index;
  public String name;
  public List<Placement> segments;
  public Targeting target;

  public void readJson(JSONObject json) {
    if (json.has(Logger.getString(184)) && !json.isNull(Logger.getString(184)))
      try {
        this.index = json.getInt(Logger.getString(184));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(365)) && !json.isNull(Logger.getString(365)))
      try {
        this.name = json.getString(Logger.getString(365));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(366)) && !json.isNull(Logger.getString(366)))
      try {
        // The field is replaced with a fresh Targeting before the nested object is fetched, so if
        // getJSONObject throws, the campaign holds an empty Targeting rather than its earlier one.
        // The local variable on the next line shadows the field, which is why the field is reached
        // through this.target.
        target = new Targeting();
        JSONObject target = json.getJSONObject(Logger.getString(366));
        this.target.fromJson(target);
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(195)) && !json.isNull(Logger.getString(195))) {
      try {
        // Every read creates a new list, whereas Placement clears and reuses its list. Segments
        // parsed before a failing element stay in the new list.
        this.segments = new ArrayList<>();
        JSONArray array = json.getJSONArray(Logger.getString(195));
        int s = array.length();
        for (int i = 0; i < s; i++) {
          JSONObject item = array.getJSONObject(i);
          Placement pla = new Placement();
          pla.readJson(item);
          segments.add(pla);
        }
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    }
  }

  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put(Logger.getString(184), index);
    } catch (JSONException e) {
      Logger.getInstance().error(e, "");
    }
    try {
      // org.json's put removes the key when the value is null, so a null name produces no key.
      json.put(Logger.getString(365), name);
    } catch (JSONException e) {
      Logger.getInstance().error(e, "");
    }
    try {
      if (target != null)
        json.put(Logger.getString(366), target.toJson());
    } catch (JSONException e) {
      Logger.getInstance().error(e, "");
    }
    try {
      // The segments key is always written, as an empty array when segments is null or empty,
      // whereas Placement and AdGroup leave out an empty list.
      JSONArray array = new JSONArray();
      if (this.segments != null)
        for (Placement seg : this.segments)
          array.put(seg.toJson());
      json.put(Logger.getString(195), array);
    } catch (JSONException e) {
      Logger.getInstance().error(e, "");
    }
    return json;
  }

  public int getIndex() {
    return index;
  }

  @Override
  public String toString() {
    return toJson().toString();
  }

}
