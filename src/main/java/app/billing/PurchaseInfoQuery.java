/*
 * Fetches a purchase-info response and parses its body into a PurchaseInfo. parse never returns
 * null, and when the body is not valid JSON it logs the error and returns a PurchaseInfo that
 * readFromJson never touched.
 */
package app.billing;

import app.Logger;
import app.data.PurchaseInfo;
import net.BaseQuery;
import net.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseInfoQuery extends BaseQuery<PurchaseInfo> {

	public PurchaseInfoQuery(final RequestParams requestFactory) {
		super(49, requestFactory, true);
	}

	@Override
	public PurchaseInfo parse(final String data) {
		final PurchaseInfo list = new PurchaseInfo();
		try {
			final JSONObject node = new JSONObject(data);
			list.readFromJson(node);
		} catch (JSONException t) {
			Logger.getInstance().logError(t, "");
		}
		return list;
	}

}
