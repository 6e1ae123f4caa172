package app.billing;

import app.net.BaseResponse;
import app.Logger;
import app.data.ProfileDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo extends BaseResponse {
	public String email;
	public String displayName;
	public ProfileDetails address;
	public long balance;

	/**
	 * Each key is handled on its own. A missing, null or mistyped value keeps the field's prior
	 * value, the error is logged, and parsing goes on with the next key.
	 */
	public void readFromJson(final JSONObject data) {
		final String flagKey = Logger.getKey(277);
		if (data.has(flagKey) && !data.isNull(flagKey)) {
			try {
				// Read only to validate the value; it is not stored.
				data.getBoolean(flagKey);
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		}

		final String displayNameKey = Logger.getKey(278);
		if (data.has(displayNameKey) && !data.isNull(displayNameKey)) {
			try {
				displayName = data.getString(displayNameKey);
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		}

		final String emailKey = Logger.getKey(26);
		if (data.has(emailKey) && !data.isNull(emailKey)) {
			try {
				email = data.getString(emailKey);
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		}

		final String addressKey = Logger.getKey(254);
		if (data.has(addressKey) && !data.isNull(addressKey)) {
			try {
				// If the value is not an object, address keeps its prior value.
				final JSONObject node = data.getJSONObject(addressKey);
				address = new ProfileDetails();
				address.readJson(node);
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		}

		// The balance is read from key index 255, the same index CatalogResponse uses for
		// updatedAt and ConfigResponse for startTime.
		final String balanceKey = Logger.getKey(255);
		if (data.has(balanceKey) && !data.isNull(balanceKey)) {
			try {
				balance = data.getLong(balanceKey);
			} catch (JSONException t) {
				Logger.getInstance().logError(t, "");
			}
		}

		// Parsed is set even when keys were missing or failed.
		setParsed(true);
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @return the displayName
	 */
	/** The email (k26) as the task callers read it: the host of the icons. */
	public String getHost() {
		return email;
	}

	/** The display name as the check-in reads it: the day the reward was received. */
	public String getReceivedDate() {
		return displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @return the address
	 */
	public ProfileDetails getAddress() {
		return address;
	}

	/**
	 * @return the balance
	 */
	public long getBalance() {
		return balance;
	}
}
