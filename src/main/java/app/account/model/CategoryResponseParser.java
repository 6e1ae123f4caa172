/*
 * Parses a response body as a JSON object and fills a new CategoryResponse from it. A JSON error
 * is logged and the response is still returned, with whatever defaults it had.
 */
package app.account.model;

import app.client.core.Logger;
import app.net.request.ApiRequest;
import app.net.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryResponseParser extends ApiRequest<CategoryResponse> {
  public CategoryResponseParser(Request request) {
    super(67, request, true);
  }

  @Override
  public CategoryResponse parse(String json) {
    CategoryResponse response = new CategoryResponse();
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
