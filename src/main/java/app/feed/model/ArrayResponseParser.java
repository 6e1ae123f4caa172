/*
 * Parses a response body whose top level is a JSON array into an ItemListResponse. A body that is
 * not an array is logged, and a response whose items list is still null is returned.
 */
package app.feed.model;

import app.client.core.Logger;
import app.net.request.ApiRequest;
import app.net.request.Request;

import org.json.JSONArray;
import org.json.JSONException;

public class ArrayResponseParser extends ApiRequest<ItemListResponse> {
  public ArrayResponseParser(Request base) {
    super(7, base, true);
    this.setFlagEnabled(true);
  }

  @Override
  public ItemListResponse parse(String json) {
    ItemListResponse response = new ItemListResponse();
    JSONArray array;
    try {
      array = new JSONArray(json);
      response.fillFromJson(array);
    } catch (JSONException ex) {
      Logger.getInstance().error(ex, "");
    }
    return response;
  }
}
