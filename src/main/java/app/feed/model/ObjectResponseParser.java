/*
 * Parses a response body as a JSON object and fills a new ListResponse from it. A JSON error is
 * logged, and the response with its empty lists is returned.
 */
package app.feed.model;

import app.client.core.Logger;
import app.net.request.ApiRequest;
import app.net.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectResponseParser extends ApiRequest<ListResponse> {
  public ObjectResponseParser(Request payload) {
    super(10, payload, true);
  }

  @Override
  public ListResponse parse(String json) {
    ListResponse response = new ListResponse();
    JSONObject obj;
    try {
      obj = new JSONObject(json);
      response.fillFromJson(obj);
    } catch (JSONException ex) {
      Logger.getInstance().error(ex, "");
    }
    return response;
  }
}
