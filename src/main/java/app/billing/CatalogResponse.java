/*
 * Reads a catalog JSON object into a title, a timestamp and a list of Schedule items, each only
 * when its key is present and not null. Each field's failure is logged on its own, so one bad
 * field leaves the others intact. The response is marked parsed in every case.
 */
package app.billing;

import app.net.BaseResponse;
import app.Logger;
import app.data.Schedule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogResponse extends BaseResponse {
	public String title;
	public List<Schedule> items;
	public long updatedAt;

	public void readFromJson(final JSONObject data) {
		final String updatedAtKey = Logger.getKey(255);
		if (data.has(updatedAtKey) && !data.isNull(updatedAtKey)) {
			try {
				updatedAt = data.getLong(updatedAtKey);
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		}

		final String titleKey = Logger.getKey(26);
		if (data.has(titleKey) && !data.isNull(titleKey)) {
			try {
				title = data.getString(titleKey);
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		}

		final String itemsKey = Logger.getKey(286);
		if (data.has(itemsKey) && !data.isNull(itemsKey)) {
			try {
				final JSONArray arr = data.getJSONArray(itemsKey);
				// The list is assigned before the loop, so if element i fails, items keeps the i
				// elements already read. For example, in a three-element array whose second
				// element is not an object, items holds one Schedule.
				items = new ArrayList<>();
				for (int i = 0; i < arr.length(); i++) {
					final JSONObject object = arr.getJSONObject(i);
					final Schedule schedule = new Schedule();
					schedule.readJson(object);
					items.add(schedule);
				}
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		}

		setParsed(true);
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the items
	 */
	public List<Schedule> getItems() {
		return items;
	}

	/**
	 * @return the updatedAt
	 */
	public long getUpdatedAt() {
		return updatedAt;
	}
}
