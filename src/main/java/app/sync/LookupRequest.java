/*
 * Writes a lookup key and value into a request JSON object only when both are non-empty. Otherwise
 * it logs a message and adds nothing.
 */
package app.sync;

import app.Logger;
import net.RequestParams;
import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookupRequest implements RequestParams {
	public String lookupKey;
	public String lookupValue;

	@Override
	public void writeJson(final JSONObject root) {
		if (isValid()) {
			try {
				root.put(Logger.getKey(25), lookupKey);
				root.put(Logger.getKey(157), lookupValue);
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		} else {
			Logger.getInstance().log(Logger.getKey(112));
		}
	}

	public boolean isValid() {
		return !StringUtils.isEmpty(lookupKey)
				&& !StringUtils.isEmpty(lookupValue);
	}

	@Override
	public boolean usesJsonArray() {
		return false;
	}

	/**
	 * Does nothing; usesJsonArray reports false, so this request has only an object form.
	 */
	@Override
	public void writeJsonArray(final JSONArray root) {

	}
}
