/*
 * Writes a paging request (keyword, category, page and page size) into a request JSON object when
 * isValid passes. page starts at 1 and pageSize at 20 unless a caller changes them.
 */
package app.sync;

import app.Logger;
import net.RequestParams;
import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRequest implements RequestParams {
	public String keyword;
	public String category;
	public int page = 1;
	public int pageSize = 20;

	@Override
	public void writeJson(final JSONObject root) {
		if (isValid()) {
			try {
				root.put(Logger.getKey(25), keyword);
				root.put(Logger.getKey(78), category);
				root.put(Logger.getKey(75), page);
				root.put(Logger.getKey(76), pageSize);
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		} else {
			Logger.getInstance().log(Logger.getKey(112));
		}
	}

	@Override
	public boolean usesJsonArray() {
		return false;
	}

	@Override
	public void writeJsonArray(final JSONArray root) {
	}

	/**
	 * Both strings must be non-empty and both numbers at least 1, so page 0 or pageSize 0 blocks
	 * the whole write.
	 */
	public boolean isValid() {
		return !StringUtils.isEmpty(keyword)
				&& !StringUtils.isEmpty(category)
				&& page > 0
				&& pageSize > 0;
	}

}
