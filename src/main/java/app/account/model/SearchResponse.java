/*
 * Fills a page of search results from a JSON object: a more-results flag, a cursor string and a
 * list of AdItem entries, each built by readJson. Keys are optional and are read only when present
 * and non-null. Type errors are logged, and the field keeps its old value.
 */
package app.account.model;

import app.net.BaseResponse;
import app.client.core.Logger;
import app.data.AdItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResponse extends BaseResponse {
  public List<AdItem> results;
  public boolean hasMore;
  public String cursor;

  public void fillFromJson(JSONObject buf) {
    if (buf.has(Logger.lookup(98)) && !buf.isNull(Logger.lookup(98))) {
      try {
        hasMore = buf.getBoolean(Logger.lookup(98));
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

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

    // cursor comes from the same key that CategoryResponse and ListResponse store as a label or
    // title.
    if (buf.has(Logger.lookup(26)) && !buf.isNull(Logger.lookup(26))) {
      try {
        cursor = buf.getString(Logger.lookup(26));
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    // results is created or cleared before the array is read, so a fill with this key drops
    // earlier entries. An entry that fails to parse ends the loop, and the entries already added
    // are kept.
    if (buf.has(Logger.lookup(131)) && !buf.isNull(Logger.lookup(131))) {
      if (results == null) {
        results = new ArrayList<AdItem>();
      } else {
        results.clear();
      }

      try {
        JSONArray list = buf.getJSONArray(Logger.lookup(131));

        for (int i = 0; i < list.length(); i++) {
          JSONObject json = list.getJSONObject(i);
          AdItem ad = new AdItem();
          ad.readJson(json);
          results.add(ad);
        }
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    // Called whether or not any key was found.
    this.notifyLoaded(true);
  }

  public List<AdItem> getResults() {
    return results;
  }

  public String getCursor() {
    return cursor;
  }

  public boolean isHasMore() {
    return hasMore;
  }

  public void setResults(List<AdItem> value) {
    results = value;
  }

  public void setHasMore(boolean value) {
    hasMore = value;
  }

  public void setCursor(String value) {
    cursor = value;
  }

  public void setPage(int value) {
  }

  public void setPageSize(int value) {
  }
}
