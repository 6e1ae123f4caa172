/*
 * Turns a raw response body into an AccountInfoResponse by parsing it as a JSON object and passing
 * it to fillFromJson. A malformed body is logged rather than thrown, and the fresh response is
 * returned with its defaults.
 */
package app.account.model;

import app.client.core.Logger;
import app.net.request.ApiRequest;
import app.net.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoParser extends ApiRequest<AccountInfoResponse> {
  public AccountInfoParser(Request payload) {
    super(66, payload, true);
  }

  @Override
  public AccountInfoResponse parse(String json) {
    AccountInfoResponse response = new AccountInfoResponse();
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
