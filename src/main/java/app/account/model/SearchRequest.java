/*
 * Builds the JSON body of a search request: query, page and pageSize, written only when the query
 * is non-empty. Otherwise writeJson logs the same decoded message as AccountRequest2 and leaves
 * the target untouched.
 */
package app.account.model;

import app.core.api.Logger;
import app.net.request.Request;

import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRequest implements Request {

    public String query;
    /**
     * These defaults apply when the caller sets only query: page 1 with 20 per page. Neither value
     * is range-checked, so 0 or a negative number is written as it is.
     */
    public int page = 1;
    public int pageSize = 20;

    @Override
    public void writeArray(JSONArray json) {

    }

    @Override
    public boolean isArrayBody() {
        return false;
    }

    /**
     * @param json Client uses this method to format their request
     */
    @Override
    public void writeJson(JSONObject json) {
        if (!hasQuery()) {
            Logger.getInstance().log(Logger.decode(112));
            return;
        }

        try {
            if (query != null) {
                json.put(Logger.decode(25), query);
            }
            json.put(Logger.decode(75), page);
            json.put(Logger.decode(76), pageSize);

        } catch (JSONException e) {
            Logger.getInstance().logException(e, "");
        }

    }

    public boolean hasQuery() {
        boolean valid = true;
        if (StringUtils.isEmpty(query)) {
            valid = false;
        }
        return valid;
    }
}
