/*
 * Writes an app id and a name into a JSON request body when both are non-empty; otherwise it logs
 * a warning and writes nothing.
 */
package app.account.model;

import app.client.core.Logger;
import app.net.request.Request;

import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NameRequest implements Request {
  public String appId;
  public String name;

  @Override
  public void writeTo(JSONObject buf) {
    if (!isValid()) {
      Logger.getInstance().warn(Logger.lookup(112));
    } else {
      try {
        if (appId != null) {
          buf.put(Logger.lookup(25), appId);
        }

        if (name != null) {
          buf.put(Logger.lookup(91), name);
        }
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }
  }

  @Override
  public void readFrom(JSONArray buf) {
  }

  @Override
  public boolean isCacheable() {
    return false;
  }

  /**
   * Because both fields must be non-empty here, the null checks in writeTo always pass once
   * validation succeeds.
   */
  public boolean isValid() {
    return !StringUtils.isEmpty(appId) && !StringUtils.isEmpty(name);
  }
}
