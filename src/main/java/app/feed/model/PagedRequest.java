/*
 * Writes an app id, a type code, a page and a page size into a JSON request body, but only when
 * all four pass validation; otherwise a warning is logged.
 */
package app.feed.model;

import app.client.core.Logger;
import app.net.request.Request;

import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagedRequest implements Request {
  public String appId;
  /**
   * page starts at 1 and pageSize at 20, so a new instance needs only appId set to pass, because
   * type defaults to 0.
   */
  public int page = 1;
  public int pageSize = 20;
  public int type;

  @Override
  public void writeTo(JSONObject buf) {
    if (!isValid()) {
      Logger.getInstance().warn(Logger.lookup(112));
    } else {
      try {
        if (appId != null) {
          buf.put(Logger.lookup(25), appId);
        }

        buf.put(Logger.lookup(196), this.type);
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
   * Accepts only type values 0 to 3. For example, a type of 4 or -1 makes isValid false, and
   * writeTo then writes nothing.
   */
  public boolean hasValidType() {
    return type == 0 || type == 1 || type == 2 || type == 3;
  }

  public boolean isValid() {
    return !StringUtils.isEmpty(appId) && hasValidType() && page > 0 && pageSize > 0;
  }
}
