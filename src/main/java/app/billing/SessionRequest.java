/*
 * Writes a user id, auth token and device id into a request JSON object only when all three are
 * non-empty by StringUtils.isEmpty. Otherwise it leaves the object as it was and logs a message.
 */
package app.billing;

import app.Logger;
import net.RequestParams;
import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionRequest implements RequestParams {
	public String userId;
	public String authToken;
	public String deviceId;

	@Override
	public void writeJson(final JSONObject root) {
		// Validation comes before every put, so an invalid request adds no keys at all.
		if (isValid()) {
			try {
				root.put(Logger.getKey(25), userId);
				root.put(Logger.getKey(247), authToken);
				root.put(Logger.getKey(264), deviceId);
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		} else {
			Logger.getInstance().log(Logger.getKey(112));
		}
	}

	public boolean isValid() {
		return !StringUtils.isEmpty(userId)
				&& !StringUtils.isEmpty(authToken)
				&& !StringUtils.isEmpty(deviceId);
	}

	@Override
	public boolean usesJsonArray() {
		return false;
	}

	@Override
	public void writeJsonArray(final JSONArray root) {
	}

}
