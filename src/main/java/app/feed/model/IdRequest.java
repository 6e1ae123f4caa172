/*
 * Writes only an app id into a JSON request body when it is non-empty, and logs a warning instead
 * when it is missing or empty.
 */
package app.feed.model;

import app.client.core.Logger;
import app.net.request.Request;

import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdRequest implements Request {
  public String appId;

  @Override
  public void writeTo(JSONObject buf) {
    if (!isValid()) {
      Logger.getInstance().warn(Logger.lookup(112));
    } else if (appId != null) {
      try {
        buf.put(Logger.lookup(25), appId);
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

  public String getAppId() {
    return appId;
  }

  public boolean isValid() {
    return !StringUtils.isEmpty(appId);
  }
}
