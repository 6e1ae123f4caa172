/*
 * Builds a paged search body of app id, query text, page and page size. Nothing is written when
 * any of them fails validation.
 */
package app.account.model;

import app.client.core.Logger;
import app.net.request.Request;

import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagedSearchRequest implements Request {
  public String appId;
  public String query;
  public int page = 1;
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

        if (query != null) {
          buf.put(Logger.lookup(78), query);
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
   * Checks run in order and stop at the first failure: empty app id, empty query, page of 0 or
   * less, then pageSize of 0 or less. With the defaults of page 1 and pageSize 20, only appId and
   * query must be set.
   */
  public boolean isValid() {
    if (StringUtils.isEmpty(appId)) {
      return false;
    } else if (StringUtils.isEmpty(query)) {
      return false;
    } else if (page <= 0) {
      return false;
    } else {
      return pageSize > 0;
    }
  }
}
