/*
 * Writes a campaign id, title and body into a request JSON object when isValid passes, which needs
 * the campaign id plus at least one of title and body.
 */
package app.sync;

import app.Logger;
import net.RequestParams;
import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequest implements RequestParams {
	public String campaignId;
	public String title;
	public String body;

	@Override
	public void writeJson(final JSONObject root) {
		if (isValid()) {
			try {
				if (campaignId != null) {
					root.put(Logger.getKey(25), campaignId);
				}

				if (root != null) {
					// One of title and body may be null here. org.json's put with a null value
					// removes the key instead of writing it, so with title null only the body key
					// is added.
					root.put(Logger.getKey(157), title);
					root.put(Logger.getKey(144), body);
				}
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		} else {
			Logger.getInstance().log(Logger.getKey(112));
		}
	}

	public boolean isValid() {
		if (StringUtils.isEmpty(campaignId)) {
			return false;
		}

		if (!StringUtils.isEmpty(title) || !StringUtils.isEmpty(body)) {
			return true;
		}

		return false;
	}

	@Override
	public boolean usesJsonArray() {
		return false;
	}

	@Override
	public void writeJsonArray(final JSONArray root) {

	}
}
