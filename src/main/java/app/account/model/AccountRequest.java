/*
 * Holds an app id plus an account name and token, and writes them into a JSON request body only
 * when validation passes; otherwise it logs a warning and leaves the object untouched.
 */
package app.account.model;

import app.client.core.Logger;
import app.net.request.Request;

import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountRequest implements Request {
  public String appId;
  public String accountName;
  public String accountToken;

  @Override
  public void writeTo(JSONObject buf) {
    if (!isValid()) {
      Logger.getInstance().warn(Logger.lookup(112));
    } else {
      try {
        if (appId != null) {
          buf.put(Logger.lookup(25), appId);
        }

        if (buf != null) {
          buf.put(Logger.lookup(91), accountName);
          buf.put(Logger.lookup(144), accountToken);
        }
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }
  }

  @Override
  public void readFrom(JSONArray buf) {
  }

  /**
   * Requires a non-empty app id and at least one of name or token. One of those two may therefore
   * be null or empty when writeTo puts both of them.
   */
  public boolean isValid() {
    return !StringUtils.isEmpty(appId)
        && (!StringUtils.isEmpty(accountName) || !StringUtils.isEmpty(accountToken));
  }

  @Override
  public boolean isCacheable() {
    return false;
  }
}
