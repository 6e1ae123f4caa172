/*
 * Holds one group of products with a sequence number, a rank and a nested Targeting, and converts
 * it to and from org.json objects. readJson fills the fields in place from whichever keys are
 * present. It hands the nested object to Targeting.fromJson and each array element to
 * Product.fromJson, then sorts the products. toJson writes the same keys back, and toString,
 * equals and hashCode build on those fields. Keys are fetched by index through Logger.getString,
 * and the indices 184, 191, 88 and 192 are also used by Placement.
 */
package app.data;

import app.lib.core.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdGroup {

  public int sequence;
  public int rank;
  public Targeting target;
  public List<Product> items;

  /**
   * Each key is read only when present and not JSON null; otherwise the field keeps its current
   * value, which is 0 or null on a new object. A value of the wrong type throws JSONException,
   * which is logged, leaves that field untouched and does not stop the later keys from being read.
   */
  public void readJson(JSONObject json) {
    if (json.has(Logger.getString(184)) && !json.isNull(Logger.getString(184)))
      try {
        this.sequence = json.getInt(Logger.getString(184));
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (json.has(Logger.getString(191)) && !json.isNull(Logger.getString(191)))
      try {
        this.rank = json.getInt(Logger.getString(191));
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
    // After parsing, the list is sorted by ascending product code. Collections.sort is stable, so
    // products with equal codes keep their array order: codes 3, 1, 3 become 1, 3, 3, with the two
    // 3s in input order. If an element fails to parse, the products read before it stay in the
    // list and are still sorted.
    if (json.has(Logger.getString(192)) && !json.isNull(Logger.getString(192))) {
      // The list is emptied and reused rather than replaced, so a caller holding the reference
      // from getItems sees the new contents.
      if (this.items == null) this.items = new ArrayList<>();
      else this.items.clear();
      try {
        JSONArray array = json.getJSONArray(Logger.getString(192));
        for (int i = 0; i < array.length(); i++) {
          JSONObject item = array.getJSONObject(i);
          Product p = new Product();
          p.fromJson(item);
          items.add(p);
        }
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
      // keep the items ordered by their code
      Collections.sort(items, (o1, o2) -> Integer.compare(o1.getCode(), o2.getCode()));
    }
  }

  public int getSequence() {
    return sequence;
  }

  /**
   * Sequence and rank are always written, even when 0, and target only when set. Null elements are
   * skipped, so the array can be shorter than the list. The items key is left out when the list is
   * null or empty, so reading the output back leaves items null rather than an empty list.
   */
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put(Logger.getString(184), sequence);
    } catch (JSONException e) {
      Logger.getInstance().error(e, "");
    }
    try {
      json.put(Logger.getString(191), rank);
    } catch (JSONException e) {
      Logger.getInstance().error(e, "");
    }
    if (this.target != null)
      try {
        json.put(Logger.getString(88), this.target.toJson());
      } catch (JSONException e) {
        Logger.getInstance().error(e, "");
      }
    if (this.items != null && !this.items.isEmpty()) {
      JSONArray array = new JSONArray();
      for (Product item : items) {
        if (item != null) array.put(item.toJson());
      }
      try {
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

  public List<Product> getItems() {
    return items;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Classes are compared exactly, so a subclass instance never equals an AdGroup. Items compare
    // element by element in order, and the sort in readJson makes that independent of the input
    // order of products with distinct codes.
    if (o == null || AdGroup.class != o.getClass()) return false;
    AdGroup adGroup = (AdGroup) o;
    return sequence == adGroup.sequence && rank == adGroup.rank && Objects.equals(target, adGroup.target) && Objects.equals(items, adGroup.items);
  }

  @Override
  public int hashCode() {
    return Objects.hash(sequence, rank, target, items);
  }

  @Override
  public String toString() {
    // Renders through toJson, so anything toJson leaves out, such as an empty items list, does not
    // appear here.
    return toJson().toString();
  }

}
