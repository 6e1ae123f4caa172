/*
 * Fills a DetailResponse from a JSON object, keeping four fields and reading several other keys
 * only to discard them. Each key is checked for presence and non-null before it is read. Each read
 * has its own try, so one bad value is logged and skipped while the rest continue. A missing key
 * leaves its field at the default of 0, false or null. setSuccess(true) runs at the end whatever
 * was read.
 */
package app.net.payload.first;

import app.net.BaseResponse;
import app.core.net.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailResponse extends BaseResponse {

    public int count;
    public boolean active;
    public String label;
    public long timestamp;

    public void fromJson(JSONObject root) {

        // Values of keys not assigned to a field are read but not kept
        String ignoredStringKey = Logger.text(360);
        if (root.has(ignoredStringKey) && !root.isNull(ignoredStringKey)) {
            try {
                root.getString(ignoredStringKey);
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        String keyLabel = Logger.text(361);
        if (root.has(keyLabel) && !root.isNull(keyLabel)) {
            try {
                // label is replaced only by a successful read, so a failed read keeps any earlier
                // value.
                label = root.getString(keyLabel);
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        String ignoredLongKey = Logger.text(362);
        if (root.has(ignoredLongKey) && !root.isNull(ignoredLongKey)) {
            try {
                root.getLong(ignoredLongKey);
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        String keyTimestamp = Logger.text(359);
        if (root.has(keyTimestamp) && !root.isNull(keyTimestamp)) {
            try {
                // timestamp is read as a long; a value getLong cannot convert throws, and the
                // error is logged with timestamp unchanged.
                timestamp = root.getLong(keyTimestamp);
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        String keyTitle = Logger.text(26);
        if (root.has(keyTitle) && !root.isNull(keyTitle)) {
            try {
                // The key Logger.text(26) is read as a string and dropped here, although
                // ItemListResponse stores it as title.
                root.getString(keyTitle);
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        String keySecret = Logger.text(293);
        if (root.has(keySecret) && !root.isNull(keySecret)) {
            try {
                // Logger.text(293) is the same key CredentialsBody writes its secret under; here
                // its value is not stored.
                root.getString(keySecret);
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        String secondIgnoredStringKey = Logger.text(301);
        if (root.has(secondIgnoredStringKey) && !root.isNull(secondIgnoredStringKey)) {
            try {
                root.getString(secondIgnoredStringKey);
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        String thirdIgnoredStringKey = Logger.text(295);
        if (root.has(thirdIgnoredStringKey) && !root.isNull(thirdIgnoredStringKey)) {
            try {
                root.getString(thirdIgnoredStringKey);
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        String keyCount = Logger.text(296);
        if (root.has(keyCount) && !root.isNull(keyCount)) {
            try {
                // getInt fills count; when the key is absent, count keeps its default of 0.
                count = root.getInt(keyCount);
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        String ignoredIntKey = Logger.text(370);
        if (root.has(ignoredIntKey) && !root.isNull(ignoredIntKey)) {
            try {
                root.getInt(ignoredIntKey);
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        String keyActive = Logger.text(297);
        if (root.has(keyActive) && !root.isNull(keyActive)) {
            try {
                // getBoolean fills active; a missing key leaves it false.
                active = root.getBoolean(keyActive);
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        // Success is set even if every read above failed, because each failure is caught locally.
        setSuccess(true);

    }

}
