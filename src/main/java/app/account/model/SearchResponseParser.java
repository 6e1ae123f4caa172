/*
 * Parses a response body as a JSON object into a new SearchResponse. A malformed body is logged,
 * and the empty response is returned rather than an exception.
 */
package app.account.model;

import app.client.core.Logger;
import app.net.request.ApiRequest;
import app.net.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResponseParser extends ApiRequest<SearchResponse> {
  public SearchResponseParser(Request base) {
    super(18, base, true);
  }

  @Override
  public SearchResponse parse(String json) {
    SearchResponse response = new SearchResponse();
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
