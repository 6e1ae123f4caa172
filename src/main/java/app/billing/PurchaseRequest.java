/*
 * Writes a purchase's order id, sku, receipt token, quantity and time range into a request JSON
 * object when isValid passes. Otherwise it only logs a message.
 */
package app.billing;

import app.Logger;
import net.RequestParams;
import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseRequest implements RequestParams {
	public String sku;
	public String orderId;
	public String receiptToken;
	public int quantity;
	public long startTime;
	public long endTime;

	@Override
	public void writeJson(final JSONObject root) {
		if (isValid()) {
			try {
				root.put(Logger.getKey(25), orderId);
				root.put(Logger.getKey(247), sku);
				root.put(Logger.getKey(239), receiptToken);
				root.put(Logger.getKey(240), quantity);
				root.put(Logger.getKey(279), startTime);
				root.put(Logger.getKey(280), endTime);
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		} else {
			Logger.getInstance().log(Logger.getKey(112));
		}
	}

	/**
	 * Quantity is not checked, so 0 or a negative count is written as is. Both times must be above
	 * 0 but are not compared, so startTime 500 with endTime 100 passes.
	 */
	public boolean isValid() {
		return !StringUtils.isEmpty(orderId)
				&& !StringUtils.isEmpty(sku)
				&& !StringUtils.isEmpty(receiptToken)
				&& startTime > 0 && endTime > 0;
	}

	@Override
	public boolean usesJsonArray() {
		return false;
	}

	@Override
	public void writeJsonArray(final JSONArray root) {
	}

}
