/*
 * Writes a token and two page numbers into a caller's JSONObject when isValid passes; otherwise it
 * logs a warning and writes nothing. isArray is false, so writeJsonArray stays empty.
 */
package app.billing;

import app.Logger;
import net.api.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.Logger.text;

public class PagedRequest implements RequestParams {
    public String token;
    public int pageIndex;
    public int pageSize;

    public PagedRequest() {
    }

    @Override
    public boolean isArray() {return false;}

    @Override
    public void writeJson(JSONObject jAuth) {
        // On a fresh object, pageIndex and pageSize are both 0 and pass the check, so only the
        // token must be set before writing. A pageIndex of -1 makes this return right after the
        // warning.
        if (!isValid()) {
            Logger.getInstance().warn(text(112));
            return;
        }
        try {
            jAuth.put(text(25), token);
            jAuth.put(text(75), pageIndex);
            jAuth.put(text(76), pageSize);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
    }

    @Override
    public void writeJsonArray(JSONArray jsonArray) {
    }

    public boolean isValid() {
        // Zero is accepted for both page numbers. Only negatives or a token failing StringUtils.isEmpty
        // block writing.
        return !org.apache.commons.lang3.StringUtils.isEmpty(token) && pageIndex >= 0 && pageSize >= 0;
    }
}
