/*
 * Reads a configuration JSON object that stores only a start time and an end time. Three other
 * keys are read and discarded, so a wrong type there only produces a logged error. Each failure is
 * logged on its own, and the response is marked parsed regardless.
 */
package app.sync;

import app.net.BaseResponse;
import app.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponse extends BaseResponse {
	public long startTime;
	public long endTime;

	public void readFromJson(final JSONObject data) {
		// The next three values are read only to validate them; they are not stored.
		if (data.has(Logger.getKey(346)) && !data.isNull(Logger.getKey(346))) {
			try {
				data.getBoolean(Logger.getKey(346));
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		}

		if (data.has(Logger.getKey(375)) && !data.isNull(Logger.getKey(375))) {
			try {
				data.getString(Logger.getKey(375));
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		}

		if (data.has(Logger.getKey(348)) && !data.isNull(Logger.getKey(348))) {
			try {
				data.getString(Logger.getKey(348));
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		}

		// An absent, null or non-numeric value leaves the time at 0, or at its earlier value if
		// this object was parsed before. The two times are never compared.
		if (data.has(Logger.getKey(255)) && !data.isNull(Logger.getKey(255))) {
			try {
				startTime = data.getLong(Logger.getKey(255));
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		}

		if (data.has(Logger.getKey(338)) && !data.isNull(Logger.getKey(338))) {
			try {
				endTime = data.getLong(Logger.getKey(338));
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		}

		setParsed(true);
	}

	/**
	 * @return the endTime
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * @return the startTime
	 */
	public long getStartTime() {
		return startTime;
	}
}
