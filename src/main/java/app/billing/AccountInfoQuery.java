/*
 * Fetches an account response and turns its body into an AccountInfo. parse never returns null,
 * and a body that is not valid JSON yields an AccountInfo whose fields keep their defaults.
 */
package app.billing;

import app.Logger;
import net.BaseQuery;
import net.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoQuery extends BaseQuery<AccountInfo> {

	public AccountInfoQuery(final RequestParams requestFactory) {
		super(46, requestFactory, true);
	}

	@Override
	public AccountInfo parse(final String data) {
		final AccountInfo list = new AccountInfo();
		try {
			final JSONObject node = new JSONObject(data);
			list.readFromJson(node);
		} catch (JSONException t) {
			Logger.getInstance().logError(t, "");
		}
		return list;
	}

}
