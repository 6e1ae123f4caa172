/*
 * Fetches configuration and parses it into a ConfigResponse. A body that is not valid JSON is
 * logged, and the returned ConfigResponse keeps startTime and endTime at 0.
 */
package app.sync;

import app.Logger;
import net.BaseQuery;
import net.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigQuery extends BaseQuery<ConfigResponse> {

	public ConfigQuery(final RequestParams requestFactory) {
		super(76, requestFactory, true);
	}

	@Override
	public ConfigResponse parse(final String data) {
		final ConfigResponse list = new ConfigResponse();
		try {
			final JSONObject node = new JSONObject(data);
			list.readFromJson(node);
		} catch (JSONException t) {
			Logger.getInstance().logError(t, "");
		}
		return list;
	}

}
