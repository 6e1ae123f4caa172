/*
 * Fetches an item list and parses it into an ItemListResponse. parse always returns an object, and
 * a body that is not valid JSON is logged, leaving entries null and enabled false.
 */
package app.sync;

import app.Logger;
import net.BaseQuery;
import net.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemListQuery extends BaseQuery<ItemListResponse> {

	public ItemListQuery(final RequestParams requestFactory) {
		super(23, requestFactory, true);
	}

	@Override
	public ItemListResponse parse(final String data) {
		final ItemListResponse list = new ItemListResponse();
		try {
			final JSONObject node = new JSONObject(data);
			list.readFromJson(node);
		} catch (JSONException t) {
			Logger.getInstance().logError(t, "");
		}
		return list;
	}

}
