/*
 * Holds an account id, token and secret and writes them into a request JSON object only when all
 * three are non-empty. Otherwise it logs a message and leaves the object unchanged.
 */
package app.billing;

import app.Logger;
import net.RequestParams;
import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountRequest implements RequestParams {
	public String accountId;
	public String token;
	public String secret;

	@Override
	public void writeJson(final JSONObject root) {
		if (isValid()) {
			try {
				root.put(Logger.getKey(25), accountId);
				root.put(Logger.getKey(247), token);
				root.put(Logger.getKey(256), secret);
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		} else {
			Logger.getInstance().log(Logger.getKey(112));
		}
	}

	/**
	 * StringUtils.isEmpty counts both null and "" as empty, so a whitespace-only value such as " "
	 * still passes.
	 */
	public boolean isValid() {
		return !StringUtils.isEmpty(accountId)
				&& !StringUtils.isEmpty(token)
				&& !StringUtils.isEmpty(secret);
	}

	@Override
	public boolean usesJsonArray() {
		return false;
	}

	@Override
	public void writeJsonArray(final JSONArray root) {
	}

}
