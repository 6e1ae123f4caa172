/*
 * Writes an app id with a page number and page size into a JSON request body after checking all
 * three. An invalid request is logged, and nothing is written.
 */
package app.account.model;

import app.client.core.Logger;
import app.net.request.Request;

import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagedListRequest implements Request {
  public String appId;
  public int page;
  public int pageSize = 20;

  @Override
  public void writeTo(JSONObject buf) {
    if (!isValid()) {
      Logger.getInstance().warn(Logger.lookup(112));
    } else {
      try {
        if (appId != null) {
          buf.put(Logger.lookup(25), appId);
        }

        buf.put(Logger.lookup(75), page);
        buf.put(Logger.lookup(76), pageSize);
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
   * page has no initializer and starts at 0, so a new instance fails this check until page is set
   * to 1 or more. pageSize defaults to 20.
   */
  public boolean isValid() {
    return !StringUtils.isEmpty(appId)
        && page > 0
        && pageSize > 0;
  }
}
