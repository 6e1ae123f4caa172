/*
 * Parses a response body as a JSON object and hands it to a new ProfileResponse. JSON errors are
 * logged, and the response object is returned either way.
 */
package app.account.model;

import app.client.core.Logger;
import app.net.request.ApiRequest;
import app.net.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileResponseParser extends ApiRequest<ProfileResponse> {
  public ProfileResponseParser(Request payload) {
    super(21, payload, true);
  }

  @Override
  public ProfileResponse parse(String json) {
    ProfileResponse response = new ProfileResponse();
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
