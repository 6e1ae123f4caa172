package app.sync;

import app.net.BaseResponse;
import app.Logger;
import app.data.ListEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListResponse extends BaseResponse {
	public String label;
	public boolean enabled;
	public List<ListEntry> entries;

	public void readFromJson(final JSONObject data) {
		// If the key is absent, null or not a boolean, enabled keeps its prior value.
		if (data.has(Logger.getKey(98)) && !data.isNull(Logger.getKey(98))) {
			try {
				enabled = data.getBoolean(Logger.getKey(98));
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		}

		// The next two values are read only to validate them; they are not stored.
		if (data.has(Logger.getKey(75)) && !data.isNull(Logger.getKey(75))) {
			try {
				data.getInt(Logger.getKey(75));
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		}

		if (data.has(Logger.getKey(76)) && !data.isNull(Logger.getKey(76))) {
			try {
				data.getInt(Logger.getKey(76));
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		}

		if (data.has(Logger.getKey(26)) && !data.isNull(Logger.getKey(26))) {
			try {
				label = data.getString(Logger.getKey(26));
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		}

		// An existing list is cleared and reused rather than replaced, so a list given to
		// setEntries is emptied and refilled here. If the key is absent or null, entries is left
		// untouched.
		if (data.has(Logger.getKey(160)) && !data.isNull(Logger.getKey(160))) {
			if (entries == null) {
				entries = new ArrayList<>();
			} else {
				entries.clear();
			}

			// If an element fails, the error is logged and entries keeps only the items read
			// before it.
			try {
				final JSONArray arr = data.getJSONArray(Logger.getKey(160));
				for (int i = 0; i < arr.length(); i++) {
					final JSONObject object = arr.getJSONObject(i);
					final ListEntry item = new ListEntry();
					item.readJson(object);
					entries.add(item);
				}
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		}

		setParsed(true);
	}

	/**
	 * @return the label
	 */
	/** The label as the video lists read it: the host of the covers. */
	public String getHost() {
		return label;
	}

	/** The entries and the more-pages flag under the names the video banner list reads. */
	public List<ListEntry> getItems() {
		return entries;
	}

	public boolean getHasMore() {
		return enabled;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * @return the entries
	 */
	public List<ListEntry> getEntries() {
		// The internal list is returned directly, so changes made by the caller show in this
		// object.
		return entries;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	// The value is not stored.
	public void setLimit(int limit) {
	}

	// The value is not stored.
	public void setOffset(int offset) {
	}

	/**
	 * @param entries the entries to set
	 */
	public void setEntries(List<ListEntry> entries) {
		this.entries = entries;
	}

}
