/*
 * Writes an app id, a display name and an avatar URL into a JSON request body when all three are
 * non-empty; otherwise it logs a warning and leaves the body as it was.
 */
package app.account.model;

import app.client.core.Logger;
import app.net.request.Request;

import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequest implements Request {
  public String appId;
  public String displayName;
  public String avatarUrl;

  @Override
  public void writeTo(JSONObject buf) {
    if (!isValid()) {
      Logger.getInstance().warn(Logger.lookup(112));
    } else {
      try {
        if (appId != null) {
          buf.put(Logger.lookup(25), appId);
        }

        // displayName and avatarUrl go under the same keys that AccountRequest uses for account
        // name and token.
        if (displayName != null) {
          buf.put(Logger.lookup(91), displayName);
        }

        if (avatarUrl != null) {
          buf.put(Logger.lookup(144), avatarUrl);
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
   * All three fields are required here, unlike AccountRequest, where either name or token is
   * enough.
   */
  public boolean isValid() {
    return !StringUtils.isEmpty(appId)
        && !StringUtils.isEmpty(displayName)
        && !StringUtils.isEmpty(avatarUrl);
  }
}
