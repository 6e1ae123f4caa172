/*
 * Fetches a lookup result and parses its body into a LookupResponse. parse never returns null, and
 * a body that is not valid JSON is logged and the object is returned without readFromJson having
 * run.
 */
package app.sync;

import app.Logger;
import net.BaseQuery;
import net.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LookupQuery extends BaseQuery<LookupResponse> {

	public LookupQuery(final RequestParams requestFactory) {
		super(24, requestFactory, true);
	}

	@Override
	public LookupResponse parse(final String data) {
		final LookupResponse list = new LookupResponse();
		try {
			final JSONObject node = new JSONObject(data);
			list.readFromJson(node);
		} catch (JSONException t) {
			Logger.getInstance().logError(t, "");
		}
		return list;
	}

}
