/*
 * Reads a title and an array of TimeSpan objects from a JSON reply, fills each one through
 * TimeSpan.fromJson, and marks the response successful.
 */
package app.net.payload.second;

import app.net.BaseResponse;
import app.core.net.Logger;
import app.data.TimeSpan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsResponse extends BaseResponse {

    public String title;
    public List<TimeSpan> contacts;

    public void fromJson(JSONObject root) {

        if (root.has(Logger.text(26)) && !root.isNull(Logger.text(26))) {
            try {
                title = root.getString(Logger.text(26));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        // When the key is absent or null, contacts keeps its previous value, which is null on a
        // new instance.
        if (root.has(Logger.text(355)) && !root.isNull(Logger.text(355))) {

            try {

                // An existing list is cleared and reused, so a second fromJson call replaces the
                // entries instead of appending to them.
                if (null == contacts) {
                    contacts = new ArrayList<>();
                } else {
                    contacts.clear();
                }

                JSONArray array = root.getJSONArray(Logger.text(355));
                final int length = array.length();

                for (int i = 0; i < length; i++) {

                    final TimeSpan contact = new TimeSpan();
                    // A non-object element throws and ends the loop, and the contacts added before
                    // it are kept.
                    contact.fromJson(array.getJSONObject(i));

                    contacts.add(contact);

                }

            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }

        }

        setSuccess(true);

    }

    public List<TimeSpan> getContacts() {
        return contacts;
    }

    public String getTitle() {
        return title;
    }

}
