/*
 * Writes a username and password into a request JSON object, under the same two key indices
 * AccountRequest uses for its first two fields. It writes only when both are non-empty and
 * otherwise only logs.
 */
package app.billing;

import app.Logger;
import net.RequestParams;
import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest implements RequestParams {
	public String username;
	public String password;

	@Override
	public void writeJson(final JSONObject root) {
		if (isValid()) {
			try {
				root.put(Logger.getKey(25), username);
				root.put(Logger.getKey(247), password);
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		} else {
			Logger.getInstance().log(Logger.getKey(112));
		}
	}

	public boolean isValid() {
		return !StringUtils.isEmpty(username) && !StringUtils.isEmpty(password);
	}

	@Override
	public boolean usesJsonArray() {
		return false;
	}

	/**
	 * Left empty; usesJsonArray reports false for this request.
	 */
	@Override
	public void writeJsonArray(final JSONArray root) {
	}

}
